/*
 * Implements document creation, loading, listing, deletion and existence checks on top of the
 * SDK's storage, with each operation wrapped in runCatching so that errors come back as Result
 * values. Created and loaded documents are registered in one shared DocumentRepository, and
 * deletes drop them from it before the files are removed. A document counts as existing only when
 * its JSON file is present.
 */
package io.gallero.sdk.docprocessing

import io.gallero.common.Result
import io.gallero.common.runCatching
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage

/**
 * The [DocumentApi] over the SDK's storage: each document is a directory of [documentStorage]
 * holding its JSON, its pages' files live in [pageFileStorage], and all files go through
 * [fileIOProcessor]. Documents that are open are kept in one [DocumentRepository].
 */
class DocumentApiImpl(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
) : DocumentApi {

    /**
     * The repository is built over the DocumentStorage of this package, which is a different type
     * from the persistence storage passed in.
     */
    private val documentRepository = DocumentRepository(io.gallero.sdk.docprocessing.DocumentStorage())

    override fun createDocument(documentImageSizeLimit: Int): Result<Document> = runCatching {
        val document = Document(documentStorage, pageFileStorage, fileIOProcessor, documentImageSizeLimit, documentRepository)
        // The new document is saved before it is added to the repository.
        document.saveSync().getOrReturn()
        documentRepository.addResult(document)
        document
    }

    override fun loadDocument(documentId: String): Result<Document> = runCatching {
        // Uses the same JSON-file test as isDocumentExist, so a directory without JSON is reported
        // as an invalid argument.
        if (!documentStorage.getDocumentJsonFile(documentId).exists()) {
            throw Result.InvalidArgumentError("No document with id $documentId")
        }
        // Loaded documents always get the default image size limit.
        val document = Document(
            documentStorage, pageFileStorage, fileIOProcessor, documentRepository, documentId,
            false, Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
        )
        documentRepository.addResult(document)
        document
    }

    override fun storedDocumentIds(): Result<List<String>> = runCatching {
        // Directories without a JSON file are left out of the list.
        documentStorage.storedDocuments.filter { documentStorage.getDocumentJsonFile(it).exists() }
    }

    override fun deleteDocument(uuid: String): Result<Unit> = runCatching {
        // The repository entry is dropped even if the storage delete then fails.
        documentRepository.removeResult(uuid)
        if (!documentStorage.delete(uuid)) throw Result.IoError("Can't delete the document $uuid")
    }

    override fun deleteAllDocuments(): Result<Unit> = runCatching {
        documentRepository.clear()
        if (!documentStorage.deleteAll()) throw Result.IoError("Can't delete the documents")
    }

    override fun isDocumentExist(documentId: String): Result<Boolean> = runCatching {
        documentStorage.getDocumentJsonFile(documentId).exists()
    }
}
