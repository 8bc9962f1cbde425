package io.gallero.sdk.image

/**
 * Different rotation types used for Gallero SDK's image processing.
 */
enum class ImageRotation {
    /**
     * No rotation
     */
    NONE,

    /**
     * Rotate 90° clockwise
     */
    CLOCKWISE_90,

    /**
     * Rotate 180° clockwise (equivalent to 180° counter-clockwise)
     */
    CLOCKWISE_180,

    /**
     * Rotate 90° counter-clockwise
     */
    COUNTERCLOCKWISE_90;

    /** @suppress */
    fun toJson(): String = name;

    /** @suppress */
    companion object {
        /**
         * Lets Java call fromJson without going through Companion. valueOf throws
         * IllegalArgumentException for any text that is not an exact, case-sensitive constant
         * name.
         */
        @JvmStatic
        fun fromJson(json: String): ImageRotation = ImageRotation.valueOf(json)
    }
}
