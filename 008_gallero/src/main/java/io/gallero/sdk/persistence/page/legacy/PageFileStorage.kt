package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import java.io.File
import java.io.IOException

/**
 * Each PageFileType maps to its own image file and preview file under the page directory from
 * LegacyPageStorage.
 */
@Deprecated("Use new Document API instead.")
open class PageFileStorage(

    pageStorageProcessor: PageStorageProcessor,

    pageStorage: LegacyPageStorage,

    fileIOProcessor: FileIOProcessor

) {

    @JvmField
    val pageProcessor: PageStorageProcessor = pageStorageProcessor

    @JvmField
    val legacyStorage: LegacyPageStorage = pageStorage

    @JvmField
    val fileIOProcessor: FileIOProcessor = fileIOProcessor

    /**
     * Returns the [Uri] of the image file of the given [PageFileType].
     * */
    fun getImageURI(pageId: String, type: PageFileType): Uri = when (type) {
        // Uri.fromFile only builds a file URI from the path; it does not check that the file
        // exists.
        PageFileType.ORIGINAL -> Uri.fromFile(legacyStorage.getOriginalImage(pageId))
        PageFileType.DOCUMENT -> Uri.fromFile(legacyStorage.getDocumentImage(pageId))
        PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(legacyStorage.getUnfilteredDocumentImage(pageId))
    }

    /**
     * Returns the [Uri] of the preview file of the given [PageFileType].
     * */
    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri = when (type) {
        // Preview counterpart of getImageURI, with one preview file per PageFileType.
        PageFileType.ORIGINAL -> Uri.fromFile(legacyStorage.getOriginalImagePreview(pageId))
        PageFileType.DOCUMENT -> Uri.fromFile(legacyStorage.getDocumentImagePreview(pageId))
        PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(legacyStorage.getUnfilteredDocumentImagePreview(pageId))
    }

    /**
     * Returns the [Uri] of the filtered preview file for the given filter.
     */
    fun getFilteredPreviewImageURI(pageId: String, parametricFilter: ParametricFilter): Uri {
        // The preview file depends on both the page id and the filter, so each filter keeps its
        // own cached preview per page.
        return Uri.fromFile(legacyStorage.getFilteredImagePreview(pageId, parametricFilter));
    }

    /**
     * Returns a bitmap for the image type. Note that this options Bitmap.Options from Android API.
     * By specifying InPreferredConfig Bitmap.Config.ALPHA_8 you may reduce the size of the image, this is
     * a useful technique if you know what capacity config is enough for you.
     *
     * @param pageId an id of the page
     * @param type type of the page file
     * @param options decoding options, may be null
     */
    fun getImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? = when (type) {
        // Returns null when readImage yields no bitmap. Null options are passed through unchanged.
        PageFileType.ORIGINAL -> fileIOProcessor.readImage(legacyStorage.getOriginalImage(pageId), options)
        PageFileType.DOCUMENT -> fileIOProcessor.readImage(legacyStorage.getDocumentImage(pageId), options)
        PageFileType.UNFILTERED_DOCUMENT -> fileIOProcessor.readImage(legacyStorage.getUnfilteredDocumentImage(pageId), options)
    }

    /**
     * Returns a bitmap for the preview type. Note that this options Bitmap.Options from Android API.
     * By specifying InPreferredConfig Bitmap.Config.ALPHA_8 you may reduce the size of the image, this is
     * a useful technique if you know what capacity config is enough for you.
     *
     * @param pageId an id of the page
     * @param type type of the page file
     * @param options decoding options, may be null
     */
    fun getPreviewImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap? = when (type) {
        // Same decoding as getImage but reads the preview file for the type.
        PageFileType.ORIGINAL -> fileIOProcessor.readImage(legacyStorage.getOriginalImagePreview(pageId), options)
        PageFileType.DOCUMENT -> fileIOProcessor.readImage(legacyStorage.getDocumentImagePreview(pageId), options)
        PageFileType.UNFILTERED_DOCUMENT -> fileIOProcessor.readImage(legacyStorage.getUnfilteredDocumentImagePreview(pageId), options)
    }

    /**
     * @return filtered image preview for the given filter.
     */
    fun getFilteredPreviewImage(
        pageId: String,
        parametricFilter: ParametricFilter,
        options: BitmapFactory.Options? = null
    ): Bitmap? {
        // Reads the preview cached for this filter; nothing is generated here if it is absent.
        return fileIOProcessor.readImage(legacyStorage.getFilteredImagePreview(pageId, parametricFilter), options)
    }

    /**
     * Returns a bitmap for the imageFile.
     *
     * You can manually pass options Bitmap.Options to specify InPreferredConfig from Android API.
     * By specifying InPreferredConfig Bitmap.Config.ALPHA_8 you may reduce the size of the image, this is
     * a useful technique if you know what capacity config is enough for you.
     *
     * @param imageFile the image file
     */
    fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap? =
        fileIOProcessor.readImage(imageFile, options)

    /**
     * Adds the image biteArray to this page storage crating a new page
     * using the default configuration.
     * Use add(ByteArray, PageImageSource) to specify other page types.
     *
     * @return an id of the newly created page
     */
    fun add(image: ByteArray): String =
        add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId

    /**
     * Adds the image bitmap to this page storage crating a new page
     * using the default configuration.
     * Use add(Bitmap, PageImageSource) to specify other page types.
     *
     * @return an id of the newly created page
     */
    fun add(image: Bitmap): String =
        add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId

    /**
     * Adds the image biteArray to this page storage crating a new page.
     *
     * @param pageImageSource the type of the page image, use this parameter to specify if you want to
     * add document or original image
     * @return an id of the newly created page
     */
    fun add(image: ByteArray, pageImageSource: PageImageSource): String =
        add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource)).pageId

    /**
     * Adds the image bitmap to this page storage crating a new page.
     *
     * @param pageImageSource the type of the page image, use this parameter to specify if you want to
     * add document or original image
     * @return an id of the newly created page
     */
    fun add(image: Bitmap, pageImageSource: PageImageSource): String =
        add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource)).pageId

    /**
     * @param configuration contains configure parameters for creating page
     * @return the newly created page
     */
    fun add(
        image: ByteArray,
        configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()
    ): Page {
        // Returns the whole Page; the shorter add overloads delegate here and keep only its
        // pageId.
        return pageProcessor.createPage(image, configuration)
    }

    /**
     * @param configuration contains configure parameters for creating page
     * @return the newly created page
     */
    fun add(
        image: Bitmap,
        configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()
    ): Page {
        // Bitmap variant of the overload above, with the same default configuration.
        return pageProcessor.createPage(image, configuration)
    }

    /**
     * Sets image and generates its preview for existing page id. This functions doesn't check if a page already exists
     * so please use it with care.
     *
     * @param image valid image as ByteArray
     * @param existingPageId valid existing page id
     * @param type type of image to write
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val file = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImage(existingPageId)
        }

        // Uses the same PageFileType as the image file, so each image and its preview stay a
        // matching pair.
        val preview = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }

        // The full image is written first, then its preview is built from the same input rather
        // than re-read from the file just written. No check is made that the page already exists.
        pageProcessor.saveByteArrayTo(file, image)
        pageProcessor.createPreviewTo(preview, image)
    }

    /**
     * Sets image and generates its preview for existing page id. This functions doesn't check if a page already exists
     * so please use it with care.
     *
     * @param image valid image bitmap
     * @param existingPageId valid existing page id
     * @param type type of image to write
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val file = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImage(existingPageId)
        }

        val preview = when (type) {
            PageFileType.ORIGINAL -> legacyStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> legacyStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> legacyStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }

        // The bitmap path mirrors the ByteArray overload: same file choice, same order of image
        // write then preview.
        pageProcessor.saveBitmapTo(file, image)
        pageProcessor.createPreviewTo(preview, image)
    }

    /**
     * Sets filtered preview for existing page id.
     *
     * @param filteredPreview Valid preview image as ByteArray
     * @param existingPageId Valid existing page id
     * @param parametricFilter Filter which preview will be stored
     */
    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, parametricFilter: ParametricFilter) {
        val filteredImagePreview = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        // The bytes are stored as given; no preview is generated or scaled from them.
        pageProcessor.saveByteArrayTo(filteredImagePreview, filteredPreview);
    }

    /**
     * Sets filtered preview for existing page id.
     *
     * @param filteredPreview Valid preview image bitmap
     * @param existingPageId Valid existing page id
     * @param parametricFilter Filter which preview will be stored
     */
    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, parametricFilter: ParametricFilter) {
        val filteredImagePreview = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        // The bitmap is stored as the preview directly, unlike generateAndSetFilteredPreviewForId,
        // which derives one.
        pageProcessor.saveBitmapTo(filteredImagePreview, filteredPreview);
    }

    /**
     * Takes an image as a byte array and then generates and stores a preview.
     *
     * @param filteredImage Vaild image bytearray
     * @param existingPageId Valid existing page id
     * @param parametricFilter Filter which preview will be stored
     * @return Generated preview
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: ByteArray, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        val filteredImagePreview = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        // The preview is written to the filter-specific file, and the same generated bitmap is
        // returned so the caller need not read it back.
        return pageProcessor.createPreviewTo(filteredImagePreview, filteredImage)
    }

    /**
     * Takes an image as a bitmap and then generates and stores a filtered preview.
     *
     * @param filteredImage Valid image bitmap
     * @param existingPageId Valid existing page id
     * @param parametricFilter Filter which preview will be stored
     * @return Generated preview
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        val filteredImagePreview = legacyStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        // Same as the ByteArray overload: store the derived preview and return it.
        return pageProcessor.createPreviewTo(filteredImagePreview, filteredImage)
    }

    /**
     * Removes all filtered preview images from given page.
     *
     * @param pageId Valid page id
     */
    fun removeFilteredPreviewImages(pageId: String) {
        // Only files that exist are deleted. The result of delete is ignored, so a failed deletion
        // goes unreported.
        legacyStorage.getFilteredImagePreviews(pageId).forEach {
            if (it.exists()) {
                it.delete()
            }
        }
    }

    /**
     * Removes the page with the specified page id.
     *
     * @param pageId an id of the page to remove
     * @return true if the page was successfully removed
     */
    fun remove(pageId: String): Boolean {
        val directoryByPageId = legacyStorage.getPageDir(pageId)
        // A missing page directory counts as removed, so repeated calls return true.
        // deleteRecursively may delete part of the tree and still return false.
        return if (!directoryByPageId.exists()) {
            true
        } else directoryByPageId.deleteRecursively()
    }

    /**
     * Removes all the pages inside this storage.
     *
     * @return true if all pages were successfully removed
     */
    fun removeAll(): Boolean {
        val rootDirectory = legacyStorage.getPagesDirectory()
        // Same rule as remove(): a missing root counts as success. Otherwise the root directory
        // itself is deleted along with every page inside it.
        return if (!rootDirectory.exists()) {
            true
        } else rootDirectory.deleteRecursively()

    }

    /**
     * Removes all pages specified by the list of pageIds.
     *
     * @param pageIds page ids to remove
     */
    fun removeAll(pageIds: List<String>) {
        val rootDirectory = legacyStorage.getPagesDirectory()
        // With no root directory there is nothing to remove, and nothing is reported back.
        if (!rootDirectory.exists()) {
            return
        }

        // Entries are matched by file name equal to a page id. listFiles returns null when the
        // path cannot be listed, and the safe calls then turn this into a no-op.
        rootDirectory.listFiles()
            ?.filter { pageIds.contains(it.name) }
            ?.forEach { it.deleteRecursively() }
    }

    /**
     * Get all the existing pages within this storage.
     *
     * @throws IOException if the fs location cannot be accessed
     */
    @Throws(IOException::class)
    fun getStoredPages(): List<String> = legacyStorage.getStoredPages()

    /**
     * Removes all pages except the specified by the list of pageIds.
     *
     * @param pageIds page ids of the pages to be preserved
     */
    fun removeAllExcept(pageIds: List<String>) {
        val rootDirectory = legacyStorage.getPagesDirectory()
        // There is no existence check here. A missing root makes listFiles return null, so nothing
        // happens. An empty pageIds list matches every entry under the root.
        rootDirectory.listFiles()
            ?.filter { !pageIds.contains(it.name) }
            ?.forEach { it.deleteRecursively() }
    }
}
