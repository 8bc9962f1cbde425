/*
 * Sends a draft to the combined extractor when isCombined is set, giving one document for all
 * pages, and otherwise to the per-page extractor.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

internal class CompositeDraftExtractor(
        val combinedExtractor: CombinedDocumentDraftExtractor,
        val multipleExtractor: MultipleDocumentsDraftExtractor
) : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        return if(draft.isCombined){
            combinedExtractor.extract(draft)
        } else {
            multipleExtractor.extract(draft)
        }
    }

}
