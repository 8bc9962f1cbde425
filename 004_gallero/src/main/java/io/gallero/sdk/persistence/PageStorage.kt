/*
 * Resolves, for a page id, the File holding each kind of page image and its preview, plus the
 * page's directory and the root of all pages; each accessor may throw IOException.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.IOException

interface PageStorage {

    /**
     * Each constant pairs an image kind with a fixed file name, giving a full image and a preview
     * entry for original, document and unfiltered document.
     */
    enum class ImageType(val fileName: String) {
        ORIGINAL_IMAGE("original_image"),
        ORIGINAL_IMAGE_PREVIEW("original_image_preview"),
        DOCUMENT_IMAGE("document_image"),
        DOCUMENT_IMAGE_PREVIEW("document_image_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),
        FILTERED_PREVIEW("filtered_preview_")
    }

    @Throws(IOException::class)
    fun getPageDir(pageId: String): File

    @Throws(IOException::class)
    fun getOriginalImage(pageId: String): File

    @Throws(IOException::class)
    fun getOriginalImagePreview(pageId: String): File

    @Throws(IOException::class)
    fun getDocumentImage(pageId: String): File

    @Throws(IOException::class)
    fun getUnfilteredDocumentImage(pageId: String): File

    @Throws(IOException::class)
    fun getDocumentImagePreview(pageId: String): File

    @Throws(IOException::class)
    fun getUnfilteredDocumentImagePreview(pageId: String): File

    /**
     * PageFileStorage treats each child here whose name equals a page id as that page, deleting
     * whole children to remove pages.
     */
    @get:Throws(IOException::class)
    val pagesDirectory: File

    @get:Throws(IOException::class)
    val storedPages: List<String>

    /**
     * PageFileStorage calls this for every ImageFilterType value to delete a page's filtered
     * previews.
     */
    @Throws(IOException::class)
    fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File

}
