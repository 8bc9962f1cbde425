/*
 * String keys and values for OCR result maps, grouped as top-level keys, result types and per-page
 * keys; the constant pdfOutputUri holds the key "pdfFileUri".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object OcrKeys {
    const val text = "text"
    const val confidence = "confidence"
    const val boundingBox = "boundingBox"
    const val pages = "pages"

    const val pdfOutputUri = "pdfFileUri"

    object Type {
        const val plainText = "plainText"
        const val jsonData = "jsonData"
    }

    object Page {
        const val text = "text"
        const val words = "words"
        const val lines = "lines"
        const val paragraphs = "paragraphs"
    }
}
