/*
 * Implements ProcessingInfoProvider with no tracking: both draft collections are always empty.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft

internal class StubProcessingInfoProvider : ProcessingInfoProvider {
    /**
     * Each read returns a new empty list rather than a shared instance.
     */
    override val notProcessedDocuments: Collection<DocumentDraft>
        get() = ArrayList<DocumentDraft>()
    override val processedDocuments: Collection<DocumentDraft>
        get() = ArrayList<DocumentDraft>()
}
