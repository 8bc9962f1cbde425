package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.gs1.Gs1DocumentField
import io.gallero.barcodescanner.model.gs1.Gs1SystemElementValidationStatus

/**
 * Gs1 fields keep their source order.
 */
fun Gs1Document.toJson() = mapOf<String, Any?>(
  "fields" to fields.map { it.toJson() }
)


/**
 * The "description" property is written under the key "fieldDescription", not "description".
 */
fun Gs1DocumentField.toJson() = mapOf<String, Any?>(
  "rawValue" to rawValue,
  "applicationIdentifier" to applicationIdentifier,
  "dataTitle" to dataTitle,
  "fieldDescription" to description,
  "standard" to standard,
  "validationStatus" to validationStatus.toJson()
)

/**
 * FormatInvalid is written as "INVALID", not "FORMAT_INVALID". Any other status becomes "UNKNOWN".
 */
fun Gs1SystemElementValidationStatus.toJson() = when (this) {
  Gs1SystemElementValidationStatus.Valid -> "VALID"
  Gs1SystemElementValidationStatus.FormatInvalid -> "INVALID"
  else -> "UNKNOWN"
}
