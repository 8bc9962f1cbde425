/*
 * Key names used by VinScanResult.toJson for raw text, confidence and validation.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object VinScanResultKeys {
    const val rawText = "rawText"
    const val confidenceValue = "confidenceValue"
    const val validationSuccessful = "validationSuccessful"
}
