package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Representation of a generic document with type "FRACheck".
 *
 * The document consists of optional and required fields.
 * Required fields always contain a value during parsing/recognition. Optional fields may be null if the field is not present on the document.
 *
 * Fields:
 * - AccountNumber - required
 * - ChequeNumber - required
 * - RoutingNumber - required
 */
class FRACheck
/**
 * Creates a typed wrapper around a generic document with type "FRACheck".
 */
constructor(
        document: GenericDocument
) : Check(document) {

    // All three fields are required; a document missing any of them makes construction throw
    // NullPointerException via !!, so only Check's fontType can be null.
    val accountNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!)
    val chequeNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!)
    val routingNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ROUTING_NUMBER)!!)

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }

    object NormalizedFieldNames {
        /**
         * Yields names such as "FRACheck.RoutingNumber"; they come from DOCUMENT_NORMALIZED_TYPE,
         * so renaming DOCUMENT_TYPE alone leaves them unchanged.
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
        const val ROUTING_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ROUTING_NUMBER
    }

    companion object {
        /** Document type constant for the schema of [FRACheck]. */
        const val DOCUMENT_TYPE = "FRACheck"
        const val DOCUMENT_NORMALIZED_TYPE = "FRACheck"
    }
}
