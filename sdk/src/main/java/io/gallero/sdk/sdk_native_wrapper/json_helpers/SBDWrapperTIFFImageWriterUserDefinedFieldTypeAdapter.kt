/*
 * Maps the TIFF user field type to the two JSON names NUMERIC and STRING. A blank name reads as
 * null, and an unknown non-blank name throws SBWrapperTypeError.
 */
package io.gallero.sdk.sdk_native_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

internal class SBDWrapperTIFFImageWriterUserDefinedFieldTypeAdapter : TypeAdapter<TIFFImageWriterUserDefinedFieldType>() {

    override fun write(writer: JsonWriter?, value: TIFFImageWriterUserDefinedFieldType?) {
        val jsonValue = when (value) {
            // Both numeric types share one name, so the mapping loses information: NumericInteger
            // writes as "NUMERIC", which reads back as NumericDouble.
            TIFFImageWriterUserDefinedFieldType.NumericInteger,
            TIFFImageWriterUserDefinedFieldType.NumericDouble -> "NUMERIC"
            TIFFImageWriterUserDefinedFieldType.String -> "STRING"
            else -> null
        }
        // A null value falls to else and is written as JSON null.
        jsonValue?.let { writer?.value(it) } ?: writer?.nullValue()
    }

    override fun read(reader: JsonReader?): TIFFImageWriterUserDefinedFieldType? {
        val enumValue = reader?.nextString()
        enumValue ?: return null
        if (enumValue.isBlank()) return null
        return when(enumValue) {
            "NUMERIC" -> TIFFImageWriterUserDefinedFieldType.NumericDouble
            "STRING" -> TIFFImageWriterUserDefinedFieldType.String
            else -> throw SBWrapperExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
