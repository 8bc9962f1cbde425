/*
 * Holds the options for a TIFF write, with the JSON key "userDefinedFields" mapped onto the
 * wrapper field list. Compression defaults to CCITT_T6 when a binarization filter is given and to
 * LZW otherwise. Wrapper fields are converted lazily into typed UserField values.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk.tiffgeneration.UserField
import io.gallero.sdk.tiffgeneration.UserFieldDoubleValue
import io.gallero.sdk.tiffgeneration.UserFieldIntValue
import io.gallero.sdk.tiffgeneration.UserFieldStringValue
import java.text.DecimalFormat

@Keep
data class SBDWrapperWriteTiffArgsOptions(
  val binarizationFilter: ParametricFilter? = null,
  val dpi: Int = 72,
  val compression: CompressionMode = if (binarizationFilter != null)
    CompressionMode.CCITT_T6
  else
    CompressionMode.LZW,
  @SerializedName("userDefinedFields")
  val wrapperUserDefinedFields: List<SBDWrapperTIFFImageWriterUserDefinedField> = listOf()
) {
  /**
   * Transient on the lazy delegate keeps Gson from serializing the delegate; the list is built on
   * first access.
   */
  @delegate:Transient
  val userDefinedFields: List<UserField> by lazy {
    wrapperUserDefinedFields.map {
      when (it.fieldType) {
        // Numeric values are formatted without trailing zeros, so 3.0 becomes "3" and gives an int
        // field. A value like 3.5, or one beyond Int range, fails toIntOrNull and is cast to
        // Double.
        TIFFImageWriterUserDefinedFieldType.NumericInteger, TIFFImageWriterUserDefinedFieldType.NumericDouble -> {
          // decimal format hack to omit trailing zero after comma, for integer cast
          DecimalFormat("0.#").apply { maximumFractionDigits = Int.MAX_VALUE }.format(it.fieldValue).toIntOrNull()?.let { intVal ->
            UserField(it.fieldTag, it.fieldName, UserFieldIntValue(intVal))
          } ?: UserField(it.fieldTag, it.fieldName, UserFieldDoubleValue(it.fieldValue as Double))
        }
        TIFFImageWriterUserDefinedFieldType.String -> {
          UserField(it.fieldTag, it.fieldName, UserFieldStringValue(it.fieldValue as String))
        }
      }
    }
  }
}
