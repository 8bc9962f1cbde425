package io.gallero.sdk.docprocessing

/**
 * Stores documents locally and addresses them by UUID strings, which are the values loadDocument,
 * deleteDocument and isDocumentExist accept. Page processing treats a documentImageSizeLimit of 0
 * as no limit. With a positive limit, a page's document image is scaled down only when its longest
 * side exceeds that limit.
 */
interface DocumentApi {
    /**
     * Creates a new document with an optional image size limit.
     *
     * @param documentImageSizeLimit The maximum allowed size for images within the document (default: Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT).
     * @return The newly created Document object.
     */
    fun createDocument(documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT): Document

    /**
     * Loads an existing document using its UUID, if it exists.
     *
     * @param documentId The UUID of the document to load.
     * @return The Document object if found, otherwise null.
     */
    fun loadDocument(documentId: String): Document?

    /**
     * Retrieves a list of UUIDs for all documents currently stored locally.
     *
     * @return A list of document UUIDs.
     */
    fun storedDocumentIds(): List<String>

    /**
     * Deletes a document from local storage based on its UUID.
     *
     * @param uuid The UUID of the document to delete.
     * @return true if the document was successfully deleted, false otherwise.
     */
    fun deleteDocument(uuid: String): Boolean

    /**
     * Deletes all documents currently stored locally.
     *
     * @return true if all documents were successfully deleted, false otherwise.
     */
    fun deleteAllDocuments(): Boolean

    /**
     * Checks if a document exists in local storage based on its UUID.
     *
     * @param documentId The UUID of the document to check.
     * @return true if the document exists, false otherwise.
     */
    fun isDocumentExist(documentId: String): Boolean
}
