/*
 * Resolves a page id and a PageFileType to a file through LegacyPageStorage. That file is then
 * returned as a file Uri, decoded by FileIOProcessor, or written by PageStorageProcessor. New
 * pages come from PageStorageProcessor.createPage, and the id-returning add overloads drop the
 * rest of the returned Page. Writing a full image also rebuilds the matching preview, while
 * filtered previews are kept separately per ParametricFilter. Removal deletes entries under
 * pagesDirectory, and the names of those entries are compared against page ids.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import java.io.File

/**
 * Reads, writes and removes the image files of legacy pages.
 */
@Deprecated(message = "Use new Document API instead.")
open class PageFileStorage(
    private val pageStorageProcessor: PageStorageProcessor,
    private val legacyPageStorage: LegacyPageStorage,
    private val fileIOProcessor: FileIOProcessor
) {
    /**
     * Only resolves the path and never checks that the file exists, so the Uri can point at a file
     * that is not there.
     */
    fun getImageURI(pageId: String, type: PageFileType): Uri {
        val file = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImage(pageId)
        }
        return Uri.fromFile(file)
    }

    /**
     * Uses the same three-way mapping as getImageURI, but each type maps to its preview file
     * instead.
     */
    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri {
        val file = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImagePreview(pageId)
        }
        return Uri.fromFile(file)
    }

    /**
     * Each ParametricFilter has its own preview file, so one page can hold several filtered
     * previews at once.
     */
    fun getFilteredPreviewImageURI(pageId: String, parametricFilter: ParametricFilter): Uri {
        return Uri.fromFile(legacyPageStorage.getFilteredImagePreview(pageId, parametricFilter))
    }

    /**
     * The options are passed through unchanged, for example an inSampleSize for downscaled
     * decoding, and the result is whatever readImage returns, which may be null.
     */
    fun getImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? {
        val file = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImage(pageId)
        }
        return fileIOProcessor.readImage(file, options)
    }


    fun getPreviewImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? {
        val file = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImagePreview(pageId)
        }
        return fileIOProcessor.readImage(file, options)
    }

    fun getFilteredPreviewImage(
        pageId: String,
        parametricFilter: ParametricFilter,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        return fileIOProcessor.readImage(legacyPageStorage.getFilteredImagePreview(pageId, parametricFilter), options)
    }

    /**
     * Decodes any file directly and skips the page-id lookup entirely.
     */
    fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap? {
        return fileIOProcessor.readImage(imageFile, options)
    }

    /**
     * Uses the default configuration and returns only the new page id.
     */
    fun add(image: ByteArray): String = add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId

    fun add(image: Bitmap): String = add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId

    /**
     * Sets only pageImageSource, so every other Configuration field keeps its constructor default.
     */
    fun add(image: ByteArray, pageImageSource: PageImageSource): String = add(
        image,
        PageStorageProcessor.Configuration(pageImageSource = pageImageSource)
    ).pageId

    fun add(image: Bitmap, pageImageSource: PageImageSource): String = add(
        image,
        PageStorageProcessor.Configuration(pageImageSource = pageImageSource)
    ).pageId

    /**
     * A one-argument call such as add(bytes) resolves to the String-returning overload above,
     * because Kotlin prefers the candidate that needs no default arguments. To get the Page back,
     * pass a configuration explicitly.
     */
    fun add(
        image: ByteArray,
        configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()
    ): Page =
        pageStorageProcessor.createPage(image, configuration)

    fun add(
        image: Bitmap,
        configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()
    ): Page =
        pageStorageProcessor.createPage(image, configuration)

    /**
     * The full image is written before a preview is derived from the same bytes. The id is not
     * checked here, and filtered previews for the page are left as they are
     * (removeFilteredPreviewImages clears them).
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val imagePreviewFile = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        pageStorageProcessor.saveByteArrayTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(imagePreviewFile, image)
    }

    /**
     * The Bitmap variant follows the same order: the full image is saved first, then its preview
     * is created.
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val imagePreviewFile = when (type) {
            PageFileType.ORIGINAL -> legacyPageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> legacyPageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyPageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        pageStorageProcessor.saveBitmapTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(imagePreviewFile, image)
    }

    /**
     * Stores the given bytes as they are without resizing them, unlike
     * generateAndSetFilteredPreviewForId, which builds the preview through createPreviewTo.
     */
    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, parametricFilter: ParametricFilter) {
        val filteredImagePreviewFile = legacyPageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        pageStorageProcessor.saveByteArrayTo(filteredImagePreviewFile, filteredPreview)
    }

    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, parametricFilter: ParametricFilter) {
        val filteredImagePreviewFile = legacyPageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        pageStorageProcessor.saveBitmapTo(filteredImagePreviewFile, filteredPreview)
    }

    /**
     * Returns the Bitmap produced by createPreviewTo, so a caller can show the preview without
     * reading the file back.
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: ByteArray, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        val filteredImagePreviewFile = legacyPageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        return pageStorageProcessor.createPreviewTo(filteredImagePreviewFile, filteredImage)
    }

    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        val filteredImagePreviewFile = legacyPageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        return pageStorageProcessor.createPreviewTo(filteredImagePreviewFile, filteredImage)
    }

    /**
     * Skips files that are missing, and ignores the result of each delete.
     */
    fun removeFilteredPreviewImages(pageId: String) {
        legacyPageStorage.getFilteredImagePreviews(pageId).forEach { imageFile ->
            if (imageFile.exists()) {
                imageFile.delete()
            }
        }
    }

    /**
     * A page directory that is already absent counts as success. Otherwise the result is whatever
     * deleteRecursively returns, which is false if some entries could not be removed, even though
     * others may already be gone.
     */
    fun remove(pageId: String): Boolean {
        val pageDir = legacyPageStorage.getPageDir(pageId)
        return if (!pageDir.exists()) {
            true
        } else {
            pageDir.deleteRecursively()
        }
    }

    /**
     * Deletes the pages directory itself along with every page inside it.
     */
    fun removeAll(): Boolean {
        val pageDirs = legacyPageStorage.pagesDirectory
        return if (!pageDirs.exists()) {
            true
        } else {
            pageDirs.deleteRecursively()
        }
    }

    /**
     * Deletes each child of pagesDirectory whose name is in pageIds. Ids with no matching entry
     * are ignored, and a null listFiles result skips the deletion.
     */
    fun removeAll(pageIds: List<String>) {
        val pageDirs = legacyPageStorage.pagesDirectory
        if (pageDirs.exists()) {
            pageDirs.listFiles()
                ?.filter { pageIds.contains(it.name) }
                ?.forEach { fileToBeDeleted ->
                    fileToBeDeleted.deleteRecursively()
                }
        }
    }

    /**
     * Delegates directly to LegacyPageStorage.
     */
    fun getStoredPages(): List<String> =
        legacyPageStorage.getStoredPages()

    /**
     * There is no exists check here; listFiles returns null for a missing directory, so the safe
     * calls make this a no-op. An empty pageIds list deletes every entry, and plain files are
     * deleted as well as directories.
     */
    fun removeAllExcept(pageIds: List<String>) {
        legacyPageStorage.pagesDirectory.listFiles()
            ?.filter { !pageIds.contains(it.name) }
            ?.forEach { fileToBeDeleted ->
                fileToBeDeleted.deleteRecursively()
            }
    }
}
