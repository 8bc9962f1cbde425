package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Only VALIDATE_FULL and DECODE_FULL also verify checksums. Among the structure modes,
 * VALIDATE_STRUCTURE returns no element names and DECODE_STRUCTURE adds them.
 */
enum class Gs1Handling {
    /**
     * The barcode scanner will not parse Gs1 barcodes
     * and return them as usual QR or Data Matrix barcodes.
     */
    NONE,

    /**
     * The barcode scanner will parse Gs1 barcodes but will not verify
     * the semantic of the Gs1 data string (e.g. wrong order of Gs1 elements).
     */
    PARSE,

    /**
     * The barcode scanner will parse Gs1 barcodes and verify the semantic of
     * the Gs1 data string (following the Gs1 specification) and only
     * return the structure of the Gs1 element, such as GTIN, additional
     * information; but not the name and the value of each Gs1 element.
     */
    VALIDATE_STRUCTURE,

    /**
     * The barcode scanner will parse Gs1 barcodes and verify the semantic of
     * the Gs1 data string (following the Gs1 specification) and return the structure
     * and the name of the Gs1 elements found in the data structure.
     */
    DECODE_STRUCTURE,

    /**
     * The barcode scanner will parse Gs1 barcodes, verify the semantic of
     * the Gs1 data string (following the Gs1 specification) and, when possible,
     * also verify the data itself with the checksum.
     */
    VALIDATE_FULL,

    /**
     * The barcode scanner will parse Gs1 barcodes, verify the semantic of
     * the Gs1 data string (following the Gs1 specification), and when possible
     * verify the data itself with the checksum and also return the data itself
     * together with the name and the structure of each Gs1 element.
     */
    DECODE_FULL;

    /**
     * valueOf is case-sensitive, so "parse" fails with IllegalArgumentException and only "PARSE"
     * works.
     */
    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }

    /**
     * The JSON form is the constant name, so renaming a constant breaks stored values.
     */
    fun toJson(): String = name
}
