/*
 * Fills a document's derived fields after processing. Size becomes the byte length of the file
 * found by id and name, and thumbnailUri becomes the path of the thumbnail file for that id.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy

internal class DocumentProcessorMonitor(
        private val documentStoreStrategy: DocumentStoreStrategy
) : ProcessorMonitor<Document> {

    override fun onProcessed(objectToProcess: Document) {
        val docId = objectToProcess.id
        val documentFile = documentStoreStrategy.getDocumentFile(docId, objectToProcess.name)
        val thumbnailFile = documentStoreStrategy.getThumbnailFile(docId)

        objectToProcess.apply {
            // File.length() gives 0 for a missing file, so size becomes 0 rather than raising an
            // error.
            size = documentFile.length()
            thumbnailUri = thumbnailFile.path
        }
    }

}
