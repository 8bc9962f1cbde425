/*
 * Converts TIFF compression options to and from JSON names for the generic enum adapter, using one
 * fixed name-to-option table for both directions. Writing looks up the option's name in that table
 * and gives null for any value that is not a compression option. Reading turns a non-empty name
 * back into its option and throws a type error for any name outside the table.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getKey
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDTiffImageWriterCompressionOptionsTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {

    /**
     * This single table serves both writing and reading, so an entry added here becomes both
     * writable and readable.
     */
    private val optionsByName = mapOf(
            "NONE" to TIFFImageWriterCompressionOptions.COMPRESSION_NONE,
            "CCITTRLE" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLE,
            "CCITTFAX3" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX3,
            "CCITT_T4" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T4,
            "CCITTFAX4" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4,
            "CCITT_T6" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T6,
            "LZW" to TIFFImageWriterCompressionOptions.COMPRESSION_LZW,
            "CCITTRLEW" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLEW,
            "PACKBITS" to TIFFImageWriterCompressionOptions.COMPRESSION_PACKBITS,
            "DEFLATE" to TIFFImageWriterCompressionOptions.COMPRESSION_DEFLATE,
            "ADOBE_DEFLATE" to TIFFImageWriterCompressionOptions.COMPRESSION_ADOBE_DEFLATE
    )

    override fun modifyEnumValueToWrite(value: T?): String? {
        return when (value) {
            is TIFFImageWriterCompressionOptions -> optionsByName.getKey(value)
            else -> null
        }
    }

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // The lookup matches the name exactly, so "LZW" resolves but "lzw" throws
        // SBWrapperTypeError.
        return optionsByName[enumValue]?.let { it as T } ?: throw SBExceptions.SBWrapperTypeError(enumValue)
    }
}
