package io.gallero.sdk.document

/**
 * The detection mode for the document scan detection
 */

enum class DocumentScannerEngineMode {

    /**
     * This detection mode uses a machine learning algorithm.
     */
    ML,

    /**
     * This is the legacy detection.
     */
    LEGACY;



    fun toJson(): String {
        return name
    }



    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentScannerEngineMode {
            // Throws IllegalArgumentException unless the string exactly matches ML or LEGACY.
            return valueOf(json)
        }
    }
}
