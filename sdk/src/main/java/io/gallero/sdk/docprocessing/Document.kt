package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import io.gallero.common.Result
import io.gallero.common.runCatching
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageProcessor
import io.gallero.sdk.ui.result.ResultWrapper
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.io.FileAlreadyExistsException
import kotlin.io.NoSuchFileException
import kotlin.io.OnErrorAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class Document private constructor(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentRepository: DocumentRepository,
    documentId: String,
    documentImageSizeLimit: Int,
) {

    /**
     * A random uuid is drawn and nothing is loaded. Nothing is written until the first save.
     */
    constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentRepository: DocumentRepository
    ) : this(
        documentStorage,
        pageFileStorage,
        fileIOProcessor,
        documentRepository,
        UUID.randomUUID().toString(),
        DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    )

    constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentImageSizeLimit: Int,
        documentRepository: DocumentRepository,
    ) : this(
        documentStorage,
        pageFileStorage,
        fileIOProcessor,
        documentRepository,
        UUID.randomUUID().toString(),
        documentImageSizeLimit
    )

    /**
     * Loads the document if it exists, otherwise creates a new document with the specified documentId.
     * @param documentStorage The document storage.
     * @param pageFileStorage The page file storage.
     * @param documentRepository The document repository.
     * @param documentId The document UUID (String UUID identifier for the document folder)
     * @param createIfNotExist If true, the document will be created if it does not exist.
     * @param documentImageSizeLimit The image size limit for images in the document.
     */

    constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentRepository: DocumentRepository,
        documentId: String,
        createIfNotExist: Boolean = false,
        documentImageSizeLimit: Int,
    ) : this(
        documentStorage,
        pageFileStorage,
        fileIOProcessor,
        documentRepository,
        documentId,
        documentImageSizeLimit
    ) {
        // Property initializers, including documentData and _pagesFlow, run as part of the primary
        // constructor before this body. That is why loadSync can use them here. A missing JSON
        // without createIfNotExist makes the constructor throw.
        loadSync(createIfNotExist).getOrThrow()
    }

    private fun createEmptyDocumentData(
        documentId: String,
        documentImageSizeLimit: Int
    ): DocumentData {
        // This is milliseconds since the epoch.
        val creationTime = System.currentTimeMillis()
        return DocumentData(
            documentId,
            creationTime,
            emptyList(),
            documentImageSizeLimit,
            documentStorage.getDocumentPdfFile(documentId).toUri().path ?: "",
            documentStorage.getDocumentTiffFile(documentId).toUri().path ?: ""
        )
    }

    private var documentData = createEmptyDocumentData(documentId, documentImageSizeLimit)

    /**
     * The StateFlow that holds the current list of pages in the document.
     */
    val pagesFlow: StateFlow<List<Page>>
        get() = _pagesFlow

    /**
     * The list of pages in the document.
     * @see [Page]
     */
    var pages: List<Page>
        get() = _pagesFlow.value
        /**
         * Every change assigns a new list, so StateFlow collectors see it. A list equal to the
         * current one emits nothing.
         */
        private set(value) {
            _pagesFlow.value = value
        }

    /**
     * The backing StateFlow for the list of pages in the document.
     */
    private val _pagesFlow = MutableStateFlow(emptyList<Page>())

    /**
     * The UUID (String UUID identifier) for the document.
     */
    var uuid: String
        get() = documentData.uuid
        /**
         * Sets the document UUID to the given value. If the UUID is changed, the old document is deleted.
         *
         * @param value The new UUID for the document as a valid String UUID.
         */
        set(value) {
            if (value != uuid) {
                changeDocumentId(value, true).getOrThrow()
            }
        }

    /**
     * The creation timestamp of the document.
     */
    var creationTimeStamp: Long
        get() = documentData.creationTimestamp
        set(value) {
            processAndSave { documentData.creationTimestamp = value }
        }
    /** The size limit for images in the document. After changing it, it is applied to all pages. */
    var documentImageSizeLimit: Int
        get() = documentData.documentImageSizeLimit
        set(value) {
            // The new limit is saved first; after that, each page is reprocessed outside the lock.
            processAndSave { documentData.documentImageSizeLimit = value }
            // apply new documentImageSizeLimit immediately to all pages
            for (page in pages) {
                page.apply()
            }
        }

    /**
     * The number of pages in the document.
     */
    val pageCount: Int
        get() = pages.count()

    /**
     * The file URI of the file this document represents as PDF. Note: This doesn't create the file, but only
     * generates the correct URI for the file.
     * @return The file URI pointing to the PDF file of the document.
     */
    val pdfUri: Uri
        get() = Uri.fromFile(documentStorage.getDocumentPdfFile(uuid))

    /**
     * The file URI of this document as TIFF image.
     * Note: This doesn't create the file, but only generates the correct URI for the file.
     * @return The file URI pointing to the TIFF file of the document.
     */
    val tiffUri: Uri
        get() = Uri.fromFile(documentStorage.getDocumentTiffFile(uuid))

    /**
     * The UUID of all pages in the document.
     * @return The page ids.
     */
    fun pageIds(): List<String> {
        return pages.map { it.uuid }
    }

    /**
     * The page of the document with the given UUID.
     *
     * @param uuid The UUID of the page.
     * @return The page with the given UUID, or `null` if there is none.
     */
    fun pageWithId(uuid: String): Page? = pages.firstOrNull { it.uuid == uuid }

    /**
     * The page at the given index.
     *
     * @param index The index of the page.
     * @return The page at the given index.
     */
    fun pageAtIndex(index: Int): Page? = pages.getOrNull(index)

    /**
     * Adds a page with the given page data to the document and saves it.
     */
    private fun addPage(pageData: PageData): Page {
        // Only duplicate uses this overload, for page data whose files were already copied.
        return processAndSave {
            val page = createPage(pageData)
            pages += page
            page
        }
    }

    /**
     * Adds a new page with the given image to the document.
     *
     * @param image The image of the page.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun addPage(image: ByteArray): Result<Page> = runCatching {
        processAndSave {
            // The image files are written under this document's uuid before the Page object
            // exists. The page joins the list before applyInternal, so it is part of the saved
            // JSON.
            val pageData = pageFileStorage.add(image, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            pages += page

            page.applyInternal().getOrReturn()
            return@processAndSave page
        }
    }

    /**
     * Adds a new page with the given image to the document
     *
     * @param image The image of the page.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun addPage(image: Bitmap): Result<Page> = runCatching {
        processAndSave {
            val pageData = pageFileStorage.add(image, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            pages += page

            page.applyInternal().getOrReturn()
            return@processAndSave page
        }
    }

    /**
     * Adds a new page with the given image to the document.
     *
     * @param image The image of the page.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun addPage(image: ImageRef): Result<Page> = runCatching {
        processAndSave {
            val pageData = pageFileStorage.add(image, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            pages += page

            page.applyInternal().getOrReturn()
            return@processAndSave page
        }
    }

    /**
     * Adds a new page with the image from the image URI to the document.
     *
     * @param imageUri The file URI pointing to the image file.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun addPage(imageUri: Uri): Result<Page> = processAndSave {
        // The catch sits inside processAndSave here, so the JSON is saved even when adding the
        // page throws. In the ByteArray variant an exception leaves processAndSave before save
        // runs.
        return@processAndSave runCatching {
            val pageData = pageFileStorage.add(imageUri, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            pages += page

            page.applyInternal().getOrReturn()
            return@runCatching page
        }
    }

    /**
     * Add a new page with the given image to the document at the given index.
     * All subsequent pages will shift.
     *
     * @param image The image of the page.
     * @param index The index of the page.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun insertPage(image: ByteArray, index: Int): Result<Page> = runCatching {
        processAndSave {
            val pageData = pageFileStorage.add(image, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            // Valid indexes are 0..pageCount, where pageCount appends. Any other index throws
            // IndexOutOfBoundsException before pages changes.
            val newPages = pages.toMutableList().apply { add(index, page) }
            pages = newPages

            page.applyInternal().getOrReturn()
            return@processAndSave page
        }
    }

    /**
     * Add a new page with the given image to the document at the given index.
     * All subsequent pages will shift.
     *
     * @param image The image of the page as a [Bitmap] image.
     * @param index The index of the page.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun insertPage(image: Bitmap, index: Int): Result<Page> = processAndSave {
        return@processAndSave runCatching {
            val pageData = pageFileStorage.add(image, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            val newPages = pages.toMutableList().apply { add(index, page) }
            pages = newPages

            page.applyInternal().getOrReturn()
            return@runCatching page
        }
    }

    /**
     * Add a new page with the given image to the document at the given index.
     * All subsequent pages will shift.
     *
     * @param image The image of the page.
     * @param index The index of the page.
     * @return [Page] object for the created page.
     * @see [Result]
     */
    fun insertPage(image: ImageRef, index: Int): Result<Page> = processAndSave {
        return@processAndSave runCatching {
            val pageData = pageFileStorage.add(image, buildPageConfiguration(), documentData.uuid)
            val page = createPage(pageData)
            val newPages = pages.toMutableList().apply { add(index, page) }
            pages = newPages

            page.applyInternal().getOrReturn()
            return@runCatching page
        }
    }

    /**
     * Remove the page with the given page.
     *
     * @param page The page to remove.
     */
    fun removePage(page: Page): Result<Unit> {
        return removePage(page.uuid)
    }

    /**
     * Remove the page at the given index.
     *
     * @param atIndex The index of the page to remove.
     */
    fun removePage(atIndex: Int): Result<Unit> {
        return run {
            runCatching {
                // removePage(String) takes the lock and saves; taking it here too would wait on
                // the same non-reentrant mutex forever.
                pages.getOrNull(atIndex)?.also {
                    removePage(it.uuid).getOrReturn()
                } ?: run {
                    throw Result.InvalidDataError("No page at index $atIndex")
                }
                return@runCatching
            }
        }
    }

    /**
     * Remove the page with the given UUID.
     *
     * @param pageUuid The UUID of the page to remove as a String UUID identifier.
     */
    fun removePage(pageUuid: String): Result<Unit> {
        return processAndSave {
            runCatching {
                pages.firstOrNull { it.uuid == pageUuid }
                    ?.also {
                        // The list is filtered only after storage reports the files removed.
                        // Otherwise the page stays and an IoError is thrown. The second argument
                        // is this document's uuid.
                        if (pageFileStorage.remove(it.uuid, uuid)) {
                            pages = pages.filter { page -> page.uuid != pageUuid }
                        } else {
                            throw Result.IoError("Failed to remove page with id ${it.uuid}")
                        }
                    }
                    ?: run {
                        throw Result.InvalidDataError("No page with id $pageUuid in this document")
                    }
                return@runCatching
            }
        }
    }

    /**
     * Removes all pages stored in this document.
     */
    fun removeAllPages(): Result<Unit> {
        return processAndSave {
            runCatching {
                pageFileStorage.removeAll(uuid)
                pages = emptyList()
                return@runCatching
            }
        }
    }

    /**
     * Moves the page at the given source index to the given destination index.
     *
     * @param sourceIndex The index of the page to move.
     * @param destinationIndex The index to move the page to.
     * @return `true` if the page has been moved, `false` otherwise.
     */
    fun movePage(sourceIndex: Int, destinationIndex: Int): Boolean {
        return processAndSave {
            // Returning false here still leaves processAndSave to save the document.
            if (sourceIndex == destinationIndex) {
                return@processAndSave false
            }

            val page = pages.getOrNull(sourceIndex) ?: return@processAndSave false
            val pagesList = pages.toMutableList()
            // destinationIndex is applied to the list after removal. For example, [A, B, C, D]
            // moved from 0 to 2 becomes [B, C, A, D]. A destination outside 0..pageCount-1 throws
            // before pages is reassigned.
            pagesList.removeAt(sourceIndex)
            pagesList.add(destinationIndex, page)
            pages = pagesList

            return@processAndSave true
        }
    }

    /**
     * Sorts the pages in the document by the given list of page ids.
     * All page ids must be present in the document.
     */
    fun sortPagesById(pageIds: List<String>) {
        // Only the counts are compared, so duplicate ids pass the check. For example, ids [A, A]
        // on pages [A, B] give [A, A]. This reorders memory only; nothing is saved or locked here,
        // so the stored JSON keeps its order until the next save.
        if (pageIds.count() == pages.count()) {
            pages = pageIds.map { id ->
                pages.firstOrNull { it.uuid == id }
                    ?: throw IllegalArgumentException("Page with id $id not found.")
            }
        } else {
            throw IllegalStateException("The number of page ids must be equal to the number of pages.")
        }
    }

    /**
     * Clean up the document data storage for the document with the given document UUID.
     */
    fun delete(): Result<Unit> {
        return runCatching {
            // The in-memory state is reset only when storage deletion succeeds. This object then
            // carries a fresh random uuid and empty data, keeping the current image size limit.
            if (documentStorage.delete(uuid)) {
                pages = emptyList()
                documentRepository.removeResult(uuid)
                val documentId = UUID.randomUUID().toString()
                documentData = createEmptyDocumentData(documentId, documentImageSizeLimit)
            }
        }
    }

    /**
     * Saves the document to the storage.
     */
    fun saveSync(): Result<Unit> {
        return synchronized {
            save()
        }
    }

    /**
     * Loads the document from the storage.
     * @param createIfNotExist If true and document does not exist in storage, a new document will be created with
     * default configuration and given document UUID.
     */
    fun loadSync(createIfNotExist: Boolean = false): Result<Document> {
        return synchronized {
            load(createIfNotExist)
        }
    }


    /**
     * Generates a new document object with a new UUID and a copy of its page data
     * derived from this document before changes have been made.
     */
    fun cloneDocument(): Result<Document> {
        val newUuid = UUID.randomUUID().toString()
        // Drawing a new uuid repeats until no directory exists for it, so the copy never
        // overwrites.
        if (documentStorage.getDocumentDir(newUuid).exists()) {
            return cloneDocument()
        }
        return duplicate(newUuid, false)
    }

    /**
     * Copies all files of this document to a new document.
     * The files of this document will still exist.
     *
     * @param newUuid The UUID of the new document.
     * @param overwrite Whether existing files of the new document are overwritten.
     */
    fun duplicate(
        newUuid: String = UUID.randomUUID().toString(),
        overwrite: Boolean = true
    ): Result<Document> {
        return runCatching {
            val newDocumentDir = documentStorage.getDocumentDir(newUuid)

            // The Boolean result is not checked. Most copy errors turn into false in
            // copyRecursively and do not surface here.
            documentStorage.getDocumentDir(uuid).copyRecursively(
                newDocumentDir,
                overwrite,
                fileIOProcessor = fileIOProcessor
            )

            // These are resolved from this document's uuid before the new document exists.
            val pdfFile = pdfUri.toFile()
            val tiffFile = tiffUri.toFile()

            val newDocument =
                Document(
                    documentStorage,
                    pageFileStorage,
                    fileIOProcessor,
                    documentRepository,
                    newUuid,
                    documentImageSizeLimit
                )

            // The directory copy above brought along this document's JSON. Saving here replaces it
            // with the new document's data and an empty page list. The pages are then added one by
            // one below.
            newDocument.processAndSave { newDocument.documentData.uuid = newUuid }

            if (fileIOProcessor.useEncryption) {
                if (pdfFile.exists()) {
                    // The standard library copyTo throws FileAlreadyExistsException when the
                    // target exists and overwrite is false.
                    pdfFile.copyTo(
                        newDocument.pdfUri.toFile(),
                        overwrite,
                    )
                }
                if (tiffFile.exists()) {
                    tiffFile.copyTo(
                        newDocument.tiffUri.toFile(),
                        overwrite,
                    )
                }
            } else {
                if (pdfFile.exists()) {
                    fileIOProcessor.copy(source = pdfFile, destination = newDocument.pdfUri.toFile())
                }
                if (tiffFile.exists()) {
                    fileIOProcessor.copy(source = tiffFile, destination = newDocument.tiffUri.toFile())
                }
            }

            // copy the page data for each page and attach it to the new document
            val newPages = pages.map { page ->
                val newId = UUID.randomUUID().toString()
                val newPageDir =
                    pageFileStorage.pageStorage.getPageDir(newId, newUuid)

                if (fileIOProcessor.useEncryption) {
                    // No fileIOProcessor argument is passed, so this resolves to the standard
                    // library File.copyRecursively, which copies bytes unchanged. The private
                    // extension below is used only where fileIOProcessor is given.
                    val successful = pageFileStorage.pageStorage
                        .getPageDir(page.uuid, uuid)
                        .copyRecursively(newPageDir, overwrite)
                    if (!successful) {
                        throw Result.IoError("Failed to copy page files for page ${page.uuid} to new page $newId")
                    }
                } else {
                    val successful = pageFileStorage.pageStorage
                        .getPageDir(page.uuid, uuid)
                        .copyRecursively(
                            newPageDir, overwrite,
                            fileIOProcessor = fileIOProcessor
                        )
                    if (!successful) {
                        throw Result.IoError("Failed to copy page files for page ${page.uuid} to new page $newId")
                    }
                }

                // All four URIs are rebuilt to point into the new document. The !! throws if a
                // resulting Uri has no path.
                val newPageData = page.pageData.copy(
                    uuid = newId,
                    originalImageURI = pageFileStorage.getImageURI(
                        newId,
                        newDocument.uuid,
                        PageFileType.ORIGINAL
                    ).path!!,
                    unfilteredDocumentImageURI = pageFileStorage.getImageURI(
                        newId,
                        newDocument.uuid,
                        PageFileType.UNFILTERED_DOCUMENT
                    ).path!!,
                    documentImageURI = pageFileStorage.getImageURI(
                        newId,
                        newDocument.uuid,
                        PageFileType.DOCUMENT
                    ).path!!,
                    documentImagePreviewURI = pageFileStorage.getPreviewImageURI(
                        newId,
                        newDocument.uuid,
                        PageFileType.DOCUMENT
                    ).path!!,
                )
                // The page files already exist, so this path skips pageFileStorage.add and
                // applyInternal. Each call saves the new document's JSON once.
                newDocument.addPage(newPageData)
            }

            // The new document is registered only after every page has been copied.
            documentRepository.addResult(newDocument)
            newDocument
        }
    }

    /**
     * Converts the document and its pages to JSON.
     * @return The JSON representation of the document and its pages.
     */
    fun toJson(): JSONObject {
        return synchronized {
            documentData.toJson()
        }
    }

    /**
     * Applies a lambda to the document and saves it to the storage.
     * @param action The lambda to apply.
     * @return The result of the lambda.
     */
    internal fun <T> processAndSave(action: () -> T): T {
        return synchronized<T> {
            val lambdaResult: T = action()
            val saveResult = save()
            // A block that returns a Result gets a save failure as its result; any other block
            // throws it.
            @Suppress("UNCHECKED_CAST")
            if (lambdaResult is Result.Success<*> && saveResult is Result.Failure) return@synchronized saveResult as T
            if (lambdaResult !is Result<*>) saveResult.getOrThrow()

            lambdaResult
        }
    }

    /**
     * Runs the given action while holding the document mutex.
     */
    private fun <T> synchronized(action: () -> T): T {
        // The lock is a kotlinx Mutex, which is not reentrant. An action run here must never call
        // synchronized, processAndSave, saveSync or loadSync on any Document, because the same
        // mutex would be acquired a second time. runBlocking also blocks the calling thread until
        // the lock is free.
        return runBlocking {
            mutex.withLock { action() }
        }
    }

    /**
     * Changes the document UUID to the given value.
     * This moves the document data directory to the new UUID.
     * @param newUuid The new UUID of the document.
     * @param overwrite Whether to overwrite an existing directory with the same UUID.
     */
    private fun changeDocumentId(newUuid: String, overwrite: Boolean = true): Result<ResultWrapper<Document>> {
        return runCatching {
            val newDocumentDir = documentStorage.getDocumentDir(newUuid)
            // A plain file at the new location always fails, whatever overwrite says.
            if (newDocumentDir.exists() && newDocumentDir.isFile) {
                throw FileAlreadyExistsException(
                    newDocumentDir,
                    null,
                    "New document uuid {$newUuid} is already taken by a file and cannot be used: ${newDocumentDir.absolutePath}"
                )
            }

            // delete an existing directory at the new location if overwriting is allowed
            if (newDocumentDir.exists() && overwrite) {
                // With overwrite, a directory already at the new id is deleted outright, even if
                // it holds another document. This happens before the lock is taken.
                newDocumentDir.deleteRecursively()
            } else if (newDocumentDir.exists()) {
                throw FileAlreadyExistsException(
                    newDocumentDir,
                    null,
                    "New document uuid {$newUuid} is already taken as a directory name: ${newDocumentDir.absolutePath}. Use 'overwrite = true' to replace it."
                )
            }

            processAndSave {
                // With encryption the directory is copied and the old one deleted. Without it the
                // directory is renamed in one step.
                if (fileIOProcessor.useEncryption) {
                    // copy data from old directory to new directory
                    val copied = documentStorage.getDocumentDir(uuid)
                        .copyRecursively(newDocumentDir, overwrite, fileIOProcessor = fileIOProcessor)
                    if (!copied) {
                        throw Result.IoError("Failed to copy document $uuid to $newUuid")
                    }

                    // delete old directory
                    documentStorage.delete(uuid)

                    // This must run before documentData.uuid is reassigned, because it removes the
                    // entry keyed by the old id.
                    documentRepository.removeResult(documentData.uuid)

                    // change document uuid
                    documentData.uuid = newUuid

                    documentRepository.addResult(this@Document)
                } else {
                    val renamed = documentStorage.getDocumentDir(uuid)
                        .renameTo(newDocumentDir)
                    if (!renamed && documentStorage.getDocumentDir(uuid).exists()) {
                        throw Result.IoError("Failed to move document $uuid to $newUuid")
                    }

                    // The repository entry is removed while documentData.uuid still holds the old
                    // id. It is re-added only after the id changes, so it ends up registered under
                    // the new id.
                    documentRepository.removeResult(documentData.uuid)

                    // change document uuid
                    documentData.uuid = newUuid
                    documentRepository.addResult(this@Document)
                }
            }
        }
    }

    /**
     * Converts the document and its pages to JSON and saves it to the storage.
     * @return The result of the save operation.
     */
    private fun save(): Result<Unit> {
        return runCatching {
            // The path follows the current documentData.uuid, so after an id change the JSON is
            // written into the new directory.
            val documentStoragePath = documentStorage.getDocumentJsonFile(documentData.uuid)
            if (documentStoragePath.exists()) {
                documentStoragePath.delete()
            }
            // This creates the document directory when a new document is saved for the first time.
            documentStoragePath.parentFile.mkdirs()

            documentData.apply {
                // The stored page list is taken from the flow at save time. The PDF and TIFF paths
                // are recomputed from the current uuid.
                this.pages = pagesFlow.value.map { page -> page.pageData }
                this.pdfURI = pdfUri.path ?: ""
                this.tiffURI = tiffUri.path ?: ""
            }

            val documentJSONString = documentData.toJson().toString()

            documentStoragePath.writeBytes(documentJSONString.toByteArray())
        }
    }

    /**
     * Loads the document data from the storage, updates the pages and JSON representation.
     * @param createIfNotExist If the document data file does not exist, it will be created.
     * @return The document with the loaded data.
     */
    private fun load(createIfNotExist: Boolean = false): Result<Document> {
        val documentStoragePath = documentStorage.getDocumentJsonFile(documentData.uuid)
        // The stored data replaces everything, including the image size limit passed to the
        // constructor.
        return if (documentStoragePath.exists()) {
            val json =
                JSONObject(documentStoragePath.readText())
            documentData = DocumentData(json)
            // Pages are rebuilt after documentData is replaced. Each Page is handed the
            // DocumentData instance that is current when createPage runs, so pages built earlier
            // would still hold the old instance.
            _pagesFlow.value = documentData.pages.map { createPage(it) }

            Result.Success(this)
        } else {
            if (createIfNotExist) {
                // With createIfNotExist, the empty document built in the constructor is written as
                // the first JSON.
                save()
                Result.Success(this)
            } else {
                Result.InvalidDataError(
                    "Document JSON file doesn't exist at path: ${documentStoragePath.absolutePath}"
                )
            }
        }
    }

    /**
     * Creates a new page from the given page data. The page is not added to the document yet.
     * @param pageData The data of the page.
     */
    private fun createPage(pageData: PageData): Page {
        return Page(
            DocumentProcessAndSaveReference(this),
            documentData,
            pageData,
            fileIOProcessor,
            pageFileStorage
        )
    }

    /**
     * Builds the Page Configuration for the given page image data.
     * It checks if an image size limit is given and sets it.
     */
    private fun buildPageConfiguration(): PageStorageProcessor.Configuration {
        val stdConfig = PageStorageProcessor.Configuration.DEFAULT()
        val documentImageSizeLimitConfig =
            if (documentImageSizeLimit == DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT) {
                PageStorageProcessor.Configuration.Size()
            } else {
                PageStorageProcessor.Configuration.Size(
                    documentImageSizeLimit,
                    documentImageSizeLimit
                )
            }

        return stdConfig.copy(
            documentImageSizeLimit = documentImageSizeLimitConfig
        )
    }

    /**
     * Recursively copies all contents of this directory to the given [target] path, and decrypts/encrypts
     * the contents of the target file if necessary.
     *
     * If some errors occur, the copy operation is terminated. You can customize this behaviour
     * using the [onError] parameter.
     *
     * @param target The destination path to copy this file or directory to.
     * @param overwrite `true` if destination files should be overwritten if they already exist;
     *   `false` if it should be interrupted.
     * @param ignoreEncryptionForExt List of extensions that should not be encrypted.
     * @param fileIOProcessor The [FileIOProcessor] to use for encryption/decryption.
     * @param onError An optional function, called on certain errors, that specifies what to do when error occurs.
     * It receives the path of the file which is why copying cannot be performed, and the error itself.
     * The function may return one of the following values:
     * - [OnErrorAction.TERMINATE] to interrupt the copying operation immediately,
     *   this is also a default behaviour.
     * - [OnErrorAction.SKIP] to skip this file or directory and try to copy others.
     * @return `true` if the copying was completed successfully, or `false` if it was interrupted.
     */
    private fun File.copyRecursively(
        target: File,
        overwrite: Boolean = false,
        ignoreEncryptionForExt: Set<String> = setOf("json"),
        fileIOProcessor: FileIOProcessor,
        onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
    ): Boolean {
        // This check is outside the try block. With the default onError, a missing source throws
        // NoSuchFileException to the caller instead of returning false. An onError that returns
        // SKIP makes the result true.
        if (!exists()) {
            return onError(
                this,
                NoSuchFileException(file = this, reason = "The source file doesn't exist.")
            ) != OnErrorAction.TERMINATE
        }

        try {
            for (src in walkTopDown().onFail { f, e ->
                if (onError(f, e) == OnErrorAction.TERMINATE) throw e
            }) {
                // A file can disappear between the directory walk listing it and this check.
                if (!src.exists()) {
                    if (onError(
                            src,
                            NoSuchFileException(file = src, reason = "The source file doesn't exist.")
                        ) == OnErrorAction.TERMINATE
                    ) {
                        return false
                    }
                    continue
                }

                // For example, with a source of doc/ and a file at doc/p1/img.jpg, relPath is
                // "p1/img.jpg" and the destination is target/p1/img.jpg.
                val relPath = src.toRelativeString(this)
                val dstFile = File(target, relPath)
                // An existing directory is merged into when the source is also a directory. Any
                // other existing destination is a conflict, unless overwrite deletes it.
                if (dstFile.exists() && !(src.isDirectory && dstFile.isDirectory)) {
                    val stillExists =
                        if (!overwrite) true
                        else if (dstFile.isDirectory) !dstFile.deleteRecursively()
                        else !dstFile.delete()

                    if (stillExists) {
                        if (onError(
                                dstFile,
                                FileAlreadyExistsException(
                                    file = src,
                                    other = dstFile,
                                    reason = "The destination file already exists."
                                )
                            ) == OnErrorAction.TERMINATE
                        ) return false
                        continue
                    }
                }

                if (src.isDirectory) {
                    dstFile.mkdirs()
                } else {
                    // The extension is compared without the dot and is case-sensitive. Files such
                    // as "json" are copied byte for byte, while all others go through
                    // fileIOProcessor.copy.
                    if (ignoreEncryptionForExt.contains(src.extension)) {
                        // The length check applies only to byte-for-byte copies.
                        if (src.copyTo(dstFile, overwrite).length() != src.length()) {
                            if (onError(
                                    src,
                                    IOException("Source file wasn't copied completely, length of destination file differs.")
                                ) == OnErrorAction.TERMINATE
                            ) return false
                        }
                    } else {
                        fileIOProcessor.copy(src, dstFile)
                    }
                }
            }
            return true
        } catch (e: IOException) {
            return false
        }
    }

    companion object {
        /**
         * This mutex lives in the companion object, so it is shared by every Document instance. An
         * operation on one document waits for operations on all other documents.
         */
        internal var mutex = Mutex()

        /**
         * This is the limit new documents get from the shorter constructor.
         */
        val DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT = 0
    }
}
