package io.gallero.sdk.pdfgeneration

enum class ResamplingMethod {

    /**
     *
     *
     * No change of the image resolution.
     */
    NONE,

    /**
     *
     *
     * Nearest neighbour interpolation.
     */
    NEAREST,

    /**
     *
     *
     * Bilinear interpolation.
     */
    LINEAR,

    /**
     *
     *
     * Bicubic interpolation.
     */
    CUBIC,

    /**
     *
     *
     * Lanczos resampling over 4x4 neighborhood.
     */
    LANCZOS4,

    /**
     *
     *
     * Resampling using pixel area relation.
     */
    AREA;


    fun toJson(): String {
        // Renaming a constant changes its stored JSON form.
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ResamplingMethod {
            // Matches constant names exactly, so unknown or differently cased text throws
            // IllegalArgumentException.
            return valueOf(json)
        }
    }
}
