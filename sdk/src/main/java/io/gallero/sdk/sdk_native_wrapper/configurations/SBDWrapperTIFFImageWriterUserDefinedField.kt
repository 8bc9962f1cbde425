/*
 * One custom TIFF field: name, numeric tag, type and an untyped value that nothing here checks
 * against fieldType.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType

@Keep
data class SBDWrapperTIFFImageWriterUserDefinedField(
    val fieldValue: Any,
    val fieldName: String,
    val fieldTag: Int,
    val fieldType: TIFFImageWriterUserDefinedFieldType
)
