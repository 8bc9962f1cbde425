/*
 * Maps page ids to files in the pages directory, one subdirectory per page holding its image
 * variants. Each single-file getter joins the page directory with an image type's file name,
 * passed through appendImageExtension so the settings decide the extension. Those getters only
 * build paths, while getFilteredImagePreviews and getStoredPages read the directory.
 */
package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage.ImageType
import io.gallero.sdk.persistence.page.PageStorageSettings
import java.io.File

@Deprecated("Use new Document API instead.")
abstract class PageStorageBase(pageStorageSettings: PageStorageSettings) : LegacyPageStorage {

    val settings: PageStorageSettings = pageStorageSettings

    override fun getPageDir(pageId: String): File = pagesDirectory.resolve(pageId)

    override fun getOriginalImage(pageId: String): File =
            pagesDirectory.resolve(pageId)
                    .resolve(ImageType.ORIGINAL_IMAGE.fileName.appendImageExtension())

    override fun getOriginalImagePreview(pageId: String): File =
            pagesDirectory.resolve(pageId)
                    .resolve(ImageType.ORIGINAL_IMAGE_PREVIEW.fileName.appendImageExtension())

    override fun getDocumentImage(pageId: String): File =
            pagesDirectory.resolve(pageId)
                    .resolve(ImageType.DOCUMENT_IMAGE.fileName.appendImageExtension())

    override fun getDocumentImagePreview(pageId: String): File =
            pagesDirectory.resolve(pageId)
                    .resolve(ImageType.DOCUMENT_IMAGE_PREVIEW.fileName.appendImageExtension())

    /**
     * The name is the filtered-preview prefix plus the filter's runtime class name, so filters of
     * the same class share one preview file regardless of their parameters.
     */
    override fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File =
            pagesDirectory.resolve(pageId)
                    .resolve(
                            (ImageType.FILTERED_PREVIEW.fileName + parametricFilter.javaClass.name)
                                    .appendImageExtension()
                    )

    override fun getFilteredImagePreviews(pageId: String): List<File> {
        val pageDir = pagesDirectory.resolve(pageId)
        if (!pageDir.exists()) return emptyList()
        // Matching is by prefix only, so any file whose name starts with the prefix is returned,
        // whatever follows it; a null listing yields an empty list.
        return pageDir.listFiles { _, name -> name.startsWith(ImageType.FILTERED_PREVIEW.fileName) }?.asList() ?: emptyList()
    }

    override fun getUnfilteredDocumentImage(pageId: String): File =
            pagesDirectory.resolve(pageId)
                    .resolve(ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName.appendImageExtension())

    override fun getUnfilteredDocumentImagePreview(pageId: String): File =
            pagesDirectory.resolve(pageId)
                    .resolve(ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName.appendImageExtension())

    /**
     * Every entry name counts as a page id; a null result from list() gives an empty list.
     */
    override fun getStoredPages(): List<String> =
            pagesDirectory.list()?.asList() ?: emptyList<String>()

    /**
     * With the flag off, names stay bare, so files written under the other setting are not found.
     */
    fun String.appendImageExtension(): String =
            if (settings.addImageFileFormatExtension)
                this + settings.imageFormat.formatExtension
            else
                this
}
