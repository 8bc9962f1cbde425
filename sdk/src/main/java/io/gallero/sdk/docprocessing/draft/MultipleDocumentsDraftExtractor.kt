/*
 * Splits a snapping draft into single-page document drafts, each with its own random id, a
 * not-scheduled OCR status and a numbered name.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import java.util.UUID

class MultipleDocumentsDraftExtractor : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        // one single-page document per page of the draft
        val result = arrayOfNulls<DocumentDraft>(draft.size())
        for (idx in 0 until draft.size()) {
            // Numbering starts at 1, so a two-page draft "scan" gives "scan_1.pdf" and
            // "scan_2.pdf".
            val documentName = draft.documentName + "_" + (idx + 1) + ".pdf"


            result.set(idx, DocumentDraft(Document().apply {
                id = UUID.randomUUID().toString()
                name = documentName
                pagesCount = 1
                ocrStatus = OcrStatus.NOT_SCHEDULED
            }, listOf(draft.getPage(idx))))
        }

        // The loop fills every slot, so no nulls remain, and an empty draft returns an empty
        // array.
        return result.requireNoNulls()
    }
}
