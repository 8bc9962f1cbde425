/*
 * Wraps an ISRCheck generic document and looks up four fields by type name during construction,
 * after the Check base has read its shared fields. Each of its own fields is read with !!. If the
 * AccountNumber, BankNumber, BranchNumber or ChequeNumber field is missing, the constructor throws
 * and no partial object is returned.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class ISRCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val BANK_NUMBER = "BankNumber"
        const val BRANCH_NUMBER = "BranchNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
    }

    /**
     * Keys are the FieldNames values prefixed with ISRCheck and a dot, for example
     * ISRCheck.BranchNumber.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "ISRCheck.AccountNumber"
        const val BANK_NUMBER = "ISRCheck.BankNumber"
        const val BRANCH_NUMBER = "ISRCheck.BranchNumber"
        const val CHEQUE_NUMBER = "ISRCheck.ChequeNumber"
    }

    val accountNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!.let(::TextFieldWrapper)
    val bankNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.BANK_NUMBER)!!.let(::TextFieldWrapper)
    val branchNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.BRANCH_NUMBER)!!.let(::TextFieldWrapper)
    val chequeNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!.let(::TextFieldWrapper)

    override val requiredDocumentType = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "ISRCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "ISRCheck"
    }
}
