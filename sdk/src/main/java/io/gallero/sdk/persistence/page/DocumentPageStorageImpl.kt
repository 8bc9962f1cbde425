/*
 * Maps document and page IDs to File paths under the document directory that DocumentStorage
 * returns, and touches the disk only in the two listing methods. Every page image lives at
 * documentDir/pages/pageId/<type file name>, and the format extension is added when the settings
 * ask for it, so code that writes images and code that reads them through this class agree on the
 * names.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.document.DocumentStorage
import java.io.File

class DocumentPageStorageImpl(
    private val pageStorageSettings: PageStorageSettings,
    private val documentStorage: DocumentStorage
) : DocumentPageStorage {

    /**
     * Only builds the path and does not create the directory; the caller must make it before
     * writing, as DocumentPageStorageProcessor does.
     */
    override fun getPagesDirectory(documentId: String): File = documentStorage.getDocumentDir(documentId).resolve("pages")

    override fun getPageDir(pageId: String, documentId: String): File = getPagesDirectory(documentId).resolve(pageId)

    override fun getOriginalImage(pageId: String, documentId: String): File = getPageDir(pageId, documentId).resolve(appendFormatExtension(PageStorage.ImageType.ORIGINAL_IMAGE.fileName))

    override fun getOriginalImagePreview(pageId: String, documentId: String): File = getPageDir(pageId, documentId).resolve(appendFormatExtension(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))

    override fun getDocumentImage(pageId: String, documentId: String): File = getPageDir(pageId, documentId).resolve(appendFormatExtension(PageStorage.ImageType.DOCUMENT_IMAGE.fileName))

    override fun getDocumentImagePreview(pageId: String, documentId: String): File = getPageDir(pageId, documentId).resolve(appendFormatExtension(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * The filter's fully qualified class name and a hash of its JSON follow the FILTERED_PREVIEW
     * prefix. Previews are therefore kept per filter class and parameter values.
     */
    override fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File = getPageDir(pageId, documentId).resolve(appendFormatExtension("${PageStorage.ImageType.FILTERED_PREVIEW.fileName}${parametricFilter::class.java.name}_${parametricFilter.toJson().toString().hashCode()}"))

    /**
     * Matches any file whose name starts with the FILTERED_PREVIEW prefix, whatever the filter or
     * extension; listFiles returns null for a missing or unreadable directory, which becomes an
     * empty list.
     */
    override fun getFilteredImagePreviews(pageId: String, documentId: String): List<File> = getPageDir(pageId, documentId).listFiles { _, name -> name.startsWith(PageStorage.ImageType.FILTERED_PREVIEW.fileName) }?.asList() ?: emptyList()

    override fun getUnfilteredDocumentImage(pageId: String, documentId: String): File = getPageDir(pageId, documentId).resolve(appendFormatExtension(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))

    override fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File = getPageDir(pageId, documentId).resolve(appendFormatExtension(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * Returns the raw entry names under pages, one directory per page ID, and any other entry
     * there is listed too; a missing directory gives an empty list.
     */
    override fun getStoredPages(documentId: String): List<String> = getPagesDirectory(documentId).list()?.asList() ?: emptyList()

    /**
     * Used for every fixed image name and for filtered preview names, so changing
     * addImageFileFormatExtension changes which files all these paths point at.
     */
    private fun appendFormatExtension(fileName: String) = if (pageStorageSettings.addImageFileFormatExtension) {
        fileName + pageStorageSettings.imageFormat.formatExtension
    } else {
        fileName
    }

}
