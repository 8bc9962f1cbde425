package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.SEPA.SEPADocumentField
import io.gallero.barcodescanner.model.SEPA.SEPADocumentFieldType

/**
 * The output holds only the field list, in the document's order. An empty document yields an empty
 * list, and duplicate fields are kept.
 */
fun SEPADocument.toJson(): Map<String, Any> {
    return mapOf(
        SEPAKeys.fields to fields.map {
            it.toJson()
        }
    )
}

fun SEPADocumentField.toJson(): Map<String, Any> {
    return mapOf(
        SEPAKeys.type to this.type.toJson(),
        SEPAKeys.value to this.value
    )
}

/**
 * Any type not listed below, including constants added to the enum later, maps to "UNKNOWN"
 * instead of failing to compile.
 */
fun SEPADocumentFieldType.toJson(): String {
    return when (this) {
        SEPADocumentFieldType.ServiceTag -> "SERVICE_TAG"
        SEPADocumentFieldType.Version -> "VERSION"
        SEPADocumentFieldType.CharacterSet -> "CHARACTER_SET"
        SEPADocumentFieldType.Identification -> "IDENTIFICATION"
        SEPADocumentFieldType.ReceiverIBAN -> "RECEIVER_IBAN"
        SEPADocumentFieldType.ReceiverBIC -> "RECEIVER_BIC"
        SEPADocumentFieldType.ReceiverName -> "RECEIVER_NAME"
        SEPADocumentFieldType.Amount -> "AMOUNT"
        SEPADocumentFieldType.Purpose -> "PURPOSE"
        SEPADocumentFieldType.Remittance -> "REMITTANCE"
        SEPADocumentFieldType.Information -> "INFORMATION"
        else -> "UNKNOWN"
    }
}
