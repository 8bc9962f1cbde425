/*
 * Names the two modes for scanning several barcodes and converts each mode to and from its JSON
 * string.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MultipleBarcodesScanningMode {
    COUNTING,
    UNIQUE;

    fun toJson(): String = when (this) {
        COUNTING -> "COUNTING"
        UNIQUE -> "UNIQUE"
    }

    companion object {
        /**
         * Unlisted or differently cased input throws IllegalArgumentException; no default mode is
         * chosen.
         */
        fun fromJson(value: String): MultipleBarcodesScanningMode = when (value) {
            "COUNTING" -> COUNTING
            "UNIQUE" -> UNIQUE
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}
