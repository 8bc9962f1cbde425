package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.persistence.PageFileStorage.PageFileType.*
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration
import io.gallero.sdk.process.ImageFilterType

import java.io.File
import java.io.IOException

/**
 * File storage for page images and their previews.
 */
class PageFileStorage(
        private val pageStorageProcessor: PageStorageProcessor,
        private val pageStorage: PageStorage
) {

    /**
     * Returns `file://` URI for the given page file type.
     */
    fun getImageURI(pageId: String, type: PageFileType): Uri {
        // The when is exhaustive over PageFileType, so a new type will not compile until it gets a
        // case here and in the other type switches below.
        val uri: Uri = when (type) {
            ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImage(pageId))
            DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImage(pageId))
            UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImage(pageId))
        }

        return uri
    }

    /**
     * Returns `file://` URI for the preview of the given page file type.
     */
    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri {
        val uri: Uri = when (type) {
            ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImagePreview(pageId))
            DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImagePreview(pageId))
            UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImagePreview(pageId))
        }

        return uri
    }

    /**
     * Builds the URI from the path alone, so it is returned even when no preview has been stored
     * for this filter.
     */
    fun getFilteredPreviewImageURI(pageId: String, filter: ImageFilterType): Uri {
        return Uri.fromFile(pageStorage.getFilteredImagePreview(pageId, filter))
    }

    /**
     * Each filter has its own preview file, so every ImageFilterType is visited; missing files are
     * skipped and failed deletes are ignored.
     */
    fun removeFilteredPreviewImages(pageId: String) {
        ImageFilterType.values().forEach {
            val file = pageStorage.getFilteredImagePreview(pageId, it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Creates and stores a page and its preview from the given image using the default configuration.
     * Returns the id of the new page.
     */
    fun add(
            image: ByteArray
    ): String = add(image, Configuration.DEFAULT()).pageId

    /**
     * Creates and stores a page and its preview from the given image using the default configuration.
     * Returns the id of the new page.
     */
    fun add(
            image: Bitmap
    ): String = add(image, Configuration.DEFAULT()).pageId

    /**
     * Internal overloads return the whole Page; the public add overloads above keep only its
     * pageId.
     */
    internal fun add(
            image: ByteArray,
            configuration: Configuration = Configuration.DEFAULT()): Page {

        return pageStorageProcessor.createPage(
                image = image,
                configuration = configuration
        )
    }

    internal fun add(
            image: Bitmap,
            configuration: Configuration = Configuration.DEFAULT()): Page {

        return pageStorageProcessor.createPage(
                image = image,
                configuration = configuration
        )
    }

    /**
     * Stores the image and its preview for the given page file type of an existing page.
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        // The image file and its preview file are picked by the same type, so they always belong
        // to the same slot of the page.
        val imageFile = when (type) {
            ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }

        // The preview is built from the passed image, not from the saved file, so both are written
        // even if the stored copy differs in encoding.
        pageStorageProcessor.saveBitmapTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(previewFile, image)
    }

    /**
     * Stores the image and its preview for the given page file type of an existing page.
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }

        pageStorageProcessor.saveBitmapTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(previewFile, image)
    }

    /**
     * Adds a page preview for the filtered images by filter type.
     * If cache page preview exists for the given page/filter - it's overwritten.
     */
    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, filter: ImageFilterType) {
        // The given bytes are stored unchanged as the preview; no downscaling happens here, unlike
        // generateAndSetFilteredPreviewForId.
        val filteredPreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveBitmapTo(filteredPreviewFile, filteredPreview)
    }

    /**
     * Updates a page preview for the filtered images by filter type.
     * If cache page preview exists for the given page/filter - it's overwritten.
     */
    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, filter: ImageFilterType) {
        val filteredPreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveBitmapTo(filteredPreviewFile, filteredPreview)
    }

    /**
     * Given filtered image and page id for which the image is generated, this method creates a preview
     * of the image and stores it. It also returns the generated preview image.
     */
    fun generateAndSetFilteredPreviewForId(
            filteredImage: ByteArray,
            existingPageId: String,
            filter: ImageFilterType
    ): Bitmap {
        val filteredPreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        // The preview is written to the filtered preview slot and the same bitmap is returned, so
        // callers can show it without reading the file back.
        return pageStorageProcessor.createPreviewTo(filteredPreviewFile, filteredImage)
    }

    /**
     * Given filtered image and page id for which the image is generated, this method creates a preview
     * of the image and stores it. It also returns the generated preview image.
     */
    fun generateAndSetFilteredPreviewForId(
            filteredImage: Bitmap,
            existingPageId: String,
            filter: ImageFilterType
    ): Bitmap {
        val filteredPreviewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        return pageStorageProcessor.createPreviewTo(filteredPreviewFile, filteredImage)
    }

    /**
     * Removes the page by their given unique id.
     *
     * @param pageId Unique page identifier of the page which needs to be removed.
     * @return `true` if page was successfully removed, `false` otherwise
     */
    fun remove(
            pageId: String): Boolean {
        // The whole page directory goes, including every image, preview and filtered preview; an
        // absent directory counts as removed.
        val pageDir = pageStorage.getPageDir(pageId)
        return pageDir.deleteRecursively()
    }

    /**
     * Removes all pages.
     */
    fun removeAll(): Boolean {
        // Deletes the pages directory itself, not just its contents.
        return pageStorage.getPagesDirectory().deleteRecursively()
    }

    /**
     * Returns the ids of all stored pages.
     *
     * @return List of the ids of all pages in the page storage
     */
    @Throws(IOException::class)
    fun getStoredPages(): List<String> = pageStorage.getStoredPages()

    /**
     * Removes all pages, except with ids specified
     */
    fun removeAllExcept(pageIds: List<String>) {
        val filesToRemove = ArrayList<File>()
        // Directory entries are matched by name, since each page lives in a directory named by its
        // id; an empty pageIds list removes every page.
        pageStorage.getPagesDirectory().listFiles().forEach { file ->
            if (!pageIds.contains(file.name)) {
                filesToRemove.add(file)
            }
        }
        // Deletion runs only after the full list is gathered, so a failed delete does not stop the
        // scan.
        filesToRemove.forEach { file -> file.deleteRecursively() }
    }

    enum class PageFileType {
        /** Original image file. */
        ORIGINAL,

        /** Document image file. */
        DOCUMENT,

        /** Unfiltered document image file. */
        UNFILTERED_DOCUMENT
    }

}
