package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.IOException
import kotlin.io.deleteRecursively

/**
 * An instance of this class allows you to save multi-page document as images and later reproduce this document
 * from these images.
 * Once instantiated, you can start adding pages to it using `add(image: Bitmap)` or `add(image: ByteArray)`
 * method. Both methods return pageID which can be used then to get page's image via `getImage(:)` methods.
 */
class PageFileStorage(
    private val pageStorageProcessor: PageStorageProcessor,
    private val pageStorage: PageStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    /** describes type of page image
     *  **ORIGINAL** - Original image
     *  **DOCUMENT** - Image with applied polygon, rotation, pdfOptions, if any
     *  **UNFILTERED_DOCUMENT** - Image with applied polygon, rotation if any, but without PdfImageOptions
     */
    enum class PageFileType {
        ORIGINAL, DOCUMENT, UNFILTERED_DOCUMENT
    }

    /**
     * Creates new page with image data.
     */
    private fun createPage(image: ByteArray, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()): Page {
        // Without a configuration the page is created with
        // PageStorageProcessor.Configuration.DEFAULT(); both add overloads rely on this.
        return pageStorageProcessor.createPage(image, configuration)
    }
    /**
     * Creates new page with image data.
     */
    private fun createPage(image: Bitmap, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()): Page {
        return pageStorageProcessor.createPage(image, configuration)
    }

    /** @return URI with image data from the given type */
    fun getImageURI(pageId: String, type: PageFileType): Uri {
        // Uri.fromFile only builds a file URI from the path. It does not check that a file of this
        // type was ever written for the page.
        return when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImage(pageId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImage(pageId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImage(pageId))
        }
    }

    /** Image preview URI with image data from the given type */
    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri {
        return when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImagePreview(pageId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImagePreview(pageId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImagePreview(pageId))
        }
    }

    /** Filtered Preview Image URI with image data from the given type */
    fun getFilteredPreviewImageURI(pageId: String, filter: ImageFilterType): Uri {
        return Uri.fromFile(pageStorage.getFilteredImagePreview(pageId, filter))
    }


    /** Returns image for given page from storage, or null if it could not be read.
     * @param type [PageFileType] which you would like to retrieve from storage
     * @param options [BitmapFactory.Options] which will be applied to image during decoding. You can scale
     * image down using this options even in runtime, without creating an additional copy of an image on a disc.
     * Will read image from storage and decode it, it is a heavy operation so it is recommended executing it in the background thread
     */
    fun getImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? {
        // options is passed to decoding, so inSampleSize can shrink the bitmap without storing a
        // smaller copy. Returns null when the file cannot be read.
        return when (type) {
            PageFileType.ORIGINAL -> imageFileIOProcessor.read(pageStorage.getOriginalImage(pageId), options)
            PageFileType.DOCUMENT -> imageFileIOProcessor.read(pageStorage.getDocumentImage(pageId), options)
            PageFileType.UNFILTERED_DOCUMENT -> imageFileIOProcessor.read(pageStorage.getUnfilteredDocumentImage(pageId), options)
        }
    }

    /** Returns preview image for given page from storage, or null if it could not be read.
     * @param type [PageFileType] which you would like to retrieve from storage
     * @param options [BitmapFactory.Options] which will be applied to image during decoding. You can scale
     * image down using this options even in runtime, without creating an additional copy of an image on a disc.
     * Will read image from storage and decode it, it is a heavy operation so it is recommended executing it in the background thread
     */
    fun getPreviewImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? {
        return when (type) {
            PageFileType.ORIGINAL -> imageFileIOProcessor.read(pageStorage.getOriginalImagePreview(pageId), options)
            PageFileType.DOCUMENT -> imageFileIOProcessor.read(pageStorage.getDocumentImagePreview(pageId), options)
            PageFileType.UNFILTERED_DOCUMENT -> imageFileIOProcessor.read(pageStorage.getUnfilteredDocumentImagePreview(pageId), options)
        }
    }

    /**
     * Reads the preview stored for this page and filter, or returns null if it cannot be read.
     */
    fun getFilteredPreviewImage(pageId: String,
                                filter: ImageFilterType,
                                options: BitmapFactory.Options? = null): Bitmap? {
        return imageFileIOProcessor.read(pageStorage.getFilteredImagePreview(pageId, filter), options)
    }

    /** Returns image for given page based on he provided file.
     * @param options [BitmapFactory.Options] which will be applied to image during decoding. You can scale
     * image down using this options even in runtime, without creating an additional copy of an image on a disc.
     * Will read image from storage and decode it, it is a heavy operation so it is recommended executing it in the background thread
     */
    fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap? {
        // Decodes any file, not only one inside page storage.
        return imageFileIOProcessor.read(imageFile, options)
    }

    /** Removes previews of filtered images for given page
     */
    fun removeFilteredPreviewImages(pageId: String) {
        // Filtered previews are stored one file per filter type, so every ImageFilterType is
        // tried. Missing files are skipped, and failed deletions are ignored.
        enumValues<ImageFilterType>().forEach {
            val fileToDelete = pageStorage.getFilteredImagePreview(pageId, it)
            fileToDelete.apply { this.takeIf { it.exists() }?.delete() }
        }
    }

    /** Creates new page with image data. */
    fun add(image: ByteArray): String {
        // The returned pageId is the only handle for later reads, replacements and removal of this
        // page.
        return createPage(image).pageId
    }

    /** Creates new page with image data. */
    fun add(image: Bitmap): String {
        return createPage(image).pageId
    }

    /** Sets and replaces any image for given pageID which already exists.
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        // The full image is written before the preview. Only this type's image and preview are
        // replaced. The other types and the filtered previews of this page keep their old content.
        pageStorageProcessor.saveByteArrayTo(imageFile, image)
        // The preview is regenerated from the same data just stored, so it matches the new image.
        pageStorageProcessor.createPreviewTo(previewFile, image)
    }

    /** Sets and replaces any image for given pageID which already exists.
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        pageStorageProcessor.saveBitmapTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(previewFile, image)
    }

    /** Sets and replaces any filtered preview image for given pageID which already exists.
     */
    fun setFilteredPreviewForId(filteredPreview: ByteArray,
                                existingPageId: String,
                                filter: ImageFilterType) {
        // The given data is stored as the preview itself. generateAndSetFilteredPreviewForId
        // instead derives the preview from a full filtered image.
        val file = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveByteArrayTo(file, filteredPreview)
    }

    /** Sets and replaces any filtered preview images which already exists.
     */
    fun setFilteredPreviewForId(filteredPreview: Bitmap,
                                existingPageId: String,
                                filter: ImageFilterType) {
        val file = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveBitmapTo(file, filteredPreview)
    }

    /**
     * Generates and sets filtered preview image for given pageID
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: ByteArray,
                                           existingPageId: String,
                                           filter: ImageFilterType): Bitmap {
        val file = pageStorage.getFilteredImagePreview(existingPageId, filter)
        // The derived preview is written to the filter's preview file and also returned, so
        // callers need not read it back from disk.
        return pageStorageProcessor.createPreviewTo(file, filteredImage)
    }

    /**
     * Generates and sets filtered preview image for given pageID
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap,
                                           existingPageId: String,
                                           filter: ImageFilterType): Bitmap {
        val file = pageStorage.getFilteredImagePreview(existingPageId, filter)
        return pageStorageProcessor.createPreviewTo(file, filteredImage)
    }

    /** Copies an image file from source to destination.
     */
    fun createImageCopy(source: File, destination: File) {
        imageFileIOProcessor.copyTo(source, destination)
    }

    /** Removes page for given pageID
     * @return true if page was removed, false - otherwise.
     */
    fun remove(pageId: String): Boolean {
        // deleteRecursively returns false if any file in the page directory could not be deleted,
        // so part of it may already be gone. A directory that does not exist yields true.
        return pageStorage.getPageDir(pageId).deleteRecursively()
    }


    /** Cleans PageFileStorage
     * @return true if PageFileStorage was cleared, false - otherwise.
     */
    fun removeAll() = pageStorage.pagesDirectory.deleteRecursively()


    /** Removes pages with given pageIds, keeps all other pages
     */
    fun removeAll(pageIds: List<String>) {
        // Only entries whose file name equals one of the given ids are deleted. An empty list
        // deletes nothing. If listFiles() returns null because the directory is missing or
        // unreadable, nothing happens.
        pageStorage.pagesDirectory.listFiles()?.let { files ->
            files.filter { it.name in pageIds }.forEach { it.deleteRecursively() }
        }
    }

    @get:Throws(IOException::class)
    val storedPages: List<String>
        get() = pageStorage.storedPages

    /** Keep pages with given pageIds, remove all other pages
     */
    fun removeAllExcept(pageIds: List<String>) {
        // This is the inverse of removeAll(pageIds): an empty list deletes every entry in
        // pagesDirectory. A null listFiles() result is skipped silently.
        pageStorage.pagesDirectory.listFiles()?.let { files ->
            files.filter { it.name !in pageIds }.forEach { it.deleteRecursively() }
        }
    }
}
