package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Representation of a generic document with type "CANCheck".
 *
 * The document consists of optional and required fields.
 * Required fields always contain a value during parsing/recognition. Optional fields may be null if the field is not present on the document.
 *
 * Fields:
 * - AccountNumber - required
 * - BankNumber - required
 * - ChequeNumber - required
 * - DesignationNumber - optional
 * - TransactionCode - optional
 * - TransitNumber - required
 */
class CANCheck
/**
 * Creates a typed wrapper around a generic document with type "CANCheck".
 */
constructor(
        document: GenericDocument
) : Check(document) {

    // Required fields use !!, so construction throws NullPointerException if AccountNumber,
    // BankNumber, ChequeNumber or TransitNumber is absent; Check's own fields have already been
    // read by then.
    val accountNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!)
    val bankNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BANK_NUMBER)!!)
    val chequeNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!)
    // DesignationNumber and TransactionCode are optional here and are null when missing, unlike
    // TransactionCode in AUSCheck and INDCheck.
    val designationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DESIGNATION_NUMBER)?.let(::TextFieldWrapper)
    val transactionCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)?.let(::TextFieldWrapper)
    val transitNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.TRANSIT_NUMBER)!!)

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val DESIGNATION_NUMBER = "DesignationNumber"
        const val TRANSACTION_CODE = "TransactionCode"
        const val TRANSIT_NUMBER = "TransitNumber"
    }

    object NormalizedFieldNames {
        /**
         * Built as normalized type plus "." plus field name, e.g. "CANCheck.ChequeNumber".
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val BANK_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BANK_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
        const val DESIGNATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DESIGNATION_NUMBER
        const val TRANSACTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
        const val TRANSIT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSIT_NUMBER
    }

    companion object {
        /** Document type constant for the schema of [CANCheck]. */
        const val DOCUMENT_TYPE = "CANCheck"
        /**
         * NormalizedFieldNames derive from this constant rather than DOCUMENT_TYPE; both hold
         * "CANCheck".
         */
        const val DOCUMENT_NORMALIZED_TYPE = "CANCheck"
    }
}
