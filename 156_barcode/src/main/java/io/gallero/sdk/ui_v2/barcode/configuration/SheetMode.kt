/*
 * Two sheet modes with string conversion: toJson gives the constant's own name and fromJson maps
 * that name back.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class SheetMode {
    BUTTON,
    COLLAPSED_SHEET;

    fun toJson(): String = when (this) {
        BUTTON -> "BUTTON"
        COLLAPSED_SHEET -> "COLLAPSED_SHEET"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string throws.
         */
        fun fromJson(value: String): SheetMode = when (value) {
            "BUTTON" -> BUTTON
            "COLLAPSED_SHEET" -> COLLAPSED_SHEET
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}
