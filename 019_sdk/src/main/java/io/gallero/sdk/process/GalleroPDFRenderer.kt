/*
 * Builds a single PDF file either from image URIs or from stored pages, and returns null when the
 * PDFCreation feature is not licensed. Both paths work the same way. They turn each input into a
 * page entity through PageFactory with the requested page size, wrap the entities in a
 * SnappingDraft under a random UUID name, and pass it to DocumentDraftExtractor. DocumentProcessor
 * then processes only the first extracted draft. Cleaner.cleanUp runs on both success and failure,
 * and on success the processed document's thumbnail is also removed.
 */
package io.gallero.sdk.process

import android.content.Context
import android.net.Uri
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.docprocessing.DocumentProcessingResult
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFactory
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import java.util.UUID
import javax.inject.Inject

/**
 * Renderer for creating PDF documents from images or pages.
 */
class GalleroPDFRenderer @Inject constructor(
    private val context: Context,
    private val documentDraftExtractor: DocumentDraftExtractor,
    private val pageFactory: PageFactory,
    private val documentProcessor: DocumentProcessor,
    private val pageFileStorage: PageFileStorage,
    private val cleaner: Cleaner,
    private val sapManager: SapManager
) : PDFRenderer {

    override fun renderDocumentFromImages(imageFileUris: List<Uri>, pageSize: PDFPageSize): File? {
        // An unlicensed call returns null without touching any input, which is the same value
        // returned when processing yields no result.
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) return null
        val documentProcessingResult: DocumentProcessingResult?
        try {
            // Each URI is resolved to a file path through FileChooserUtils, and every page gets
            // the same pageSize.
            val pages = imageFileUris.map { uri ->
                pageFactory.buildPage(File(FileChooserUtils.getPath(context, uri)))
                        .apply { this.pageSize = pageSize }
            }
            var documentDrafts = documentDraftExtractor.extract(
                SnappingDraft(pages.toMutableList()).apply {
                    // A fresh random UUID gives each rendered document its own name, so repeated
                    // calls don't share one.
                    documentName = UUID.randomUUID().toString()
                }
            )
            // Only the first draft is processed. If the extractor returns an empty list, this
            // indexing throws, which the catch below handles.
            documentProcessingResult = documentProcessor.processDocument(documentDrafts[0])
        } catch (e: Throwable) {
            // Any failure triggers cleanup before the same exception is rethrown to the caller.
            cleaner.cleanUp()
            throw e
        }
        // After success the processed document's thumbnail is deleted, so the returned PDF file is
        // the only thing kept.
        documentProcessingResult?.let { cleaner.cleanUpDocumentThumbnail(it.document) }
        cleaner.cleanUp()

        return documentProcessingResult?.documentFile
    }

    override fun renderDocumentFromPages(pages: List<Page>, pageSize: PDFPageSize): File? {
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) return null
        val documentProcessingResult: DocumentProcessingResult?
        try {
            // Each page is rebuilt under its existing pageId from its DOCUMENT image file rather
            // than from a URI.
            val pageEntities = pages.map { page ->
                pageFactory.buildPage(page.pageId,
                    File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path))
                        .apply {
                            this.pageSize = pageSize
                            // Marking the page unprocessed, while carrying over its filter and
                            // polygon, leaves the processor to apply them to the source image.
                            isProcessed = false
                            imageFilterType = page.filter
                            polygon = page.polygon
                        }
            }
            var documentDrafts = documentDraftExtractor.extract(
                SnappingDraft(pageEntities.toMutableList()).apply {
                    documentName = UUID.randomUUID().toString()
                }
            )
            documentProcessingResult = documentProcessor.processDocument(documentDrafts[0])
        } catch (e: Throwable) {
            cleaner.cleanUp()
            throw e
        }
        documentProcessingResult?.let { cleaner.cleanUpDocumentThumbnail(it.document) }
        cleaner.cleanUp()

        return documentProcessingResult?.documentFile
    }
}
