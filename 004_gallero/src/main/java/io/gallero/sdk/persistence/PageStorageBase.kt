/*
 * Builds the on-disk locations of each page's image files: each page has a subfolder named by its
 * id under pagesDirectory, and each image variant is a fixed file name inside it, optionally
 * suffixed with the configured format extension. Each getter resolves pagesDirectory again when
 * called. The getters only build File objects; only storedPages touches the disk, to list entries.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException

abstract class PageStorageBase(private val pageStorageSettings: PageStorageSettings) : PageStorage {

    /**
     * Declares IOException so callers handle a failure in producing pagesDirectory; nothing is
     * cached here.
     */
    @Throws(IOException::class)
    private fun resolvePagesDirectory(): File {
        return pagesDirectory
    }

    /**
     * Plain concatenation, so any separator must already be part of formatExtension; with the
     * setting off, the bare name is returned unchanged.
     */
    private fun withFormatExtension(imageTypeName: String): String {
        var name = imageTypeName
        if (pageStorageSettings.addImageFileFormatExtension)
            name += pageStorageSettings.imageFormat.formatExtension
        return name
    }

    override fun getPageDir(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId)
    }

    override fun getOriginalImage(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.ORIGINAL_IMAGE.fileName))
    }

    override fun getOriginalImagePreview(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))
    }

    override fun getDocumentImage(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.DOCUMENT_IMAGE.fileName))
    }

    override fun getDocumentImagePreview(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))
    }

    /**
     * The filter name is joined before the extension, so each filter gets its own preview file per
     * page.
     */
    override fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.FILTERED_PREVIEW.fileName + filterType.filterName))
    }

    override fun getUnfilteredDocumentImage(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))
    }

    override fun getUnfilteredDocumentImagePreview(pageId: String): File {
        return FileUtils.getFile(resolvePagesDirectory(), pageId, withFormatExtension(ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))
    }

    override val storedPages: List<String>
        get() {
            // File.list() returns null when the directory is missing or cannot be read, which gives an
            // empty list. Entry order is unspecified.
            return resolvePagesDirectory().list()?.asList() ?: emptyList()
        }
}
