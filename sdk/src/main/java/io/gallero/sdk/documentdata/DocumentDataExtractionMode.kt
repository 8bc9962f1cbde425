package io.gallero.sdk.documentdata

/**
 * Represents the different document data extraction methods.
 */
enum class DocumentDataExtractionMode {
    /**
     * Extraction from the live camera video stream.
     */
    LIVE,

    /**
     * Extracts the document data from a single image.
     */
    SINGLE_SHOT;

    /**
     * The JSON form is the constant name, so renaming a constant changes it.
     */
    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDataExtractionMode {
            // Unknown or differently cased strings throw IllegalArgumentException.
            return DocumentDataExtractionMode.valueOf(json)
        }
    }

}
