package io.gallero.sdk.ocr

import io.gallero.sdk.entity.Document
import java.io.File

/**
 * Every field has a default, so an all-default result carries no PDF and recognizedText returns an
 * empty string.
 */
data class OcrResult(
    @JvmField val sandwichedPdfDocument: Document? = null,
    @JvmField val sandwichedPdfDocumentFile: File? = null,
    @JvmField val ocrPages: List<Page> = emptyList()
) {

    /**
     * The recognized text of all OCR pages, concatenated without a separator.
     */
    val recognizedText: String
        get() = ocrPages.joinToString(separator = "") { it.text }
}
