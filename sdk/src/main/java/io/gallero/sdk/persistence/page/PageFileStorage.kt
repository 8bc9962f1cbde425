/*
 * Maps a page id, document id and PageFileType to a file supplied by DocumentPageStorage, then
 * wraps that file in a Uri, decodes it through FileIOProcessor, or overwrites it. Creating new
 * pages is handed whole to DocumentPageStorageProcessor, and the shorter add overloads only build
 * a Configuration and forward to it. When an image is replaced and the type is DOCUMENT, the
 * matching preview file is rebuilt after the main file is written. Removal works on directories:
 * one page's directory, a document's whole pages directory, or entries of that directory chosen by
 * matching their names against page ids.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File

/**
 * Reads, writes and removes the image files of document pages.
 */
open class PageFileStorage(private val pageStorageProcessor: DocumentPageStorageProcessor,
                           val pageStorage: DocumentPageStorage,
                           private val fileIOProcessor: FileIOProcessor
) {

    /**
     * Resolves the full-size file for the type and converts it with Uri.fromFile, giving a
     * file-scheme Uri; nothing here checks that the file exists.
     */
    fun getImageURI(pageId: String, documentId: String, type: PageFileType): Uri {
        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId = pageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId = pageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId = pageId, documentId = documentId)
        }

        return Uri.fromFile(file)
    }

    /**
     * Uses the same mapping as getImageURI but against the preview files; for example, DOCUMENT
     * resolves through getDocumentImagePreview.
     */
    fun getPreviewImageURI(pageId: String, documentId: String, type: PageFileType): Uri {
        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(pageId = pageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId = pageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(pageId = pageId, documentId = documentId)
        }

        return Uri.fromFile(file)
    }

    /**
     * Decodes the full-size file of the chosen type. The options are passed unchanged to
     * FileIOProcessor.readImage, and its nullable result is returned as is.
     */
    fun getImage(pageId: String,
                 documentId: String,
                 type: PageFileType,
                 options: BitmapFactory.Options? = null): Bitmap? {

        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId = pageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId = pageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId = pageId, documentId = documentId)
        }

        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Works like getImage, but reads the preview file for the type.
     */
    fun getPreviewImage(pageId: String,
                 documentId: String,
                 type: PageFileType,
                 options: BitmapFactory.Options? = null): Bitmap? {

        val file = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(pageId = pageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId = pageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(pageId = pageId, documentId = documentId)
        }

        return fileIOProcessor.readImage(file, options)
    }

    /**
     * Decodes a file the caller already holds, without any page or document lookup.
     */
    fun getImage(imageFile: File,
                 options: BitmapFactory.Options? = null): Bitmap? {
        return fileIOProcessor.readImage(imageFile, options)
    }

    /**
     * A fresh default Configuration is built on each call. Because documentId comes after the
     * defaulted parameter, callers who want the default must pass documentId by name.
     */
    internal fun add(image: ByteArray, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData =
        pageStorageProcessor.createPage(image, configuration, documentId)

    internal fun add(image: Bitmap, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData =
        pageStorageProcessor.createPage(image, configuration, documentId)

    internal fun add(image: ImageRef, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData =
            pageStorageProcessor.createPage(image, configuration, documentId)

    internal fun add(imageUri: Uri, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData =
        pageStorageProcessor.createPage(imageUri, configuration, documentId)

    /**
     * Passes the default Configuration explicitly and forwards to the ByteArray overload that
     * takes a configuration.
     */
    internal fun add(image: ByteArray, documentId: String): PageData =
        add(image = image, configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId = documentId)


    internal fun add(image: Bitmap, documentId: String): PageData =
        add(image = image, configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId = documentId)


    /**
     * Builds a Configuration with only pageImageSource given; any other constructor parameters
     * keep their defaults.
     */
    internal fun add(image: ByteArray, pageImageSource: PageImageSource, documentId: String): PageData =
        add(image = image, configuration = PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId = documentId)


    internal fun add(image: Bitmap, pageImageSource: PageImageSource, documentId: String): PageData =
        add(image = image, configuration = PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId = documentId)


    internal fun add(image: ImageRef, pageImageSource: PageImageSource, documentId: String): PageData =
            add(image = image, configuration = PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId = documentId)


    /**
     * Overwrites the stored file of the given type for an existing page with encoded bytes,
     * passing compressionEnabled through to saveByteArrayTo. The preview is written only after the
     * main save returns, so if saving throws, the preview is left unchanged.
     */
    internal fun setImageForId(
            image: ByteArray,
            existingPageId: String,
            documentId: String,
            type: PageFileType,
            compressionEnabled: Boolean = true
    ) {
        val saveFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId = existingPageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId = existingPageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId = existingPageId, documentId = documentId)
        }
        // Only DOCUMENT gets a preview rebuild here. For ORIGINAL and UNFILTERED_DOCUMENT, the
        // existing preview file is not touched.
        val saveFileThumbnail = when (type) {
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId = existingPageId, documentId = documentId)
            else -> null
        }

        pageStorageProcessor.saveByteArrayTo(saveFile, image, compressionEnabled)
        saveFileThumbnail?.let {
            pageStorageProcessor.createPreviewTo(saveFileThumbnail, image)
        }
    }

    /**
     * Follows the same flow as the ByteArray variant, saving with saveBitmapTo and building the
     * DOCUMENT preview from the same bitmap.
     */
    internal fun setImageForId(
        image: Bitmap,
        existingPageId: String,
        documentId: String,
        type: PageFileType,
        compressionEnabled: Boolean = true
    ) {
        val saveFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId = existingPageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId = existingPageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId = existingPageId, documentId = documentId)
        }
        val saveFileThumbnail = when (type) {
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId = existingPageId, documentId = documentId)
            else -> null
        }

        pageStorageProcessor.saveBitmapTo(saveFile, image, compressionEnabled)
        saveFileThumbnail?.let {
            pageStorageProcessor.createPreviewTo(saveFileThumbnail, image)
        }
    }

    /**
     * Follows the same flow again, using saveImageRefTo and a preview built from the ImageRef.
     */
    internal fun setImageForId(
            image: ImageRef,
            existingPageId: String,
            documentId: String,
            type: PageFileType,
            compressionEnabled: Boolean = true
    ) {
        val saveFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId = existingPageId, documentId = documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId = existingPageId, documentId = documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId = existingPageId, documentId = documentId)
        }
        val saveFileThumbnail = when (type) {
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId = existingPageId, documentId = documentId)
            else -> null
        }

        pageStorageProcessor.saveImageRefTo(saveFile, image, compressionEnabled)
        saveFileThumbnail?.let {
            pageStorageProcessor.createPreviewTo(saveFileThumbnail, image)
        }
    }

    /**
     * Deletes the page's directory and everything under it. A missing directory counts as success
     * and returns true. Otherwise the result comes from deleteRecursively, which returns false if
     * any entry could not be deleted, and that may leave the directory partly removed.
     */
    internal fun remove(pageId: String, documentId: String): Boolean {
        val pageDir = pageStorage.getPageDir(pageId = pageId, documentId = documentId)
        if (!pageDir.exists()) return true

        return pageDir.deleteRecursively()
    }


    /**
     * Applies the same rule at document level: every page entry under the document's pages
     * directory is removed in one call.
     */
    internal fun removeAll(documentId: String ): Boolean {
        val documentDir = pageStorage.getPagesDirectory(documentId = documentId)
        if (!documentDir.exists()) return true
        return documentDir.deleteRecursively()
    }

    /**
     * Deletes the entries of the pages directory whose file name equals one of pageIds. An unknown
     * id matches nothing, and an empty list deletes nothing. deleteRecursively results are
     * discarded, so the caller is not told about failures.
     */
    internal fun removeAll(pageIds: List<String>, documentId: String ) {
        val documentDir = pageStorage.getPagesDirectory(documentId = documentId)
        if (!documentDir.exists()) {
            return
        }
        // listFiles returns null if the path is not a readable directory, and the safe calls then
        // skip deletion entirely.
        val files = documentDir.listFiles()
        files?.filter { pageIds.contains(it.name) }?.forEach { it.deleteRecursively() }
    }

    /**
     * Hands the listing of stored pages for the document to DocumentPageStorage.
     */
    internal fun getStoredPages(documentId: String): List<String> = pageStorage.getStoredPages(documentId = documentId)

    /**
     * Does the inverse of removeAll(pageIds): every entry whose name is not in pageIds is deleted,
     * so an empty list clears the whole pages directory. There is no exists check, but a missing
     * directory makes listFiles return null, so nothing is deleted. Each lookup scans the list, so
     * the cost grows with entries times ids.
     */
    internal fun removeAllExcept(pageIds: List<String>, documentId: String) {
        val documentDir = pageStorage.getPagesDirectory(documentId = documentId)
        val files = documentDir.listFiles()
        files?.filter { !pageIds.contains(it.name) }?.forEach { it.deleteRecursively() }
    }
}
