package io.gallero.sdk.imageprocessing

/**
 * Specifies the document cropping optimization mode for crop.
 */
enum class DocumentCropOptimization {
    /**
     * Crop is applied to the selected area as is.
     */
    NONE,

    /**
     * Crop algorithm assumes that the selected area is a valid convex polygon. In this
     * mode aspect ratio of the selected area may also be slightly changed for better rotation by
     * one of the multiples of 90 degrees.
     */
    OPTIMIZE_QUAD;

    /**
     * The constant name is the serialized form, so renaming a constant changes the JSON.
     */
    fun toJson(): String = this.name

    @Suppress("NAME_SHADOWING")
    companion object {
        /**
         * valueOf throws IllegalArgumentException for any string that is not an exact constant
         * name.
         */
        @JvmStatic
        fun fromJson(json: String): DocumentCropOptimization =
            valueOf(json)
    }
}
