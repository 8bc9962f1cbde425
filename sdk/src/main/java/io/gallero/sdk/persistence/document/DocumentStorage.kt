/*
 * Defines the contract for finding per-document directories and files under one documents root and
 * for deleting them. File names come from the constants below, and the masks are filled with a
 * document id.
 */
package io.gallero.sdk.persistence.document

import java.io.File

interface DocumentStorage {
    companion object {
        const val DOCUMENTS_DIR_NAME = "documents"
        /**
         * Filled with String.format, so id "abc" gives "abc.pdf". The TIFF mask works the same
         * way.
         */
        const val DOCUMENT_PDF_FILE_NAME_MASK = "%s.pdf"
        const val DOCUMENT_TIFF_FILE_NAME_MASK = "%s.tiff"
        const val DOCUMENT_METADATA_FILE_NAME = "document_metadata.json"
    }

    val documentsDirectory: File

    fun getDocumentDir(documentId: String): File

    val storedDocuments: List<String>

    fun getDocumentJsonFile(documentId: String): File

    fun delete(documentId: String): Boolean

    fun deleteAll(): Boolean

    fun getDocumentPdfFile(documentId: String): File

    fun getDocumentTiffFile(documentId: String): File
}
