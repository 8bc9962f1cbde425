/*
 * Turns a document draft into a composed file. processDocument passes the draft's document, pages
 * and page size to composeDocument, which ensures the document's storage directory, picks a
 * composer for that document and runs it on the pages with a PDF config. Then the monitor is
 * notified and a result carrying the stored file is returned. An IOException from composing
 * propagates and skips both the monitor call and the result.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

class DefaultDocumentProcessor(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val composerFactory: ComposerFactory,
    private val documentProcessorMonitor: ProcessorMonitor<Document>
) : DocumentProcessor {
    private val logger = LoggerProvider.getLogger()

    /**
     * Composes file from provided pages.
     */
    @Throws(IOException::class)
    private fun composeDocument(document: Document, pages: List<Page>, pdfSize: PDFPageSize) {
        // Runs before the composer is created, so the directory exists by the time composing
        // starts.
        documentStoreStrategy.ensureDocumentDirectory(document.id)
        // compose files
        val composer = composerFactory.composerForDocument(document)
        val tag = "(${document.name})"
        logger.d("Processing", "$tag Using composer: ${composer::class.java.simpleName}")
        val input = PdfRendererPagesInput(pages)
        composer.composeDocument(document, input, PdfConfig(pdfSize = pdfSize))
    }

    @Throws(IOException::class)
    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        val document = documentDraft.document
        composeDocument(document = document, pages = documentDraft.pages, pdfSize = documentDraft.pageSize)
        documentProcessorMonitor.onProcessed(document)

        return DocumentProcessingResult(
            document = document,
            pages = documentDraft.pages,
            documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        )
    }
}
