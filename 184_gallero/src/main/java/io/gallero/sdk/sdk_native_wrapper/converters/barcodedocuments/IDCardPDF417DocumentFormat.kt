package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417Document
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417DocumentField
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417DocumentFieldType

/**
 * Fields keep their source order.
 */
fun IDCardPDF417Document.toJson() = mapOf<String, Any?>(
  "fields" to fields.map { it.toJson() }
)

/**
 * A null type and an unlisted type both come out as "UNKNOWN", so readers cannot tell them apart.
 */
fun IDCardPDF417DocumentField.toJson() = mapOf<String, Any?>(
  "type" to (type?.toJson() ?: "UNKNOWN"),
  "value" to value
)


/**
 * Only the seven listed types get their own name. Anything else is "UNKNOWN".
 */
fun IDCardPDF417DocumentFieldType.toJson() = when (this) {
  IDCardPDF417DocumentFieldType.FirstName -> "FIRST_NAME"
  IDCardPDF417DocumentFieldType.LastName -> "LAST_NAME"
  IDCardPDF417DocumentFieldType.DocumentCode -> "DOCUMENT_CODE"
  IDCardPDF417DocumentFieldType.BirthDate -> "BIRTH_DATE"
  IDCardPDF417DocumentFieldType.DateIssued -> "DATE_ISSUED"
  IDCardPDF417DocumentFieldType.DateExpired -> "DATE_EXPIRED"
  IDCardPDF417DocumentFieldType.Optional1 -> "OPTIONAL_1"
  else -> "UNKNOWN"
}
