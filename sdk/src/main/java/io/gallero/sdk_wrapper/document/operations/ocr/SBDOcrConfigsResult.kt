/*
 * Gson-serialized response to the OCR config query: the language data directory URI and the
 * installed languages.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk.entity.Language

@Keep
data class SBDOcrConfigsResult(
    val languageDataPath: String,
    val installedLanguages: List<Language>
)
