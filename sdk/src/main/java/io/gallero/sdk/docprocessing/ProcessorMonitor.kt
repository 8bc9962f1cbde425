package io.gallero.sdk.docprocessing

/**
 * Called after an object was processed, to fill in what the processing derived (057's
 * DocumentProcessorMonitor sets a document's size and thumbnail; DefaultDraftDocumentProcessor calls it).
 */
interface ProcessorMonitor<T> {
    fun onProcessed(objectToProcess: T)
}
