/*
 * Turns a snapping draft into one document draft that holds all of its pages. The document gets a
 * name from the document store, a fresh random id and an OCR status of not scheduled.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import java.util.UUID

internal class CombinedDocumentDraftExtractor(
        val documentStore: DocumentStoreStrategy
) : DocumentDraftExtractor {

    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        // The store is asked for a name based on the draft name with ".pdf" appended.
        val documentName = documentStore.getUniqueName(draft.documentName + ".pdf")

        val draftPagesCount = draft.size()
        val documentDraft = DocumentDraft(Document().apply {
            id = UUID.randomUUID().toString()
            name = documentName
            // The draft's size is used here, so the count matches the page list passed beside it.
            pagesCount =  draftPagesCount
            ocrStatus = OcrStatus.NOT_SCHEDULED
        }, draft.getPages())
        return arrayOf(documentDraft)
    }

}
