/*
 * Wraps a CANCheck generic document and resolves its six check fields by type name once, during
 * construction, on top of the shared fields read by Check. Property initializers run in
 * declaration order after the base class, so a missing required field throws at the first !!
 * reached. AccountNumber, BankNumber, ChequeNumber and TransitNumber are required;
 * DesignationNumber and TransactionCode are nullable.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class CANCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val DESIGNATION_NUMBER = "DesignationNumber"
        const val TRANSACTION_CODE = "TransactionCode"
        const val TRANSIT_NUMBER = "TransitNumber"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "CANCheck.AccountNumber"
        const val BANK_NUMBER = "CANCheck.BankNumber"
        const val CHEQUE_NUMBER = "CANCheck.ChequeNumber"
        const val DESIGNATION_NUMBER = "CANCheck.DesignationNumber"
        const val TRANSACTION_CODE = "CANCheck.TransactionCode"
        const val TRANSIT_NUMBER = "CANCheck.TransitNumber"
    }

    val accountNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!.let(::TextFieldWrapper)
    val bankNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.BANK_NUMBER)!!.let(::TextFieldWrapper)
    val chequeNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!.let(::TextFieldWrapper)
    /**
     * These two fields use ?. instead of !!, so an absent field yields null rather than an
     * exception.
     */
    val designationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DESIGNATION_NUMBER)?.let(::TextFieldWrapper)
    val transactionCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)?.let(::TextFieldWrapper)
    val transitNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.TRANSIT_NUMBER)!!.let(::TextFieldWrapper)

    override val requiredDocumentType = DOCUMENT_TYPE

    /**
     * Both constants hold the same string, which is also the prefix used in NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "CANCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "CANCheck"
    }
}
