/*
 * Converts TIFF compression options to and from their JSON names for Gson. Both directions use one
 * fixed name-to-option map. write finds the name for an option by value through getKey, and read
 * looks up the option for the string read from JSON.
 */
package io.gallero.sdk.sdk_native_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.getKey

class SBDWrapperTIFFImageWriterCompressionTypeAdapter : TypeAdapter<TIFFImageWriterCompressionOptions>() {

    /**
     * Each name is the option constant without its COMPRESSION_ prefix, so "LZW" maps to
     * COMPRESSION_LZW.
     */
    private val compressionOptionsMap: Map<String, TIFFImageWriterCompressionOptions> =
        mapOf(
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

    override fun write(writer: JsonWriter?, value: TIFFImageWriterCompressionOptions?) {
        // If getKey finds no name for the value, JSON null is written and the method returns at
        // once.
        val writeValue = compressionOptionsMap.getKey(value) ?: kotlin.run {
            writer?.nullValue()
            return
        }

        writer?.value(writeValue) ?: run {
            writer?.nullValue()
        }
    }

    override fun read(reader: JsonReader?): TIFFImageWriterCompressionOptions? {
        val enumValue = reader?.nextString()

        // A null or blank string reads as null. A non-blank name that is not in the map, such as
        // "JPEG", throws a type error carrying that name.
        return if (enumValue.isNullOrBlank()) {
            null
        } else {
            (compressionOptionsMap[enumValue] ?: throw SBWrapperExceptions.SBWrapperTypeError(enumValue))
        }
    }
}
