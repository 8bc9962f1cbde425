/*
 * Converts a VIN scan result into a flat map of its raw text, confidence and validation flag.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.vin.VinScanResult

public fun VinScanResult.toJson(): Map<String, Any?> = mapOf(
    VinScanResultKeys.rawText to rawText,
    VinScanResultKeys.confidenceValue to confidenceValue,
    VinScanResultKeys.validationSuccessful to validationSuccessful
)
