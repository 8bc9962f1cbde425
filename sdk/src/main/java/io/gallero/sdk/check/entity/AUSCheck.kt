package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Representation of a generic document with type "AUSCheck".
 *
 * The document consists of optional and required fields.
 * Required fields always contain a value during parsing/recognition. Optional fields may be null if the field is not present on the document.
 *
 * Fields:
 * - AccountNumber - required
 * - AuxDomestic - optional
 * - BSB - required
 * - ExtraAuxDomestic - optional
 * - TransactionCode - required
 */
class AUSCheck
/**
 * Creates a typed wrapper around a generic document with type "AUSCheck".
 */
constructor(
        document: GenericDocument
) : Check(document) {

    // AccountNumber, BSB and TransactionCode are dereferenced with !!, so a document without any
    // of them makes this constructor throw NullPointerException.
    val accountNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!)
    // Optional fields stay null when the document has no such field, instead of holding an empty
    // wrapper.
    val auxDomestic: TextFieldWrapper? = document.fieldByTypeName(FieldNames.AUX_DOMESTIC)?.let(::TextFieldWrapper)
    val bsb: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BSB)!!)
    val extraAuxDomestic: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXTRA_AUX_DOMESTIC)?.let(::TextFieldWrapper)
    val transactionCode: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.TRANSACTION_CODE)!!)

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUX_DOMESTIC = "AuxDomestic"
        const val BSB = "BSB"
        const val EXTRA_AUX_DOMESTIC = "ExtraAuxDomestic"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    object NormalizedFieldNames {
        /**
         * Each name is the normalized type, a dot and the plain field name, e.g. "AUSCheck.BSB".
         */
        const val ACCOUNT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val AUX_DOMESTIC = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.AUX_DOMESTIC
        const val BSB = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BSB
        const val EXTRA_AUX_DOMESTIC = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXTRA_AUX_DOMESTIC
        const val TRANSACTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
    }

    companion object {
        /** Document type constant for the schema of [AUSCheck]. */
        const val DOCUMENT_TYPE = "AUSCheck"
        /**
         * NormalizedFieldNames are built from this constant, not DOCUMENT_TYPE, so changing one
         * does not change the other.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "AUSCheck"
    }
}
