package io.gallero.sdk.persistence.page

/**
 * Page storage layer
 *
 */
public interface PageStorage {
    /**
     * Image type as file name
     */
    public enum class ImageType(public val fileName: String) {
        /**
         * These strings are the stored file names. Renaming one means files already written under
         * the old name are no longer found.
         */
        ORIGINAL_IMAGE("original_image"),
        ORIGINAL_IMAGE_PREVIEW("original_image_preview"),
        DOCUMENT_IMAGE("document_image"),
        DOCUMENT_IMAGE_PREVIEW("document_image_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),
        /**
         * Unlike the other names, this one ends with an underscore.
         */
        FILTERED_PREVIEW("filtered_preview_")
    }

    /**
     * These values are directory names on disk. Changing one changes which existing directory it
     * refers to.
     */
    public companion object {
        /**
         * Directory name for `pages`
         */
        public const val PAGES_DIR_NAME: String = "pages"

        /**
         * Directory name for `snapping_pages`
         */
        public const val LEGACY_PAGES_DIR_NAME: String = "snapping_pages"

        /**
         * Directory name for `draft_snapping_pages`
         */
        public const val LEGACY_DRAFT_PAGES_DIR_NAME: String = "draft_snapping_pages"
    }
}
