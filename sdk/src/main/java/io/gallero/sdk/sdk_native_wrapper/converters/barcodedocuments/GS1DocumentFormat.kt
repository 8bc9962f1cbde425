package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Gs1 fields (the document's elements) keep their source order.
 */
fun GenericDocument.toGs1Json() = mapOf<String, Any?>(
  "fields" to childrenByDocumentType("Element").map { it.toGs1FieldJson() }
)


/**
 * The element's description is written under the key "fieldDescription", not "description". The
 * element holds no standard; an element with a validation error is invalid.
 */
fun GenericDocument.toGs1FieldJson() = mapOf<String, Any?>(
  "rawValue" to fieldByTypeName("RawValue")?.value?.text,
  "applicationIdentifier" to fieldByTypeName("ApplicationIdentifier")?.value?.text,
  "dataTitle" to fieldByTypeName("DataTitle")?.value?.text,
  "fieldDescription" to fieldByTypeName("ElementDescription")?.value?.text,
  "standard" to null,
  "validationStatus" to gs1ValidationStatusToJson(if (childByDocumentType("ValidationError") == null) "Valid" else "FormatInvalid")
)

/**
 * FormatInvalid is written as "INVALID", not "FORMAT_INVALID". Any other status becomes "UNKNOWN".
 */
fun gs1ValidationStatusToJson(status: String) = when (status) {
  "Valid" -> "VALID"
  "FormatInvalid" -> "INVALID"
  else -> "UNKNOWN"
}
