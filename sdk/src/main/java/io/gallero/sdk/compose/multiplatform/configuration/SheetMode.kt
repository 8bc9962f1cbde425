package io.gallero.sdk.compose.multiplatform.configuration

/**
 * Initial mode of the bottom sheet.
 * */
enum class SheetMode {
    BUTTON,
    /** Sheet is collapsed. */
    COLLAPSED_SHEET;

    fun toJson(): String = name

    companion object {
        /**
         * valueOf matches names case-sensitively and throws IllegalArgumentException for any other
         * string.
         */
        fun fromJson(json: String) = valueOf(json)
    }
}
