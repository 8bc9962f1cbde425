package io.gallero.sdk.persistence.page

import io.gallero.sdk.imageprocessing.ParametricFilter
import java.io.File

/**
 * SDK Interface for accessing internal page storage methods.
 *
 * @see DocumentStorage
 */
interface DocumentPageStorage : PageStorage {

    /**
     * Returns the folder holding all page folders of document [documentId]. Each page has its own
     * subfolder named by its page ID.
     */
    fun getPagesDirectory(documentId: String): File

    /**
     * @return The directory which represents a page with ID [pageId] which belongs to a
     * document with ID [documentId].
     */
    fun getPageDir(pageId: String, documentId: String): File

    /**
     * @return The file storing the original image of a page with ID [pageId] which
     * belongs to a document with ID [documentId].
     */
    fun getOriginalImage(pageId: String, documentId: String): File

    /**
     * @return The file storing the original image preview of a page with ID [pageId]
     * which belongs to a document with ID [documentId].
     */
    fun getOriginalImagePreview(pageId: String, documentId: String): File

    /**
     * @return The file storing the processed document image
     * of a page with ID [pageId] which belongs to a document with ID [documentId].
     */
    fun getDocumentImage(pageId: String, documentId: String): File

    /**
     * @return The file storing the unfiltered document image
     * of a page with ID [pageId] which belongs to a document with ID [documentId].
     */
    fun getUnfilteredDocumentImage(pageId: String, documentId: String): File

    /**
     * @return The file storing the processed document image preview
     * of a page with ID [pageId] which belongs to a document with ID [documentId].
     */
    fun getDocumentImagePreview(pageId: String, documentId: String): File

    /**
     * @return The file storing the unfiltered document image preview
     * of a page with ID [pageId] which belongs to a document with ID [documentId].
     */
    fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File

    /**
     * @return The list of names of pages that are stored for a document with ID [documentId].
     */
    fun getStoredPages(documentId: String): List<String>

    /**
     * Returns the preview file for the page with [parametricFilter] applied. The file name comes
     * from the filter's class and values, so two filters of the same class with different values
     * get a file each.
     */
    fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File

    /**
     * Lists the filtered previews stored in the page folder. The list is empty when there are none
     * or the folder can't be read.
     */
    fun getFilteredImagePreviews(pageId: String, documentId: String): List<File>
}
