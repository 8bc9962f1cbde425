/*
 * Turns a license plate scan result into a map of confidence, plate text and country code, keyed
 * by LicensePlateKeys.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

internal fun LicensePlateScannerResult.toJson(): Map<String, Any?> = mapOf(
    LicensePlateKeys.confidence to confidence,
    LicensePlateKeys.licensePlate to licensePlate,
    LicensePlateKeys.countryCode to countryCode,
)
