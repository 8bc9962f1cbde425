/*
 * Wraps one step result, serialized by Gson under the key result.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import androidx.annotation.Keep

@Keep
internal data class SBDRtuUiTextDataScannerResult(
        val result: SBDTextDataScannerStepResult
)
