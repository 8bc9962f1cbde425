package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

// @param document the source document
// @param pdfConfig config for single pdf input to use
internal data class DocumentInput(
    val document: Document,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    /**
     * Page count of the source document, so a single-page composer accepts only one-page
     * documents.
     */
    override val size: Int
        get() = document.pageCount
}
