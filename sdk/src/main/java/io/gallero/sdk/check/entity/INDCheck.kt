package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Representation of a generic document with type "INDCheck".
 *
 * The document consists of optional and required fields.
 * Required fields always contain a value during parsing/recognition. Optional fields may be null if the field is not present on the document.
 *
 * Fields:
 * - AccountNumber - required
 * - SerialNumber - required
 * - SortNumber - optional
 * - TransactionCode - required
 */
class INDCheck
/**
 * Creates a typed wrapper around a generic document with type "INDCheck".
 */
constructor(
        document: GenericDocument
) : Check(document) {

    // AccountNumber, SerialNumber and TransactionCode are required: !! makes the constructor throw
    // NullPointerException when any is missing.
    val accountNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!)
    val serialNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.SERIAL_NUMBER)!!)
    // SortNumber is the only optional field of this type and is null when absent.
    val sortNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SORT_NUMBER)?.let(::TextFieldWrapper)
    val transactionCode: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.TRANSACTION_CODE)!!)

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val SERIAL_NUMBER = "SerialNumber"
        const val SORT_NUMBER = "SortNumber"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    object NormalizedFieldNames {
        /**
         * Each constant joins the normalized type and field name with a dot, e.g.
         * "INDCheck.SortNumber".
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val SERIAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SERIAL_NUMBER
        const val SORT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SORT_NUMBER
        const val TRANSACTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
    }

    companion object {
        /** Document type constant for the schema of [INDCheck]. */
        const val DOCUMENT_TYPE = "INDCheck"
        /**
         * NormalizedFieldNames read this constant, not DOCUMENT_TYPE; both hold "INDCheck".
         */
        const val DOCUMENT_NORMALIZED_TYPE = "INDCheck"
    }
}
