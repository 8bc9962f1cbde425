package io.gallero.tiffwriter.model

import kotlin.jvm.JvmField

enum class TIFFWriterCompressionOptions(@JvmField val id: Int) {
    /**
     * dump mode
     */
    COMPRESSION_NONE(1),
    /**
     * CCITT modified Huffman RLE
     */
    COMPRESSION_CCITTRLE(2),
    /**
     * CCITT Group 3 fax encoding
     */
    COMPRESSION_CCITTFAX3(3),
    /**
     * CCITT T.4 (TIFF 6 name)
     */
    COMPRESSION_CCITT_T4(COMPRESSION_CCITTFAX3.id),
    /**
     * CCITT Group 4 fax encoding
     */
    COMPRESSION_CCITTFAX4(4),
    /**
     * CCITT T.6 (TIFF 6 name)
     */
    COMPRESSION_CCITT_T6(COMPRESSION_CCITTFAX4.id),
    /**
     * Lempel-Ziv  & Welch
     */
    COMPRESSION_LZW(5),
    /**
     * CCITT modified Huffman RLE w/ word alignment
     */
    COMPRESSION_CCITTRLEW(32771),
    /**
     * Macintosh RLE
     */
    COMPRESSION_PACKBITS(32773),
    /**
     * ZIP-style deflate compression
     */
    COMPRESSION_DEFLATE(32946),
    /**
     * Adobe deflate compression
     */
    COMPRESSION_ADOBE_DEFLATE(8);

    /**
     * getByCode scans in declaration order, so an id shared with an alias returns the entry
     * declared first: 3 gives COMPRESSION_CCITTFAX3, never COMPRESSION_CCITT_T4.
     */
    companion object {
        /**
         * Unknown codes fall back to COMPRESSION_NONE instead of throwing.
         */
        @JvmStatic
        fun getByCode(code: Int) = values().firstOrNull { it.id == code } ?: COMPRESSION_NONE
    }
}
