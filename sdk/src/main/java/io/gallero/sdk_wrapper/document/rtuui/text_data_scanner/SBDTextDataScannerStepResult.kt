/*
 * Recognized text and its confidence for one scanner step.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import androidx.annotation.Keep

@Keep
internal data class SBDTextDataScannerStepResult(
        val text: String,
        val confidence: Double
)
