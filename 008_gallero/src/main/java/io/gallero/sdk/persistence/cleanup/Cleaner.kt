/*
 * Routes cleanup requests to three injected storage collaborators. Draft page data goes to the
 * draft processor, saved page data to the page processor, and document folders and thumbnails to
 * the document store strategy. Each call forwards directly, with no shared state and no required
 * call order.
 */
package io.gallero.sdk.persistence.cleanup

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

class Cleaner(private val documentStoreStrategy: DocumentStoreStrategy,
              private val pageStorageProcessor: PageStorageProcessor,
              private val draftPageStorageProcessor: DraftPageStorageProcessor) {

    fun cleanUpDraftPagesData(pages: List<Page>) =
            pages.forEach { draftPageStorageProcessor.erasePageData(it) }

    fun cleanUpAllDraftPagesData() { draftPageStorageProcessor.eraseAllPagesData() }

    fun cleanUpPagesData(pages: List<Page>) =
            pages.forEach { pageStorageProcessor.erasePageData(it) }

    /**
     * Deletes the whole documents directory bottom-up; false means some entry survived, possibly
     * after a partial deletion.
     */
    fun cleanUpSnappedDocumentsData(): Boolean =
            documentStoreStrategy.getDocumentsDir().deleteRecursively()

    fun cleanUpDocumentData(document: Document) {
        documentStoreStrategy.eraseDocument(document.id, document.name)
    }

    fun cleanUpDocumentThumbnail(document: Document) {
        documentStoreStrategy.eraseDocumentThumbnail(document.id)
    }
}
