package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage
import java.io.File
import java.io.IOException

/**
 * Legacy interface to access and manage files of scanned pages.
 */
@Deprecated("Use new Document API instead.")
interface LegacyPageStorage : PageStorage {

    /**
     * Gives [File] to a folder, where all your scans will be stored in.
     */
    @Throws(IOException::class)
    fun getPagesDirectory(): File

    /**
     * Returns the [File] pointing to the folder of the given pageId.
     *
     * @param pageId The pages ID.
     */
    @Throws(IOException::class)
    fun getPageDir(pageId: String): File

    /**
     * Fetches the original image of a page.
     */
    @Throws(IOException::class)
    fun getOriginalImage(pageId: String): File

    /**
     * Fetches the down sampled original image of a page.
     */
    @Throws(IOException::class)
    fun getOriginalImagePreview(pageId: String): File

    /**
     * Fetches the image of a page with filters and crop applied.
     */
    @Throws(IOException::class)
    fun getDocumentImage(pageId: String): File

    /**
     * Fetches the page image cropped by the selected polygon, without filters.
     */
    @Throws(IOException::class)
    fun getUnfilteredDocumentImage(pageId: String): File

    /**
     * Fetches the down sampled document image used for preview/thumbnail.
     */
    @Throws(IOException::class)
    fun getDocumentImagePreview(pageId: String): File

    /**
     * Fetches the down sampled document image without filters used for preview/thumbnail.
     */
    @Throws(IOException::class)
    fun getUnfilteredDocumentImagePreview(pageId: String): File

    /**
     * Fetches a list of stored pages.
     */
    @Throws(IOException::class)
    fun getStoredPages(): List<String>

    /**
     * Fetches the down sampled preview of a stored page with the given filter applied.
     */
    @Throws(IOException::class)
    fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File

    /**
     * Fetches all filter previews for the given pageId.
     */
    @Throws(IOException::class)
    fun getFilteredImagePreviews(pageId: String): List<File>
}
