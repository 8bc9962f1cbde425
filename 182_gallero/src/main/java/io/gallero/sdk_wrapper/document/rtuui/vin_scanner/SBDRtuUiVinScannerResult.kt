/*
 * Immutable result record holding raw text, a confidence number and a validation flag; @Keep
 * protects it from removal or renaming by code shrinking.
 */
package io.gallero.sdk_wrapper.document.rtuui.vin_scanner

import androidx.annotation.Keep

@Keep
data class SBDRtuUiVinScannerResult(
    val rawText: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean
)
