/*
 * Keeps one document's metadata and its ordered pages in memory and mirrors them into a JSON file
 * in the document's storage directory. Nearly every change goes through processAndSave, which
 * takes a Mutex shared by all instances and blocks the calling thread. It then runs the change and
 * rewrites the JSON from the current page list. pagesState publishes the page list to observers.
 * Each Page receives a callback that sends its own data changes through the same lock-and-save
 * path. Objects are built in memory by init, and only the constructor taking createIfNotExist then
 * reads the JSON from disk.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageProcessor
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

/**
 * The primary constructor reads nothing from disk: init builds a fresh DocumentData with no pages,
 * and only the public constructor with createIfNotExist goes on to call loadSync.
 */
class Document private constructor(private val documentStorage: DocumentStorage,
               private val pageFileStorage: PageFileStorage,
               private val fileIOProcessor: FileIOProcessor,
               documentId: String,
               documentImageSizeLimit: Int) {

    /**
     * Set in init and replaced wholesale by readDocumentJson; its pages field is copied from
     * pagesState only inside writeDocumentJson, so between writes it can lag behind the live list.
     */
    private var documentData: DocumentData

    /**
     * Holds the authoritative page order; every mutation assigns a new list so collectors of
     * pagesFlow see each change.
     */
    private val pagesState = MutableStateFlow<List<Page>>(emptyList())
    val pagesFlow: StateFlow<List<Page>> = pagesState

    /**
     * runBlocking holds the calling thread until the lock is free. The mutex lives in the
     * companion object, so operations on different documents also wait for each other. Kotlin's
     * Mutex is not reentrant, so an action must never call runLocked, processAndSave or a Page
     * callback that reaches them, or it waits forever.
     */
    private fun <T> runLocked(action: () -> T): T {
        return runBlocking {
            mutex.withLock {
                action()
            }
        }
    }

    /**
     * The JSON is written only when the action returns normally; if it throws, withLock still
     * releases the lock but nothing is saved.
     */
    private fun <T> processAndSave(action: () -> T): T {
        return runLocked {
            action().also {
                writeDocumentJson()
            }
        }
    }

    /**
     * The Page gets the documentData object current at this moment; readDocumentJson swaps
     * documentData first and then rebuilds every page, so reloaded pages refer to the new object.
     */
    private fun createPage(pageData: PageData): Page {
        return Page(
            onDataChanged = { changePageDataAction ->
                processAndSave(changePageDataAction)
            },
            parentDocumentData = documentData,
            pageData = pageData,
            fileIOProcessor = fileIOProcessor,
            pageFileStorage = pageFileStorage
        )
    }

    /**
     * Registers a page whose files already exist, without calling pageFileStorage.add; duplicate
     * uses it after copying page directories.
     */
    private fun appendPageData(pageData: PageData): Page {
        return processAndSave {
            val page = createPage(pageData)
            pagesState.value += page
            page
        }
    }

    val pages: List<Page>
        get() {
            return pagesState.value
        }

    var uuid: String
        get() = documentData.uuid
        set(value) {
            // Setting the same uuid returns early; otherwise changeUuid runs with overwrite left
            // at true.
            changeUuid(value)
        }

    /**
     * The checks and deletion of an existing target run before the lock is taken; only the move
     * and the JSON rewrite run inside it.
     */
    private fun changeUuid(newUuid: String, overwrite: Boolean = true) {
        if (newUuid == documentData.uuid) return
        val newDir = documentStorage.getDocumentDir(newUuid)
        // A plain file at the target path is rejected even when overwrite is true.
        if (newDir.exists() && newDir.isFile) {
            throw FileAlreadyExistsException(
                file = newDir,
                other = null,
                reason = "New document uuid "
              + "{$newUuid} is already taken by a file and cannot be used: " + newDir.absolutePath
            )
        }
        // With overwrite, an existing target directory is removed first so the copy or rename
        // starts from nothing.
        if (newDir.exists() && overwrite) {
            newDir.deleteRecursively()
        } else if (newDir.exists()) {
            throw FileAlreadyExistsException(
                file = newDir,
                other = null,
                reason = "New document uuid " +
                    "{$newUuid} is already taken as a directory name: " + newDir.absolutePath + ". Use " + "'overwrite = true' to replace it."
            )
        }
        processAndSave {
            // With encryption on, files are copied through copyDirectoryTree and the old directory
            // is deleted afterwards; otherwise the directory is renamed in place.
            if (fileIOProcessor.useEncryption) {
                if (!documentStorage.getDocumentDir(documentData.uuid).copyDirectoryTree(
                    target = newDir,
                    overwrite = overwrite,
                    fileIOProcessor = fileIOProcessor
                )) {
                    throw IOException("Document directory could not be copied to: " + newDir.absolutePath)
                }
                documentStorage.delete(documentData.uuid)
                // The uuid changes before processAndSave writes the JSON, so the file is written
                // into the new directory.
                documentData.uuid = newUuid
            } else {
                val oldDir = documentStorage.getDocumentDir(documentData.uuid)
                // A failed rename is an error only if the old directory still exists; if it never
                // existed the uuid is switched anyway.
                if (!oldDir.renameTo(newDir) && oldDir.exists()) {
                    throw IOException("Document directory could not be moved to: " + newDir.absolutePath)
                }
                documentData.uuid = newUuid
            }
        }
    }

    var creationTimeStamp: Long
        get() = documentData.creationTimestamp
        set(value) {
            processAndSave {
                documentData.creationTimestamp = value
            }
        }

    var documentImageSizeLimit: Int
        get() = documentData.documentImageSizeLimit
        set(value) {
            processAndSave {
                documentData.documentImageSizeLimit = value
            }
            // Page.apply runs after processAndSave has released the lock, so a page that calls
            // back into its onDataChanged does not wait on this setter; the list built by map is
            // discarded.
            pages.map {
                it.apply()
            }
        }

    val pageCount: Int
        get() = pages.size

    /**
     * Built from the storage path for the current uuid on each read, not from documentData.pdfURI.
     */
    val pdfUri: Uri
        get() = Uri.fromFile(documentStorage.getDocumentPdfFile(uuid))

    val tiffUri: Uri
        get() = Uri.fromFile(documentStorage.getDocumentTiffFile(uuid))

    fun pageIds(): List<String> {
        return pages.map {
            it.uuid
        }
    }

    fun pageWithId(uuid: String): Page? {
        return pages.firstOrNull { it.uuid == uuid }
    }

    fun pageAtIndex(index: Int): Page? {
        return pages.getOrNull(index)
    }

    /**
     * pageFileStorage.add stores the image and returns its PageData; the page is appended at the
     * end and the JSON rewritten. The Bitmap and Uri overloads below differ only in the image
     * type.
     */
    fun addPage(image: ByteArray): Page {
        return processAndSave {
            val pageData = pageFileStorage.add(
                pageInitialImage = image,
                configuration = createProcessingConfiguration(),
                documentUuid = documentData.uuid
            )
            val page = createPage(pageData)
            pagesState.value += page
            page
        }
    }

    fun addPage(image: Bitmap): Page {
        return processAndSave {
            val pageData = pageFileStorage.add(
                pageInitialImage = image,
                configuration = createProcessingConfiguration(),
                documentUuid = documentData.uuid
            )
            val page = createPage(pageData)
            pagesState.value += page
            page
        }
    }

    fun addPage(imageUri: Uri): Page {
        return processAndSave {
            val pageData = pageFileStorage.add(
                pageInitialImage = imageUri,
                configuration = createProcessingConfiguration(),
                documentUuid = documentData.uuid
            )
            val page = createPage(pageData)
            pagesState.value += page
            page
        }
    }

    /**
     * index goes straight to MutableList.add, so it must lie in 0..pageCount: with 3 pages, 3
     * appends and 4 throws IndexOutOfBoundsException, which skips the JSON write.
     */
    fun insertPage(image: ByteArray, index: Int): Page {
        return processAndSave {
            val pageData = pageFileStorage.add(
                pageInitialImage = image,
                configuration = createProcessingConfiguration(),

                //Take a look at the implementation of addPage() method before doing any changes here!
                documentUuid = documentData.uuid
            )
            val page = createPage(pageData)
            // Copies the list, inserts, and assigns the copy so the StateFlow gets a new value.
            pagesState.value = pages.toMutableList().apply {
                add(index = index, element = page)
            }
            page
        }
    }

    fun insertPage(image: Bitmap, index: Int): Page {
        return processAndSave {
            val pageData = pageFileStorage.add(
                pageInitialImage = image,
                configuration = createProcessingConfiguration(),

                //Take a look at the implementation of addPage() method before doing any changes here!
                documentUuid = documentData.uuid
            )
            val page = createPage(pageData)
            pagesState.value = pages.toMutableList().apply {
                add(index = index, element = page)
            }
            page
        }
    }

    /**
     * The page is dropped from the list by uuid whatever the storage call returned; the result
     * reports only the storage removal.
     */
    fun removePage(page: Page): Boolean {
        return processAndSave {
            val isRemoved = pageFileStorage.remove(
                pageUuid = page.uuid,
                documentUuid = uuid
            )
            pagesState.value = pages.filter { currentPage ->
                currentPage.uuid != page.uuid
            }
            isRemoved
        }
    }

    /**
     * An out-of-range index returns false without touching storage, though the JSON is still
     * rewritten.
     */
    fun removePage(atIndex: Int): Boolean {
        return processAndSave {
            pages.getOrNull(atIndex)?.let { page ->
                val isRemoved = pageFileStorage.remove(
                    pageUuid = page.uuid,
                    documentUuid = uuid
                )
                // Filtering by position rather than uuid removes exactly the entry at atIndex.
                pagesState.value = pages.filterIndexed { index, currentPage ->
                    index != atIndex
                }
                isRemoved
            } ?: false
        }
    }

    fun removePage(pageUuid: String): Boolean {
        return processAndSave {
            pages.firstOrNull { it.uuid == pageUuid }?.let { page ->
                val isRemoved = pageFileStorage.remove(
                    pageUuid = page.uuid,
                    documentUuid = uuid
                )
                pagesState.value = pages.filter { it.uuid != pageUuid }
                isRemoved
            } ?: false
        }
    }

    /**
     * Clears storage for the whole document and empties the list in one locked step.
     */
    fun removeAllPages() {
        processAndSave {
            pageFileStorage.removeAll(
                documentUuid = uuid
            )
            pagesState.value = emptyList()
        }
    }

    /**
     * destinationIndex applies to the list after removal: with pages [A, B, C], moving 0 to 2
     * gives [B, C] then [B, C, A], while destination 3 would throw.
     */
    fun movePage(sourceIndex: Int, destinationIndex: Int): Boolean {
        return processAndSave {
            // This early return still passes through processAndSave, so the JSON is rewritten even
            // though nothing moved.
            if (sourceIndex == destinationIndex) return@processAndSave false
            pages.getOrNull(sourceIndex)?.let { sourcePage ->
                val mutablePages = pages.toMutableList()
                mutablePages.removeAt(sourceIndex)
                mutablePages.add(destinationIndex, sourcePage)
                pagesState.value = mutablePages
                true
            } ?: false
        }
    }

    /**
     * Runs without the lock and writes no JSON, so the new order reaches disk only on the next
     * save. Only the count is checked, not uniqueness: for pages A, B, C the ids [A, A, B] pass
     * and produce A twice with C dropped.
     */
    fun sortPagesById(pageIds: List<String>) {
        if (pageIds.size == pages.size) {
            pagesState.value = pageIds.map { pageUuid ->
                pages.firstOrNull { page ->
                    page.uuid == pageUuid
                } ?: throw IllegalArgumentException("Page with id $pageUuid not found.")
            }
        } else {
            throw IllegalStateException("The number of page ids must be equal to the number of pages.")
        }
    }

    /**
     * Removes stored data for the current uuid only; the in-memory pages and pagesFlow are left as
     * they are.
     */
    fun delete() {
        documentStorage.delete(uuid)
    }

    fun saveSync() {
        runLocked {
            writeDocumentJson()
        }
    }

    /**
     * Returns this when the JSON was found or created, and null when it is missing and
     * createIfNotExist is false.
     */
    fun loadSync(createIfNotExist: Boolean = false): Document? {
        return runLocked {
            readDocumentJson(createIfNotExist)
        }
    }

    /**
     * Draws uuids until one has no existing directory, then duplicates without overwriting.
     */
    fun duplicateWithRandomUuid(): Document {
        val newDocUuid = UUID.randomUUID().toString()
        if (documentStorage.getDocumentDir(newDocUuid).exists()) {
            return duplicateWithRandomUuid()
        }
        return duplicate(
            newUuid = newDocUuid,
            overwrite = false
        )
    }

    /**
     * File.copyTo on a directory creates only the empty target directory; the PDF, TIFF and page
     * directories are copied separately below.
     */
    fun duplicate(newUuid: String = UUID.randomUUID().toString(), overwrite: Boolean = true): Document {
        documentStorage.getDocumentDir(documentData.uuid)
            .copyTo(documentStorage.getDocumentDir(newUuid), overwrite)

        val oldPdfFile = this.pdfUri.toFile()
        val oldTiffFile = this.tiffUri.toFile()

        // createIfNotExist is false, so the new object keeps its in-memory init state unless a
        // JSON already sits under newUuid.
        val newDocument = Document(
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentId = newUuid,
            createIfNotExist = false,
            documentImageSizeLimit = documentImageSizeLimit
        )
        // The uuid already equals newUuid here; the call exists to write the new document's JSON.
        newDocument.processAndSave {
            newDocument.documentData.uuid = newUuid
        }

        // With encryption on, the PDF and TIFF are copied as raw bytes; otherwise
        // fileIOProcessor.copy handles them.
        if (fileIOProcessor.useEncryption) {
            if (oldPdfFile.exists()) {
                oldPdfFile.copyTo(newDocument.pdfUri.toFile(), overwrite)
            }
            if (oldTiffFile.exists()) {
                oldTiffFile.copyTo(newDocument.tiffUri.toFile(), overwrite)
            }
        } else {
            if (oldPdfFile.exists()) {
                fileIOProcessor.copy(oldPdfFile, newDocument.pdfUri.toFile())
            }
            if (oldTiffFile.exists()) {
                fileIOProcessor.copy(oldTiffFile, newDocument.tiffUri.toFile())
            }
        }

        val newPages = pages.map {
            // Every copied page gets a fresh random uuid, so its directory and file paths differ
            // from the source page.
            val newPageUuid = UUID.randomUUID().toString()
            val newPageDir = pageFileStorage.pageStorage.getPageDir(newPageUuid, newUuid)

            if (fileIOProcessor.useEncryption) {
                val pageDir = pageFileStorage.pageStorage.getPageDir(it.uuid, documentData.uuid)
                pageDir.copyRecursively(newPageDir, overwrite)
            } else {
                pageFileStorage.pageStorage.getPageDir(it.uuid, documentData.uuid).copyDirectoryTree(
                    target = newPageDir,
                    overwrite = overwrite,
                    fileIOProcessor = fileIOProcessor
                )
            }

            // Each append rewrites the new document's JSON; the copied PageData keeps all fields
            // except the uuid and four paths, which point into the new document.
            newDocument.appendPageData(
                it.pageData.copy(
                    uuid = newPageUuid,
                    originalPath = pageFileStorage.getImageURI(newPageUuid, newDocument.uuid, PageFileType.ORIGINAL).path!!,
                    unfilteredDocumentPath = pageFileStorage.getImageURI(newPageUuid, newDocument.uuid, PageFileType.UNFILTERED_DOCUMENT).path!!,
                    documentPath = pageFileStorage.getImageURI(newPageUuid, newDocument.uuid, PageFileType.DOCUMENT).path!!,
                    previewPath = pageFileStorage.getPreviewImageURI(newPageUuid, newDocument.uuid, PageFileType.DOCUMENT).path!!,
                )
            )
        }
        return newDocument
    }

    /**
     * Callers hold the lock. The existing file is deleted and its parent directories are created
     * before the bytes are written as UTF-8.
     */
    private fun writeDocumentJson() {
        val page = documentStorage.getDocumentJsonFile(documentData.uuid)
        if (page.exists()) {
            page.delete()
        }
        page.parentFile.mkdirs()
        // The live page list is copied into documentData here, just before serialising.
        documentData.pages = pages.map {
            it.pageData
        }
        // A null path is stored as an empty string.
        documentData.pdfURI = pdfUri.path ?: ""
        documentData.tiffURI = tiffUri.path ?: ""
        val json = documentData.toJson().toString()
        page.writeBytes(json.toByteArray(Charsets.UTF_8))
    }

    /**
     * When the file is missing, createIfNotExist writes the current in-memory state and returns
     * this; otherwise it returns null.
     */
    private fun readDocumentJson(createIfNotExist: Boolean = false): Document? {
        val file = documentStorage.getDocumentJsonFile(documentData.uuid)
        if (!file.exists()) {
            return if (createIfNotExist) {
                writeDocumentJson()
                this
            } else {
                null
            }
        }
        val document = DocumentData(JSONObject(file.readText()))
        // Everything, including uuid and timestamp, is taken from the file, and all Page objects
        // are rebuilt from it.
        documentData = document
        pagesState.value = document.pages.map {
            createPage(it)
        }
        return this
    }

    /**
     * A limit equal to DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT (0 unless set inside the module) yields
     * Size() with no arguments; any other value, e.g. 2000, yields the square Size(2000, 2000).
     */
    private fun createProcessingConfiguration(): PageStorageProcessor.Configuration {
        val defaultConfiguration = PageStorageProcessor.Configuration.DEFAULT()
        return defaultConfiguration.copy(
            documentImageSizeLimit = documentImageSizeLimit.let {
                if (it == DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT) {
                    PageStorageProcessor.Configuration.Size()
                } else {
                    PageStorageProcessor.Configuration.Size(it, it)
                }
            },
        )
    }

    companion object {

        /**
         * Readable from Java as a static; only code in the same module can change it.
         */
        @JvmStatic
        var DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT: Int = 0
            internal set

        /**
         * Shared by every Document in the process, which is what serialises locked work across
         * instances.
         */
        private var mutex = Mutex()
    }

    constructor(documentStorage: DocumentStorage,
                pageFileStorage: PageFileStorage,
                fileIOProcessor: FileIOProcessor,
                documentId: String,
                createIfNotExist: Boolean = false,
                documentImageSizeLimit: Int
            ) : this(documentStorage, pageFileStorage, fileIOProcessor, documentId, documentImageSizeLimit) {
        // The result is ignored; with no JSON and createIfNotExist false, the object keeps its
        // init data and no pages.
        loadSync(createIfNotExist)
    }

    /**
     * Creates a document under a new random uuid with the default limit, without reading or
     * writing anything.
     */
    constructor(documentStorage: DocumentStorage,
                pageFileStorage: PageFileStorage,
                fileIOProcessor: FileIOProcessor) : this(
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentId = UUID.randomUUID().toString(),
        documentImageSizeLimit = DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
    )

    constructor(documentStorage: DocumentStorage,
                pageFileStorage: PageFileStorage,
                fileIOProcessor: FileIOProcessor,
                documentImageSizeLimit: Int) : this(
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentId = UUID.randomUUID().toString(),
        documentImageSizeLimit = documentImageSizeLimit
    )

    /**
     * Runs before any secondary constructor body, so loadSync can later replace this state with
     * the file's.
     */
    init {
        val creationTimestamp = System.currentTimeMillis()
        val pdfURI = Uri.fromFile(documentStorage.getDocumentPdfFile(documentId)).path ?: ""
        val tiffURI = Uri.fromFile(documentStorage.getDocumentTiffFile(documentId)).path ?: ""

        documentData = DocumentData(
            uuid = documentId,
            creationTimestamp = creationTimestamp,
            pages = listOf(),
            documentImageSizeLimit = documentImageSizeLimit,
            pdfURI = pdfURI,
            tiffURI = tiffURI
        )
    }

    /**
     * Serialises documentData under the lock without syncing pages first, so the pages reflect the
     * last write or load.
     */
    fun toJson(): String {
        return runLocked {
            documentData.toJson()
        }.toString()
    }

    /**
     * Copy the whole contents between two directories.
     *
     */
    private fun File.copyDirectoryTree(
        target: File,
        overwrite: Boolean = false,
        ignoreEncryptionForExt: Set<String> = setOf<String>("json"),
        fileIOProcessor: FileIOProcessor,
        onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
    ) : Boolean {
        // Source file or directory does not exist
        if (!this.exists()) {
            // A missing source yields true unless onError answers TERMINATE; the default onError
            // throws, and since this is outside the try the exception reaches the caller.
            return onError(this, NoSuchFileException(file = this, reason = "The source file doesn't exist.")) != OnErrorAction.TERMINATE
        }

        // walkTopDown visits the root and each directory before its contents, so target
        // directories exist before their files are copied; an onFail that rethrows lands in the
        // catch below.
        try {
            // Start walking through the directory tree and copying files
            for (srcFile in this.walkTopDown().onFail { file, e -> if (onError(file, e) == OnErrorAction.TERMINATE) throw e }) {
                // Source file doesn't exist
                if (!srcFile.exists()) {
                    if (onError(srcFile, NoSuchFileException(file = srcFile, reason = "The source file doesn't exist.")) == OnErrorAction.TERMINATE) {
                        return false
                    }
                    continue
                }

                // Target file path
                val relPath = srcFile.toRelativeString(this)
                // For the root, relPath is empty, so dstFile is target itself.
                val dstFile = File(target, relPath)
                // Destination file already exists
                if (dstFile.exists() && (!srcFile.isDirectory || !dstFile.isDirectory)) {
                    // A clashing destination is replaced only when overwrite is true and deleting
                    // it succeeds; directory onto directory skips this block and merges.
                    if (overwrite && (if (dstFile.isDirectory) dstFile.deleteRecursively() else dstFile.delete())) {
                        // Overwritten
                    } else {
                        if (onError(dstFile, FileAlreadyExistsException(file = srcFile, other = dstFile, reason = "The destination file already exists.")) == OnErrorAction.TERMINATE) {
                            return false
                        }
                        continue
                    }
                }
                if (srcFile.isDirectory) {
                    dstFile.mkdirs()
                } else {
                    // Copy new file
                    if (ignoreEncryptionForExt.contains(srcFile.extension)) {
                        if (srcFile.copyTo(dstFile, overwrite).length() != srcFile.length()) {
                            if (onError(srcFile, IOException("Source file wasn't copied completely, length of destination file differs.")) == OnErrorAction.TERMINATE) {
                                return false
                            }
                        }
                    } else {
                        fileIOProcessor.copy(srcFile, dstFile)
                    }
                }
            }
            return true
        } catch (e: IOException) {
            // Every IOException, including one thrown by the default onError inside the loop, ends
            // as false instead of propagating.
            return false
        }
    }
}
