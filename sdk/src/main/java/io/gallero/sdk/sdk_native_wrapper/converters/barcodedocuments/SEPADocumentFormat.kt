/*
 * Converts a generic document into a plain map holding a single field list, where each field
 * becomes a map of its type string, looked up by the type's name, and its text.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument

fun GenericDocument.toSepaJson(): Map<String, Any> {
    return mapOf(
        SEPAKeys.fields to fields.map {
            // Fields keep document order and none are filtered, so duplicate field types stay as
            // separate entries.
            it.toSepaFieldJson()
        }
    )
}

fun Field.toSepaFieldJson(): Map<String, Any?> {
    // The value is null whenever the field has no value or no text, which is why the map allows
    // nulls.
    return mapOf(
        SEPAKeys.type to sepaFieldTypeToJson(this.type.name),
        SEPAKeys.value to this.value?.text
    )
}

/**
 * Any type not listed below, including types added later, maps to "UNKNOWN".
 */
fun sepaFieldTypeToJson(typeName: String): String {
    return when (typeName) {
        "ServiceTag" -> "SERVICE_TAG"
        "Version" -> "VERSION"
        "CharacterSet" -> "CHARACTER_SET"
        "Identification" -> "IDENTIFICATION"
        "ReceiverIBAN" -> "RECEIVER_IBAN"
        "ReceiverBIC" -> "RECEIVER_BIC"
        "ReceiverName" -> "RECEIVER_NAME"
        "Amount" -> "AMOUNT"
        "Purpose" -> "PURPOSE"
        "Remittance" -> "REMITTANCE"
        "Information" -> "INFORMATION"
        else -> "UNKNOWN"
    }
}
