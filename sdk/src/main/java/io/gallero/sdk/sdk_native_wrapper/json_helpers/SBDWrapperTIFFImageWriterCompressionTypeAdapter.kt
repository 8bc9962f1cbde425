/*
 * Maps CompressionMode to and from the upper-case names used in JSON. Writing always emits the
 * name matching the enum constant, while reading also accepts the aliases CCITTFAX3 and CCITTFAX4,
 * so a round trip normalizes them: "CCITTFAX3" reads as CCITT_T4 and writes back as "CCITT_T4".
 */
package io.gallero.sdk.sdk_native_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

internal class SBDWrapperTIFFImageWriterCompressionTypeAdapter : TypeAdapter<CompressionMode>() {

    override fun write(writer: JsonWriter?, value: CompressionMode?) {
        // A null value, or any constant not listed, falls to else and is written as JSON null.
        val jsonValue = when (value) {
            CompressionMode.CCITT_T4 -> "CCITT_T4"
            CompressionMode.CCITT_T6 -> "CCITT_T6"
            CompressionMode.CCITTRLE -> "CCITTRLE"
            CompressionMode.CCITTRLEW -> "CCITTRLEW"
            CompressionMode.LZW -> "LZW"
            CompressionMode.DEFLATE -> "DEFLATE"
            CompressionMode.ADOBE_DEFLATE -> "ADOBE_DEFLATE"
            CompressionMode.PACKBITS -> "PACKBITS"
            CompressionMode.NONE -> "NONE"
            else -> null
        }
        jsonValue?.let { writer?.value(it) } ?: writer?.nullValue()
    }

    override fun read(reader: JsonReader?): CompressionMode? {
        val enumValue = reader?.nextString()
        enumValue ?: return null
        // A blank string means no mode, while any other unlisted name throws SBWrapperTypeError
        // instead of falling back to NONE.
        if (enumValue.isBlank()) return null
        return when(enumValue) {
            "CCITTFAX3" -> CompressionMode.CCITT_T4
            "CCITT_T4" -> CompressionMode.CCITT_T4
            "CCITTFAX4" -> CompressionMode.CCITT_T6
            "CCITT_T6" -> CompressionMode.CCITT_T6
            "CCITTRLE" -> CompressionMode.CCITTRLE
            "CCITTRLEW" -> CompressionMode.CCITTRLEW
            "LZW" -> CompressionMode.LZW
            "DEFLATE" -> CompressionMode.DEFLATE
            "ADOBE_DEFLATE" -> CompressionMode.ADOBE_DEFLATE
            "PACKBITS" -> CompressionMode.PACKBITS
            "NONE" -> CompressionMode.NONE
            else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
