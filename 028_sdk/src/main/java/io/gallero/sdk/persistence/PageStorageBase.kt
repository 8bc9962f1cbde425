/*
 * Resolves every page path from one root: a page directory is pagesDirectory/pageId, and each
 * image file sits directly inside it, named from PageStorage.ImageType plus an optional format
 * extension. Subclasses supply only pagesDirectory, and the settings object decides the extension
 * for all file names. Listing the root's entries yields the stored page ids, so any entry in that
 * directory counts as a page.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType

import java.io.File

import org.apache.commons.io.FileUtils

abstract class PageStorageBase(
    private val pageStorageSettings: PageStorageSettings
) : PageStorage {

    /**
     * This is a getter, not a stored value, so pagesDirectory is read again on every path lookup.
     */
    private val pagesDir: File
        get() = pagesDirectory

    override fun getPageDir(pageId: String): File =
        FileUtils.getFile(pagesDir, pageId)

    override fun getOriginalImage(pageId: String): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.ORIGINAL_IMAGE.fileName)
        )

    override fun getOriginalImagePreview(pageId: String): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName)
        )

    override fun getDocumentImage(pageId: String): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.DOCUMENT_IMAGE.fileName)
        )

    override fun getDocumentImagePreview(pageId: String): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName)
        )

    /**
     * The filter name goes after the FILTERED_PREVIEW prefix and before any extension, so each
     * filter gets its own file next to the page's other images.
     */
    override fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.FILTERED_PREVIEW.fileName + filterType.filterName)
        )

    override fun getUnfilteredDocumentImage(pageId: String): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName)
        )

    override fun getUnfilteredDocumentImagePreview(pageId: String): File =
        FileUtils.getFile(
            pagesDir,
            pageId,
            getFileName(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName)
        )

    /**
     * File.list returns null when the root is missing or cannot be read, and that case yields an
     * empty list instead.
     */
    override fun getStoredPages(): List<String>  = pagesDir.list()?.asList() ?: emptyList()

    // Appends the image format extension when the settings ask for it.
    private fun getFileName(imageTypeName: String): String {
        return if (pageStorageSettings.addImageFileFormatExtension) {
            imageTypeName + pageStorageSettings.imageFormat.formatExtension
        } else {
            imageTypeName
        }
    }

}
