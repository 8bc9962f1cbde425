/*
 * Holds the OCR engine mode and language list, defaulting to GALLERO_OCR with no languages, and
 * checks whether the list suits the chosen engine.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

@Keep
data class SBDWrapperOcrConfiguration(
    val engineMode: OcrEngineManager.EngineMode = OcrEngineManager.EngineMode.GALLERO_OCR,
    val languages: List<Language> = emptyList()
) {
    @Throws(SBWrapperExceptions.SBWrapperBaseRuntimeException::class)
    fun invalidLanguageList(): Boolean {
        // TESSERACT needs a non-empty language list without null entries
        if (engineMode == OcrEngineManager.EngineMode.TESSERACT &&
            (languages.isNullOrEmpty() || languages.count { it == null } > 0)
        ) {
            throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Languages have to be defined and not empty when using TESSERACT engineMode")
        }

        // Whenever this returns, it returns false, so an invalid list shows up only as the thrown
        // exception, never as a true result.
        return false
    }
}
