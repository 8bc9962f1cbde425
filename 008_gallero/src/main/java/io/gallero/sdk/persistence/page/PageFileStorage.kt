package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageProcessor.Configuration
import java.io.File
import java.io.IOException

/**
 * Helper class for page files management.
 * Stores and retrieves actual page image files from the file system.
 *
 * @property pageStorageProcessor  page storage processor [DocumentPageStorageProcessor]
 * @property pageStorage page storage [DocumentPageStorage]
 * @property fileIOProcessor file IO processor [FileIOProcessor]
 *
 */
public class PageFileStorage(
    private val pageStorageProcessor: DocumentPageStorageProcessor,
    public val pageStorage: DocumentPageStorage,
    private val fileIOProcessor: FileIOProcessor
) {
    public fun getImageURI(pageId: String, documentId: String, type: PageFileType): Uri =
        when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImage(pageId, documentId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImage(pageId, documentId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(
                pageStorage.getUnfilteredDocumentImage(
                    pageId, documentId
                )
            )
        }

    /**
     * Same as getImageURI, but it points at the preview file of the chosen type, which is a
     * separate file from the full image.
     */
    public fun getPreviewImageURI(pageId: String, documentId: String, type: PageFileType): Uri =
        when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(
                pageStorage.getOriginalImagePreview(pageId, documentId)
            )
            PageFileType.DOCUMENT -> Uri.fromFile(
                pageStorage.getDocumentImagePreview(pageId, documentId)
            )
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(
                pageStorage.getUnfilteredDocumentImagePreview(
                    pageId, documentId
                )
            )
        }

    /**
     * Returns actual image as Bitmap for specified type
     *
     * @param pageId page id
     * @param type page image type
     * @param options bitmap factory options
     */
    public fun getImage(
        pageId: String, documentId: String, type: PageFileType, options: BitmapFactory.Options? = null
    ): Bitmap? {
        // Every branch passes the caller's options to fileIOProcessor.readImage, so any sampling
        // or bitmap config in options applies to whichever file type is read.
        return when (type) {
            PageFileType.ORIGINAL -> {
                fileIOProcessor.readImage(pageStorage.getOriginalImage(pageId, documentId), options)
            }
            PageFileType.DOCUMENT -> {
                fileIOProcessor.readImage(pageStorage.getDocumentImage(pageId, documentId), options)
            }
            PageFileType.UNFILTERED_DOCUMENT -> {
                fileIOProcessor.readImage(
                    pageStorage.getUnfilteredDocumentImage(
                        pageId, documentId
                    ), options
                )
            }
        }
    }

    public fun getPreviewImage(
        pageId: String, documentId: String, type: PageFileType, options: BitmapFactory.Options? = null
    ): Bitmap?{
        return when (type) {
            PageFileType.ORIGINAL -> {
                fileIOProcessor.readImage(
                    pageStorage.getOriginalImagePreview(pageId, documentId), options
                )
            }
            PageFileType.DOCUMENT -> {
                fileIOProcessor.readImage(
                    pageStorage.getDocumentImagePreview(pageId, documentId), options
                )
            }
            PageFileType.UNFILTERED_DOCUMENT -> {
                fileIOProcessor.readImage(
                    pageStorage.getUnfilteredDocumentImagePreview(
                        pageId, documentId
                    ), options
                )
            }
        }
    }

    /**
     * Returns Bitmap constructed from [File]
     *
     * @param imageFile File with image data
     * @param options bitmap factory options
     */
    public fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap? {
        return fileIOProcessor.readImage(imageFile, options)
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param image original image
     * @param documentId document id
     */
    internal fun add(image: ByteArray, documentId: String): PageData {
        // Uses the default configuration. The page is created by pageStorageProcessor, not written
        // by this class.
        return add(image, PageStorageProcessor.Configuration.DEFAULT(), documentId)
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param image original image
     * @param documentId document id
     */
    internal fun add(image: Bitmap, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration.DEFAULT(), documentId)
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param image original image
     * @param pageImageSource page image source
     * @param documentId document id
     */
    internal fun add(image: ByteArray, pageImageSource: PageImageSource, documentId: String): PageData {
        // Only pageImageSource is set here. Every other configuration field keeps its constructor
        // default.
        return add(
            image, Configuration(pageImageSource = pageImageSource), documentId
        )
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param image original image
     * @param pageImageSource page image source
     * @param documentId document id
     */
    internal fun add(image: Bitmap, pageImageSource: PageImageSource, documentId: String): PageData {
        return add(
            image, Configuration(pageImageSource = pageImageSource), documentId
        )
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param image original image
     * @param configuration configuration of image processing
     * @param documentId document id
     */
    internal fun add(
        image: ByteArray, configuration: Configuration = Configuration.DEFAULT(), documentId: String
    ): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param image original image
     * @param configuration configuration of image processing
     * @param documentId document id
     */
    internal fun add(
        image: Bitmap, configuration: Configuration = Configuration.DEFAULT(), documentId: String
    ): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    /**
     * Creates and adds a page from the given image.
     *
     * @param imageUri Uri of the image
     * @param configuration configuration of image processing
     * @param documentId document id
     */
    internal fun add(
        imageUri: Uri, configuration: Configuration = Configuration.DEFAULT(), documentId: String
    ): PageData {
        return pageStorageProcessor.createPage(imageUri, configuration, documentId)
    }

    /**
     * Sets/replaces image for specified pageId and page image type.
     * Uses image processor to make previews if needed.
     *
     * @param image original image bytearray
     * @param type page image type
     * @param documentId document id
     */
    internal fun setImageForId(
        image: ByteArray, existingPageId: String, documentId: String, type: PageFileType
    ) {
        // The target file is resolved before anything is written, so an existing file of that type
        // is overwritten in place.
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId, documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId, documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(
                existingPageId, documentId
            )
        }

        // Only DOCUMENT images get their preview regenerated. Replacing an ORIGINAL or
        // UNFILTERED_DOCUMENT image leaves its old preview untouched, so that preview may no
        // longer match.
        val previewImageFile = if (type == PageFileType.DOCUMENT) {
            pageStorage.getDocumentImagePreview(existingPageId, documentId)
        } else null

        // The full image is saved before the preview is made. The preview is built from the same
        // input image, not read back from the saved file.
        pageStorageProcessor.saveByteArrayTo(imageFile, image)
        previewImageFile?.let {
            pageStorageProcessor.createPreviewTo(it, image)
        }
    }

    /**
     * Sets/replaces image for specified pageId and page image type.
     * Uses image processor to make previews if needed.
     *
     * @param image original image bitmap
     * @param type page image type
     * @param documentId document id
     */
    internal fun setImageForId(
        image: Bitmap, existingPageId: String, documentId: String, type: PageFileType
    ) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId, documentId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId, documentId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(
                existingPageId, documentId
            )
        }

        // Same rule as the ByteArray overload: only DOCUMENT refreshes its preview.
        val previewImageFile = if (type == PageFileType.DOCUMENT) {
            pageStorage.getDocumentImagePreview(existingPageId, documentId)
        } else null

        pageStorageProcessor.saveBitmapTo(imageFile, image)
        previewImageFile?.let {
            pageStorageProcessor.createPreviewTo(it, image)
        }
    }

    /**
     * Removes all underlying page files including image files.
     *
     * @param pageId page Id
     * @param documentId document id
     */
    internal fun remove(pageId: String, documentId: String): Boolean {
        val pageDirectory = pageStorage.getPageDir(pageId, documentId)
        // A missing page directory counts as success. deleteRecursively returns false if any entry
        // could not be removed, and it may leave the directory partly deleted.
        return if (pageDirectory.exists()) {
            pageDirectory.deleteRecursively()
        } else {
            true
        }
    }

    /**
     * Removes all pages including image files.
     *
     * @param documentId document id
     */
    internal fun removeAll(documentId: String): Boolean {
        val pagesDirectory = pageStorage.getPagesDirectory(documentId)
        // Same contract as remove: an absent directory returns true, and false means some files
        // survived.
        return if (pagesDirectory.exists()) {
            pagesDirectory.deleteRecursively()
        } else {
            true
        }
    }

    /**
     * Removes specified pages including image files.
     * @param pageIds list of pages Ids
     * @param documentId document id
     */
    internal fun removeAll(pageIds: List<String>, documentId: String) {
        val pagesDirectory = pageStorage.getPagesDirectory(documentId)
        if (!pagesDirectory.exists()) {
            return
        }

        // listFiles returns null when the path is not a readable directory, and then nothing is
        // removed.
        val files = pagesDirectory.listFiles() ?: return

        // Only direct children whose name equals a page id are matched. Ids with nothing on disk
        // are ignored, and the result of each delete is not reported.
        files.filter {
            pageIds.contains(it.name)
        }.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * Returns list of stored page ids
     * @param documentId document id
     */
    @Throws(IOException::class)
    internal fun getStoredPages(documentId: String): List<String> {
        return pageStorage.getStoredPages(documentId)
    }

    /**
     * Removes all pages excluding specified list of pages
     * @param pageIds list of pages Ids which won't be removed
     * @param documentId document id
     */
    internal fun removeAllExcept(pageIds: List<String>, documentId: String) {
        // An empty pageIds list makes every entry in the pages directory a target for deletion. A
        // missing directory gives a null listFiles and an early return.
        val files = pageStorage.getPagesDirectory(documentId).listFiles() ?: return

        files.filterNot {
            pageIds.contains(it.name)
        }.forEach {
            it.deleteRecursively()
        }
    }

}
