/*
 * Declares where each page of a document keeps its files: a pages directory inside the document,
 * one directory per page, and a fixed file for each image variant inside it. Every method takes
 * the document id alongside the page id, so a page's files are found only through the document
 * that owns it. Filtered previews are kept one per filter and can also be listed all together.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.imagefilters.ParametricFilter
import java.io.File
import java.io.IOException

/** Page storage which is bound to certain document. */
public interface DocumentPageStorage : PageStorage {
    /** Directory which contains pages. */
    @Throws(IOException::class)
    public fun getPagesDirectory(documentId: String): File
    /** Page's directory containing page images and additional files. */
    @Throws(IOException::class)
    public fun getPageDir(pageId: String, documentId: String): File

    /** Page's image of different types. */
    @Throws(IOException::class)
    public fun getOriginalImage(pageId: String, documentId: String): File
    @Throws(IOException::class)
    public fun getOriginalImagePreview(pageId: String, documentId: String): File
    @Throws(IOException::class)
    public fun getDocumentImage(pageId: String, documentId: String): File
    @Throws(IOException::class)
    public fun getUnfilteredDocumentImage(pageId: String, documentId: String): File
    @Throws(IOException::class)
    public fun getDocumentImagePreview(pageId: String, documentId: String): File
    @Throws(IOException::class)
    public fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File
    /**
     * Returns the entry names in the pages directory, which are the ids of the stored pages.
     */
    @Throws(IOException::class)
    public fun getStoredPages(documentId: String): List<String>
    /**
     * Gives the file for one filter's preview, so each filter applied to a page has its own file.
     */
    @Throws(IOException::class)
    public fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File

    /** Page's filtered image previews. */
    @Throws(IOException::class)
    public fun getFilteredImagePreviews(pageId: String, documentId: String): List<File>
}
