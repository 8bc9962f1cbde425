/*
 * Holds the OCR engine mode and language list, and checks that the list suits the chosen engine.
 */
package io.gallero.sdk_wrapper.document.operations.configurations

import androidx.annotation.Keep
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OcrEngineManager.EngineMode
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

@Keep
data class SBDOcrConfiguration(
    val engineMode: EngineMode = EngineMode.GALLERO_OCR,
    val languages: List<Language?> = emptyList()
) {
    // Tesseract needs at least one language and no null entries.
    fun checkLanguageList() {
        // Other engine modes skip the check, so the defaults, GALLERO_OCR with an empty list,
        // pass.
        if (engineMode == EngineMode.TESSERACT) {
            if (languages.isEmpty() || languages.count { it == null } > 0) {
                throw SBWrapperError.OcrEngineConfigurationEmptyLanguages()
            }
        }
    }
}
