/*
 * Holds the folder names for current and legacy page storage and the base file name for each
 * stored image variant of a page, shared by the code that reads and writes page files.
 */
package io.gallero.sdk.persistence.page

/**
 * Directory names and image types shared by the page storage.
 */
interface PageStorage {

    companion object {
        const val PAGES_DIR_NAME = "pages"
        const val LEGACY_PAGES_DIR_NAME = "snapping_pages"
        const val LEGACY_DRAFT_PAGES_DIR_NAME = "draft_snapping_pages"
    }

    /**
     * Each constant carries a bare base name with no file extension.
     */
    enum class ImageType(val fileName: String) {
        ORIGINAL_IMAGE("original_image"),
        ORIGINAL_IMAGE_PREVIEW("original_image_preview"),
        DOCUMENT_IMAGE("document_image"),
        DOCUMENT_IMAGE_PREVIEW("document_image_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),
        FILTERED_PREVIEW("filtered_preview_")
    }
}
