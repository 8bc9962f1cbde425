package io.gallero.sdk.tiffgeneration

import kotlin.jvm.JvmStatic

enum class CompressionMode {

    NONE,

    /* CCITT modified Huffman RLE */
    CCITTRLE,

    /* CCITT Group 3 fax encoding (T.4) */
    CCITT_T4,

    /* CCITT Group 4 fax encoding (T.6) */
    CCITT_T6,

    /* Lempel-Ziv & Welch */
    LZW,

    /* JPEG DCT compression */
    JPEG,

    /* Word-aligned CCITT RLE */
    CCITTRLEW,

    /* Macintosh RLE */
    PACKBITS,

    /* Deflate compression */
    DEFLATE,
    ADOBE_DEFLATE;

    /**
     * The constant name is the JSON form, so renaming a constant changes serialized output.
     */
    fun toJson() = name

    companion object {
        /**
         * Case-sensitive; an unknown name throws IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String): CompressionMode = valueOf(json)
    }

}
