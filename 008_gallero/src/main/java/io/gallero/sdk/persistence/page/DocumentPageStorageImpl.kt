/*
 * Resolves page files as documentDir/pages/pageId/name, where name is the image type's file name
 * plus the image format extension when the settings ask for one. The document directory comes from
 * DocumentStorage, and every image getter builds on getPageDir in turn. Filtered previews share
 * one name prefix, so a prefix filter finds them all, and a missing directory is listed as empty.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.process.ImageFilterType
import java.io.File

/** Page storage bound to document. */
internal class DocumentPageStorageImpl(
        private val settings: PageStorageSettings,
        private val documentStorage: DocumentStorage
    ) : DocumentPageStorage {

    companion object {
        /**
         * Matches by prefix alone, so every filtered preview, whatever filter name follows the
         * prefix, is accepted.
         */
        private fun acceptFilteredPreview(dir: File, name: String): Boolean =
            name.startsWith(ImageType.FILTERED_PREVIEW.fileName)
    }

    override fun getPagesDirectory(documentId: String): File =
        documentStorage.getDocumentDir(documentId).resolve("pages")

    override fun getPageDir(pageId: String, documentId: String): File =
        getPagesDirectory(documentId).resolve(pageId)

    override fun getOriginalImage(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.ORIGINAL_IMAGE.fileName))

    override fun getOriginalImagePreview(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))

    override fun getDocumentImage(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.DOCUMENT_IMAGE.fileName))

    override fun getDocumentImagePreview(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))

    override fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File {
        // Legacy filters are keyed by their filter type name and others by class name and a hash
        // of their JSON, so two filters of one class with different parameters get a file each.
        val filterName = when (parametricFilter) {
            is LegacyFilter -> ImageFilterType.getByCode(parametricFilter.filterType).filterName
            else -> parametricFilter.javaClass.name + "_" + parametricFilter.toJson().toString().hashCode()
        }

        // The file name is the filtered preview prefix followed by the filter name, then the
        // optional format extension.
        return getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.FILTERED_PREVIEW.fileName + filterName))
    }

    /**
     * A page directory that is missing or cannot be listed gives an empty list instead of null.
     */
    override fun getFilteredImagePreviews(pageId: String, documentId: String): List<File> =
        getPageDir(pageId, documentId).listFiles(::acceptFilteredPreview)?.asList() ?: emptyList()

    override fun getUnfilteredDocumentImage(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))

    override fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File =
        getPageDir(pageId, documentId).resolve(appendFormatExtension(ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * Lists names of every entry in the pages directory, or an empty list when it is missing.
     */
    override fun getStoredPages(documentId: String): List<String> =
        getPagesDirectory(documentId).list()?.asList() ?: emptyList()


    /**
     * The extension is appended only when addImageFileFormatExtension is on; otherwise the image
     * type name is used unchanged.
     */
    private fun appendFormatExtension(imageTypeName: String): String {
        var fileName = imageTypeName
        if (settings.addImageFileFormatExtension) {
            fileName += settings.imageFormat.formatExtension
        }
        return fileName
    }

}
