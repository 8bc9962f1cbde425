package io.gallero.sdk.image

@Suppress("EnumEntryName")
enum class ColorConversion {
    /**
     * Converts the loaded image to be saved as grayscale.
     */
    GRAY,
    /**
     * Converts the loaded image to be saved as color.
     */
    COLOR,
    /**
     * Saves the loaded image in its original configuration, be it color or grayscale.
     */
    ANY_COLOR,
    /**
     * No conversion. The loaded image is saved as is, useful for reprocessing or exporting images from modular document.
     */
    UNCHANGED;

    fun toJson() = name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for unknown names; toJson
         * output always reads back.
         */
        @JvmStatic
        fun fromJson(json: String): ColorConversion = valueOf(json)
    }
}
