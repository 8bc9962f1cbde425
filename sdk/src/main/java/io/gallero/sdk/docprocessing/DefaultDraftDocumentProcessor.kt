/*
 * Turns a document draft into a finished document and returns it with its pages and stored file.
 * processDocument first composes the pages into the document, then lets the monitor fill derived
 * fields, then resolves the file. This order matters because the monitor reads the composed file's
 * size.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

internal class DefaultDraftDocumentProcessor(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val composerFactory: ComposerFactory,
        private val documentProcessorMonitor: ProcessorMonitor<Document>
) : DraftDocumentProcessor {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        val doc = documentDraft.document

        // compose PDF
        composeDocument(doc, documentDraft.pages, documentDraft.pdfConfig)

        // call postprocessing
        // document process monitor will fill different document params
        // such as size and thumbnail
        documentProcessorMonitor.onProcessed(doc)

        // Uses the same id-and-name lookup the monitor uses, so the returned file is the one whose
        // length was recorded.
        val documentFile = documentStoreStrategy.getDocumentFile(doc.id, doc.name)

        return DocumentProcessingResult(doc, documentDraft.pages, documentFile)
    }

    fun composeDocument(document: Document, pages: List<Page>, configuration: PdfConfiguration) {
        // The directory for this id is ensured before the composer is chosen or run, so composing
        // starts after that directory step.
        documentStoreStrategy.ensureDocumentDirectory(document.id)
        val composer = composerFactory.composerForDocument(document)
        logger.d("Processing", "(${document.name}) Using composer: ${composer.javaClass.simpleName}")
        composer.composeDocument(document, PagesInput(pages, configuration))
    }
}
