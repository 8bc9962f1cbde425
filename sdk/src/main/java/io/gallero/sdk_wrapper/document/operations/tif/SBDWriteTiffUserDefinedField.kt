/*
 * Describes one custom TIFF tag by value, name, tag number and type. SBDWriteTiffOptions maps each
 * one to a native field.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType

@Keep
data class SBDWriteTiffUserDefinedField(
    val fieldValue: Any,
    val fieldName: String,
    val fieldTag: Int,
    val fieldType: TIFFImageWriterUserDefinedFieldType
)
