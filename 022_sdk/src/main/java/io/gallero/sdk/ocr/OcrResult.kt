package io.gallero.sdk.ocr

import io.gallero.sdk.entity.Document
import java.io.File

/**
 * Contains OCR results.
 *
 * @property sandwichedPdfDocument sandwiched pdf document.
 * @property sandwichedPdfDocumentFile sandwiched pdf document file.
 * @property ocrPages concrete OCR results.
 */
data class OcrResult(
        @JvmField val sandwichedPdfDocument: Document? = null,
        @JvmField val sandwichedPdfDocumentFile: File? = null,
        @JvmField val ocrPages: List<Page> = emptyList()
) {
    /**
     * Recognized text. Empty if [ocrPages] is empty.
     */
    val recognizedText: String
        get() = StringBuilder().apply {
            // Page texts are joined in list order with no separator, so words from adjacent pages
            // can run together.
            ocrPages.forEach { append(it.text) }
        }.toString()
}
