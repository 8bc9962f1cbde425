/*
 * Exposes document drafts split into processed and unprocessed collections.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft

interface ProcessingInfoProvider {
    val notProcessedDocuments: Collection<DocumentDraft>

    val processedDocuments: Collection<DocumentDraft>
}
