/*
 * Deletes SDK data by passing each call to one of three injected storage helpers: page data goes
 * to the page or draft-page processor, and document files and thumbnails go to
 * DocumentStoreStrategy. The class keeps no state of its own, so calls may come in any order. The
 * list methods erase pages one at a time, in list order.
 */
package io.gallero.sdk.persistence.cleanup

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

@Deprecated("This class is deprecated and will be removed in future versions. Please use SGalleroSDK(context).documentAPI.deleteAll()")
class Cleaner internal constructor(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageStorageProcessor: PageStorageProcessor,
    private val draftPageStorageProcessor: DraftPageStorageProcessor
) {
    fun cleanUpDraftPagesData(pages: List<Page>) {
        pages.forEach { draftPageStorageProcessor.erasePageData(it) }
    }

    fun cleanUpAllDraftPagesData() {
        draftPageStorageProcessor.eraseAllPagesData()
    }

    fun cleanUpPagesData(pages: List<Page>) {
        pages.forEach { pageStorageProcessor.erasePageData(it) }
    }

    /**
     * Returns the recursive delete result for the snapping_documents root, which is false when any
     * entry under it could not be removed.
     */
    fun cleanUpSnappedDocumentsData(): Boolean {
        return documentStoreStrategy.documentsDir.deleteRecursively()
    }

    fun cleanUpDocumentData(document: Document) {
        documentStoreStrategy.eraseDocument(document.id, document.name)
    }

    fun cleanUpDocumentThumbnail(document: Document) {
        documentStoreStrategy.eraseDocumentThumbnail(document.id)
    }
}
