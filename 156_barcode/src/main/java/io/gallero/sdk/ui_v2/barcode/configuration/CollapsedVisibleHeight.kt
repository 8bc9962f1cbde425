/*
 * Two-value enum with a string round-trip: toJson writes the constant's name and fromJson reads it
 * back.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class CollapsedVisibleHeight {
    SMALL,
    LARGE;

    fun toJson(): String {
        return when (this) {
            SMALL -> "SMALL"
            LARGE -> "LARGE"
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so a string such as "small" throws
         * IllegalArgumentException.
         */
        fun fromJson(value: String): CollapsedVisibleHeight {
            return when (value) {
                "SMALL" -> SMALL
                "LARGE" -> LARGE
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}
