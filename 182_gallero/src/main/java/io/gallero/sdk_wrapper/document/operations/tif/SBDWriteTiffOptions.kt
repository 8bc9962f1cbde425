/*
 * Holds the TIFF writing settings, which Gson can fill in from JSON, and turns them into the
 * native TIFFImageWriterParameters. The default compression depends on the binarization filter.
 * The wrapper's user-defined fields are mapped to native fields once, on first read, and
 * toNativeParams passes them on with the other settings.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedField
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import java.text.DecimalFormat

@Keep
data class SBDWriteTiffOptions(
    val binarizationFilter: ParametricFilter? = null,
    val dpi: Int = 72,
    val compression: TIFFImageWriterCompressionOptions = if (binarizationFilter != null) {
        TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4
    } else {
        TIFFImageWriterCompressionOptions.COMPRESSION_LZW
    },
    @SerializedName(value = "userDefinedFields")
    private val wrapperUserDefinedFields: List<SBDWriteTiffUserDefinedField> = listOf()
) {

    // The field is marked transient, so Gson skips the lazy delegate. The mapped list is built on
    // first access and then reused.
    @delegate:Transient
    val userDefinedFields: List<TIFFImageWriterUserDefinedField> by lazy {
        wrapperUserDefinedFields.map {
            when (it.fieldType) {
                // Both numeric types share this path, so the value decides the field kind, not the
                // declared type. For example, a NumericDouble with value 4.0 becomes an integer
                // field with value 4.
                TIFFImageWriterUserDefinedFieldType.NumericInteger, TIFFImageWriterUserDefinedFieldType.NumericDouble -> {
                    // Whole numbers are written as integer fields, everything else as double fields
                    val fieldValue = DecimalFormat("0.#").apply { maximumFractionDigits = Int.MAX_VALUE }.format(it.fieldValue)
                    // Fraction digits are kept, so 3.0 gives "3" (an integer field), while 3.04
                    // and 2.5 give double fields.
                    val fieldValueInt = fieldValue.toIntOrNull()
                    // toIntOrNull also returns null for whole numbers beyond the Int range, so
                    // those fall through to a double field.
                    fieldValueInt?.let { value ->
                        TIFFImageWriterUserDefinedField.fieldWithIntValue(
                            value,
                            it.fieldName,
                            it.fieldTag
                        )
                    } ?: run {
                        TIFFImageWriterUserDefinedField.fieldWithDoubleValue(
                            it.fieldValue as Double,
                            it.fieldName,
                            it.fieldTag
                        )
                    }
                }

                TIFFImageWriterUserDefinedFieldType.String -> {
                    TIFFImageWriterUserDefinedField.fieldWithStringValue(
                        it.fieldValue as String,
                        it.fieldName,
                        it.fieldTag
                    )
                }
            }
        }
    }

    // Reading userDefinedFields here triggers the lazy mapping on the first call only.
    fun toNativeParams() = TIFFImageWriterParameters(
        binarizationFilter,
        dpi,
        compression,
        userDefinedFields
    )
}
