package io.gallero.sdk.tiff.model

/**
 * The value type of a user-defined TIFF field as the native wrapper's JSON names it ("NUMERIC",
 * "STRING"); the field itself is written as the core's tiffgeneration.UserField with the matching
 * UserFieldValue.
 */
enum class TIFFImageWriterUserDefinedFieldType {
    NumericInteger,
    NumericDouble,
    String,
}
