/*
 * Implements the document path and delete operations on top of the documentsDirectory that a
 * subclass supplies, running every one of them under a single static lock. The same lock is
 * exposed as GLOBAL_DOCUMENT_STORAGE_LOCK so subclasses can guard their own directory getter with
 * it. JVM monitors are reentrant, so nested calls such as getDocumentJsonFile into getDocumentDir
 * into documentsDirectory take the lock again without deadlocking.
 */
package io.gallero.sdk.persistence.document

import java.io.File
import java.io.IOException

abstract class DocumentStorageBase : DocumentStorage {

    override fun getDocumentDir(documentId: String): File {
        synchronized(documentStorageLock) {
            return documentsDirectory.resolve(documentId)
        }
    }

    override fun getStoredDocuments(): List<String> {
        synchronized(documentStorageLock) {
            return documentsDirectory.list().asList()
        }
    }

    override fun getDocumentJsonFile(documentId: String): File {
        synchronized(documentStorageLock) {
            return getDocumentDir(documentId).resolve(DOCUMENT_METADATA_FILE_NAME)
        }
    }

    override fun delete(documentId: String): Boolean {
        synchronized(documentStorageLock) {
            return getDocumentDir(documentId).deleteRecursively()
        }
    }

    override fun deleteAll(): Boolean {
        synchronized(documentStorageLock) {
            return documentsDirectory.deleteRecursively()
        }
    }

    override fun getDocumentPdfFile(documentId: String): File {
        synchronized(documentStorageLock) {
            val documentDir = getDocumentDir(documentId)
            // The file name repeats the id inside the document's own folder: id abc gives
            // <documentsDirectory>/abc/abc.pdf.
            return documentDir.resolve(String.format(DOCUMENT_PDF_FILE_NAME_MASK, documentId))
        }
    }

    override fun getDocumentTiffFile(documentId: String): File {
        synchronized(documentStorageLock) {
            val documentDir = getDocumentDir(documentId)
            return documentDir.resolve(String.format(DOCUMENT_TIFF_FILE_NAME_MASK, documentId))
        }
    }

    /**
     * Exposes the directory getter within the module; any IOException from it propagates to the
     * caller.
     */
    @Throws(IOException::class)
    internal fun resolveDocumentsDirectory() = documentsDirectory

    /**
     * The lock lives in the companion object, so all instances and subclasses serialize on the
     * same lock.
     */
    companion object {
        /**
         * Lock guarding access to the document storage files.
         */
        private val documentStorageLock = Any()

        /**
         * Returns the global document storage singleton lock.
         *
         * NOTE: see [documentStorageLock]
         */
        val GLOBAL_DOCUMENT_STORAGE_LOCK: Any
            get() = documentStorageLock
    }
}
