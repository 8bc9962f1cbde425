package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage
import java.io.File

/**
 * Maps page ids to the files of the legacy page layout. The two storages shown share every getter
 * through PageStorageBase and differ only in how they resolve pagesDirectory: one uses a
 * caller-given path, the other uses the app's internal files directory.
 */
@Deprecated("Use new Document API instead.")
interface LegacyPageStorage : PageStorage {

    /**
     * The directory where all snapped pages are saved.
     */
    val pagesDirectory: File

    /**
     * The directory of a specified page.
     */
    fun getPageDir(pageId: String): File

    /**
     * The original snapped image of a specified page.
     */
    fun getOriginalImage(pageId: String): File

    /**
     * The original snapped preview image of a specified page.
     */
    fun getOriginalImagePreview(pageId: String): File

    /**
     * The cropped image of a specified page.
     */
    fun getDocumentImage(pageId: String): File

    /**
     * The cropped image of a specified page with no filter applied.
     */
    fun getUnfilteredDocumentImage(pageId: String): File

    /**
     * The cropped preview image of a specified page.
     */
    fun getDocumentImagePreview(pageId: String): File

    /**
     * The cropped preview image of a specified page with no filter applied.
     */
    fun getUnfilteredDocumentImagePreview(pageId: String): File

    /**
     * Get a list of stored page ids.
     */
    fun getStoredPages(): List<String>

    /**
     *  The filtered preview image of a specified page.
     */
    fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File

    /**
     *  The image previews of a specified page.
     */
    fun getFilteredImagePreviews(pageId: String): List<File>
}
