package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft

/**
 *
 * Base interface defining the document processing method.
 *
 */

interface DraftDocumentProcessor {
    /**
     * Composes and stores the draft's document and returns it with its pages and file.
     */
    fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult
}
