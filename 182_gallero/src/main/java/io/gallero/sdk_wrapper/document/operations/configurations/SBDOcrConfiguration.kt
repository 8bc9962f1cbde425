/*
 * Holds the OCR engine mode and language list, defaulting to GALLERO_OCR with no languages, and
 * checks that TESSERACT mode comes with languages.
 */
package io.gallero.sdk_wrapper.document.operations.configurations

import androidx.annotation.Keep
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk_wrapper.exceptions.SBExceptions

@Keep
data class SBDOcrConfiguration(
    val engineMode: OpticalCharacterRecognizer.EngineMode = OpticalCharacterRecognizer.EngineMode.GALLERO_OCR,
    val languages: List<Language> = listOf()
) {
    /**
     * This either returns false or throws. For TESSERACT, an empty list or a list holding a null
     * throws SBWrapperBaseRuntimeException; any other mode returns false whatever the list holds.
     */
    fun invalidLanguageList(): Boolean {
        if (engineMode == OpticalCharacterRecognizer.EngineMode.TESSERACT) {
            return if (languages.isEmpty() || languages.count { item -> item == null } > 0) {
                throw SBExceptions.SBWrapperBaseRuntimeException("Languages have to be defined and not empty when using TESSERACT engineMode")
            } else false
        }
        return false
    }
}
