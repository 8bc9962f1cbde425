/*
 * Declares where a page's files live: one directory per page id under a shared pages directory,
 * with each image kind mapped to a file location inside it. Implementations turn a page id into
 * File paths, and callers read and write those paths themselves.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType

import java.io.File
import java.io.IOException

/**
 * Storage of page data (images).
 */
interface PageStorage {

    @get:Throws(IOException::class)
    val pagesDirectory: File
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
    @Throws(IOException::class)
    fun getStoredPages(): List<String>
    @Throws(IOException::class)
    fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File

    /**
     * Base file names for each kind of page image. FILTERED_PREVIEW ends with an underscore
     * because a filter name is appended to it, which gives one preview file per filter.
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
}
