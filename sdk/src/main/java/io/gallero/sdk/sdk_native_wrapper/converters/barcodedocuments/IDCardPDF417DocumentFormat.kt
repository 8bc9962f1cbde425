/*
 * Turns an ID card PDF417 document into a map whose fields list keeps the document's field order,
 * pairing each type as an upper-snake string with its text or null.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument

fun GenericDocument.toIdCardPdf417Json() = mapOf<String, Any?>(
  "fields" to fields.map { it.toIdCardPdf417FieldJson() }
)

/**
 * An unlisted type comes out as "UNKNOWN".
 */
fun Field.toIdCardPdf417FieldJson() = mapOf<String, Any?>(
  "type" to idCardPdf417FieldTypeToJson(type.name),
  "value" to value?.text
)


/**
 * Matching is exact and case-sensitive, so "Optional1" becomes "OPTIONAL_1" but "optional1" does
 * not.
 */
fun idCardPdf417FieldTypeToJson(typeName: String) = when (typeName) {
  "FirstName" -> "FIRST_NAME"
  "LastName" -> "LAST_NAME"
  "DocumentCode" -> "DOCUMENT_CODE"
  "BirthDate" -> "BIRTH_DATE"
  "DateIssued" -> "DATE_ISSUED"
  "DateExpired" -> "DATE_EXPIRED"
  "Optional1" -> "OPTIONAL_1"
  else -> "UNKNOWN"
}
