package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * Turns the pages of a snapping draft into the document drafts to be stored (one document of all
 * pages, one per page, …); GalleroSDK's configuration carries the one in use.
 */
interface DocumentDraftExtractor {
    fun extract(draft: SnappingDraft): Array<DocumentDraft>
}
