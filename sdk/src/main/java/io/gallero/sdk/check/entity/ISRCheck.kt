package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Representation of a generic document with type "ISRCheck".
 *
 * The document consists of optional and required fields.
 * Required fields always contain a value during parsing/recognition. Optional fields may be null if the field is not present on the document.
 *
 * Fields:
 * - AccountNumber - required
 * - BankNumber - required
 * - BranchNumber - required
 * - ChequeNumber - required
 */
class ISRCheck
/**
 * Creates a typed wrapper around a generic document with type "ISRCheck".
 */
constructor(
        document: GenericDocument
) : Check(document) {

    // Every field of this type is required, so lacking any of the four makes construction throw
    // NullPointerException.
    val accountNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!)
    val bankNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BANK_NUMBER)!!)
    val branchNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BRANCH_NUMBER)!!)
    val chequeNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!)

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    // These plain names are what the lookups above search for; a mismatch makes required
    // properties throw.
    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val BRANCH_NUMBER = "BranchNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
    }

    object NormalizedFieldNames {
        /**
         * Composed at compile time from two constants, e.g. "ISRCheck.BankNumber".
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val BANK_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BANK_NUMBER
        const val BRANCH_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BRANCH_NUMBER
        const val CHEQUE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
    }

    companion object {
        /** Document type constant for the schema of [ISRCheck]. */
        const val DOCUMENT_TYPE = "ISRCheck"
        /**
         * Changing DOCUMENT_TYPE alone leaves the normalized names unchanged, since they use only
         * this constant.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "ISRCheck"
    }
}
