package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedField
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import java.text.DecimalFormat

/**
 * Parameter order matters: compression's default reads binarizationFilter, so binarized output
 * defaults to CCITT Fax4 and anything else to LZW.
 */
@Keep
data class SBDWrapperWriteTiffArgsOptions(
  val binarizationFilter: ParametricFilter? = null,
  val dpi: Int = 72,
  val compression: TIFFImageWriterCompressionOptions = if (binarizationFilter != null)
    TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4
  else
    TIFFImageWriterCompressionOptions.COMPRESSION_LZW,
  @SerializedName("userDefinedFields")
  val wrapperUserDefinedFields: List<SBDWrapperTIFFImageWriterUserDefinedField> = listOf()
) {
  /**
   * Transient delegate keeps Gson from serializing the lazy holder; the list is built from
   * wrapperUserDefinedFields on first access.
   */
  @delegate:Transient
  val userDefinedFields: List<TIFFImageWriterUserDefinedField> by lazy {
    wrapperUserDefinedFields.map {
      when (it.fieldType) {
        // "0.#" drops a zero fraction, so 3.0 formats as "3" and becomes an int field, while 2.5
        // gives "2.5", fails toIntOrNull and is stored as a double.
        TIFFImageWriterUserDefinedFieldType.NumericInteger, TIFFImageWriterUserDefinedFieldType.NumericDouble -> {
          // decimal format hack to omit trailing zero after comma, for integer cast
          DecimalFormat("0.#").format(it.fieldValue).toIntOrNull()?.let { intVal ->
            TIFFImageWriterUserDefinedField.fieldWithIntValue(intVal, it.fieldName, it.fieldTag)
          } ?: TIFFImageWriterUserDefinedField.fieldWithDoubleValue(
            it.fieldValue as Double,
            it.fieldName,
            it.fieldTag
          )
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
}
