package io.gallero.sdk.sdk_native_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

/**
 * Maps each compression option to a fixed name. The write and read tables must list the same pairs
 * so that every value round-trips.
 */
internal class SBDWrapperTIFFImageWriterCompressionTypeAdapter : TypeAdapter<TIFFImageWriterCompressionOptions>() {

    override fun write(writer: JsonWriter?, value: TIFFImageWriterCompressionOptions?) {
        val jsonValue = when (value) {
            TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX3 -> "CCITTFAX3"
            TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T4 -> "CCITT_T4"
            TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4 -> "CCITTFAX4"
            TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T6 -> "CCITT_T6"
            TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLE -> "CCITTRLE"
            TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLEW -> "CCITTRLEW"
            TIFFImageWriterCompressionOptions.COMPRESSION_LZW -> "LZW"
            TIFFImageWriterCompressionOptions.COMPRESSION_DEFLATE -> "DEFLATE"
            TIFFImageWriterCompressionOptions.COMPRESSION_ADOBE_DEFLATE -> "ADOBE_DEFLATE"
            TIFFImageWriterCompressionOptions.COMPRESSION_PACKBITS -> "PACKBITS"
            TIFFImageWriterCompressionOptions.COMPRESSION_NONE -> "NONE"
            else -> null
        }
        jsonValue?.let { writer?.value(it) } ?: writer?.nullValue()
    }

    override fun read(reader: JsonReader?): TIFFImageWriterCompressionOptions? {
        val enumValue = reader?.nextString()
        enumValue ?: return null
        // A blank string reads as null. Names are matched case-sensitively, so "lzw" throws
        // SBWrapperTypeError.
        if (enumValue.isBlank()) return null
        // When an option is added, add it here and in write, or it will serialize but fail to
        // parse.
        return when(enumValue) {
            "CCITTFAX3" -> TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX3
            "CCITT_T4" -> TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T4
            "CCITTFAX4" -> TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4
            "CCITT_T6" -> TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T6
            "CCITTRLE" -> TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLE
            "CCITTRLEW" -> TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLEW
            "LZW" -> TIFFImageWriterCompressionOptions.COMPRESSION_LZW
            "DEFLATE" -> TIFFImageWriterCompressionOptions.COMPRESSION_DEFLATE
            "ADOBE_DEFLATE" -> TIFFImageWriterCompressionOptions.COMPRESSION_ADOBE_DEFLATE
            "PACKBITS" -> TIFFImageWriterCompressionOptions.COMPRESSION_PACKBITS
            "NONE" -> TIFFImageWriterCompressionOptions.COMPRESSION_NONE
            else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
