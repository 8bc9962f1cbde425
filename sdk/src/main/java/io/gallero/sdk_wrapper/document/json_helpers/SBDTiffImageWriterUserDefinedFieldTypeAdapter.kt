/*
 * Maps TIFF user-defined field types to the JSON names NUMERIC and STRING and back for the generic
 * enum adapter, throwing a type error for unknown names.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDTiffImageWriterUserDefinedFieldTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {

    override fun modifyEnumValueToWrite(value: T?): String? {
        return when (value) {
            // Both numeric kinds share one name, so the mapping loses information: NumericInteger
            // is written as NUMERIC and reads back as NumericDouble.
            TIFFImageWriterUserDefinedFieldType.NumericInteger, TIFFImageWriterUserDefinedFieldType.NumericDouble -> "NUMERIC"
            TIFFImageWriterUserDefinedFieldType.String -> "STRING"
            else -> null
        }
    }

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        val value = when (enumValue) {
            "NUMERIC" -> TIFFImageWriterUserDefinedFieldType.NumericDouble
            "STRING" -> TIFFImageWriterUserDefinedFieldType.String
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
        return value as T
    }
}
