/*
 * Wraps an AUSCheck generic document and exposes its text fields as properties looked up by type
 * name once, while the object is built. Check's initializers run first, so RawString is resolved
 * before the fields here. AccountNumber, BSB and TransactionCode use !!, so a document lacking any
 * of them makes construction throw. AuxDomestic and ExtraAuxDomestic stay null when absent.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class AUSCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUX_DOMESTIC = "AuxDomestic"
        const val BSB = "BSB"
        const val EXTRA_AUX_DOMESTIC = "ExtraAuxDomestic"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    /**
     * Each entry is the document type, a dot, then the matching FieldNames value, for example
     * AUSCheck.BSB.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "AUSCheck.AccountNumber"
        const val AUX_DOMESTIC = "AUSCheck.AuxDomestic"
        const val BSB = "AUSCheck.BSB"
        const val EXTRA_AUX_DOMESTIC = "AUSCheck.ExtraAuxDomestic"
        const val TRANSACTION_CODE = "AUSCheck.TransactionCode"
    }

    val accountNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!.let(::TextFieldWrapper)
    val auxDomestic: TextFieldWrapper? = document.fieldByTypeName(FieldNames.AUX_DOMESTIC)?.let(::TextFieldWrapper)
    val bsb: TextFieldWrapper = document.fieldByTypeName(FieldNames.BSB)!!.let(::TextFieldWrapper)
    val extraAuxDomestic: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXTRA_AUX_DOMESTIC)?.let(::TextFieldWrapper)
    val transactionCode: TextFieldWrapper = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)!!.let(::TextFieldWrapper)

    override val requiredDocumentType = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "AUSCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "AUSCheck"
    }
}
