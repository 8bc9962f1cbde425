package io.gallero.sdk.tiff.model

/**
 * Compression options for generated TIFF images.
 */
enum class TIFFImageWriterCompressionOptions(val id: Int) {
    /**
     * No compression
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
     * CCITT RLE
     */
    COMPRESSION_CCITTRLEW(32771),

    /**
     * Macintosh RLE
     */
    COMPRESSION_PACKBITS(32773),

    /**
     * ZLIB compression
     */
    COMPRESSION_DEFLATE(32946),

    /**
     * ZLIB compression
     */
    COMPRESSION_ADOBE_DEFLATE(8);

}
