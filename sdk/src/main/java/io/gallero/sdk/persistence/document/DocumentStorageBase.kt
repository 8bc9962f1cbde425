package io.gallero.sdk.persistence.document

import java.io.File

/**
 * [DocumentStorage] implementation base. For internal and custom file path storage implementations.
 * (e.g. [InternalDocumentStorage] and [CustomDocumentStorage])
 */
abstract class DocumentStorageBase : DocumentStorage {

    companion object {
        /**
         * Ensures thread safety on document operations across the whole documentStorage instance,
         * even when there are different impl. of the [DocumentStorage] interface simultaneously.
         */
        val GLOBAL_DOCUMENT_STORAGE_LOCK = Any()
    }

    override fun getDocumentDir(documentId: String) = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        documentsDirectory.resolve(documentId)
    }

    override val storedDocuments: List<String>
        get() = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            // Lists the names of entries directly under the root, one per document directory, in
            // file-system order with no sorting.
            documentsDirectory.list().asList()
        }

    override fun getDocumentJsonFile(documentId: String) =
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            getDocumentDir(documentId).resolve(DocumentStorage.DOCUMENT_METADATA_FILE_NAME)
        }

    override fun delete(documentId: String) = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentDir(documentId).deleteRecursively()
    }

    /**
     * deleteRecursively also removes the root itself, and returns false if any entry could not be
     * deleted.
     */
    override fun deleteAll() = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        documentsDirectory.deleteRecursively()
    }

    override fun getDocumentPdfFile(documentId: String) =
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            // For id "abc" this yields <root>/abc/abc.pdf.
            getDocumentDir(documentId).resolve(
                String.format(
                    DocumentStorage.DOCUMENT_PDF_FILE_NAME_MASK,
                    documentId
                )
            )
        }

    override fun getDocumentTiffFile(documentId: String) =
        synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
            getDocumentDir(documentId).resolve(
                String.format(
                    DocumentStorage.DOCUMENT_TIFF_FILE_NAME_MASK,
                    documentId
                )
            )
        }
}
