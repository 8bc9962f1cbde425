/*
 * Maps page ids to image file paths under the directory returned by getPagesDirectory(), as
 * pagesDirectory/pageId/name. Each name is an ImageType file name, optionally followed by the
 * configured format extension. Filtered previews add a filter name after the FILTERED_PREVIEW
 * prefix, and listing finds them by that prefix. Path getters only build File objects and never
 * create or check files; only the listing methods touch the disk.
 */
package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage.ImageType.DOCUMENT_IMAGE
import io.gallero.sdk.persistence.page.PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW
import io.gallero.sdk.persistence.page.PageStorage.ImageType.FILTERED_PREVIEW
import io.gallero.sdk.persistence.page.PageStorage.ImageType.ORIGINAL_IMAGE
import io.gallero.sdk.persistence.page.PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW
import io.gallero.sdk.persistence.page.PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE
import io.gallero.sdk.persistence.page.PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.IOException

@Deprecated("Use new Document API instead.")
abstract class PageStorageBase(
    val settings: PageStorageSettings
) : LegacyPageStorage {

    /**
     * With addImageFileFormatExtension off, the name is returned unchanged; otherwise
     * formatExtension is concatenated with no separator added, so any dot must come from the
     * extension itself.
     */
    private fun appendFormatExtension(imageTypeName: String): String {
        var finalName = imageTypeName
        if (settings.addImageFileFormatExtension) {
            finalName += settings.imageFormat.formatExtension
        }
        return finalName
    }

    /**
     * The directory is only resolved, not created, so it may not exist yet.
     */
    override fun getPageDir(pageId: String): File {
        return getPagesDirectory().resolve(pageId)
    }

    override fun getOriginalImage(pageId: String): File {
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(ORIGINAL_IMAGE.fileName)
        )
    }

    override fun getOriginalImagePreview(pageId: String): File {
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(ORIGINAL_IMAGE_PREVIEW.fileName)
        )
    }

    override fun getDocumentImage(pageId: String): File {
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(DOCUMENT_IMAGE.fileName)
        )
    }

    override fun getDocumentImagePreview(pageId: String): File {
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(DOCUMENT_IMAGE_PREVIEW.fileName)
        )
    }

    /**
     * A LegacyFilter is named by the ImageFilterType looked up from its code; any other filter
     * uses its JVM class name, so two instances of one class with different parameters resolve to
     * the same file.
     */
    override fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File {
        val filterName: String =
            if (parametricFilter is LegacyFilter) ImageFilterType.getByCode(parametricFilter.filterType)
                .filterName else parametricFilter.javaClass.name
        // The filter name sits between the prefix and the extension, keeping the FILTERED_PREVIEW
        // prefix that getFilteredImagePreviews matches on.
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(FILTERED_PREVIEW.fileName + filterName)
        )
    }

    override fun getFilteredImagePreviews(pageId: String): List<File> {
        val pageDir = getPagesDirectory().resolve(pageId)
        // A page with no directory yields an empty list; a null from listFiles, on an I/O error,
        // is turned into an empty list below.
        if (!pageDir.exists()) return emptyList()
        val files = pageDir.listFiles { dir: File, name: String -> isFilteredPreviewName(dir, name) }
        return if (files != null) files.asList() else emptyList()
    }

    /**
     * Only the prefix is checked, so any file starting with it counts, whatever its extension.
     */
    private fun isFilteredPreviewName(dir: File, name: String): Boolean =
        name.startsWith(FILTERED_PREVIEW.fileName)

    override fun getUnfilteredDocumentImage(pageId: String): File {
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(UNFILTERED_DOCUMENT_IMAGE.fileName)
        )
    }

    override fun getUnfilteredDocumentImagePreview(pageId: String): File {
        return getPagesDirectory().resolve(pageId).resolve(
            appendFormatExtension(UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName)
        )
    }

    // File.list() returns null when the directory can't be read
    override fun getStoredPages(): List<String> = getPagesDirectory().list()?.asList().orEmpty()

    @Throws(IOException::class)
    fun pagesDirectory(): File = getPagesDirectory()

}
