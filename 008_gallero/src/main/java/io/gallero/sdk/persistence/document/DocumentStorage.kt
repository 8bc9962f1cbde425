package io.gallero.sdk.persistence.document

import java.io.File
import java.io.IOException

interface DocumentStorage {

    companion object {
        const val DOCUMENTS_DIR_NAME = "documents"
        const val DOCUMENT_METADATA_FILE_NAME = "document_metadata.json"
        /**
         * Masks are filled with the document id, so id "abc" gives "abc.pdf" inside that
         * document's directory.
         */
        const val DOCUMENT_PDF_FILE_NAME_MASK = "%s.pdf"
        const val DOCUMENT_TIFF_FILE_NAME_MASK = "%s.tiff"
    }

    /**
     * This is a directory where all document working files are stored.
     *
     * NOTE: implementations should synchronize access on [DocumentStorageBase.GLOBAL_DOCUMENT_STORAGE_LOCK] to prevent possible data races.
     */
    @get:Throws(IOException::class)
    val documentsDirectory: File

    @Throws(IOException::class)
    fun getDocumentDir(documentId: String): File

    @Throws(IOException::class)
    fun getStoredDocuments(): List<String>

    fun getDocumentJsonFile(documentId: String): File

    fun delete(documentId: String): Boolean

    fun deleteAll(): Boolean

    fun getDocumentPdfFile(documentId: String): File

    fun getDocumentTiffFile(documentId: String): File
}
