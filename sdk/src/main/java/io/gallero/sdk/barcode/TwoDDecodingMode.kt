/*
 * Two effort levels for 2D decoding, stored in JSON by constant name.
 */
package io.gallero.sdk.barcode

/**
 * Decoding mode for 2D barcodes
 */
enum class TwoDDecodingMode {
    LOW_EFFORT,
    HIGH_EFFORT;

    fun toJson(): String =
        this.name

    companion object {
        /**
         * Throws IllegalArgumentException unless the string exactly matches a constant name.
         */
        @JvmStatic fun fromJson(json: String): TwoDDecodingMode = valueOf(json)
    }
}
