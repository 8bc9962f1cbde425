/*
 * Wraps an INDCheck generic document and resolves its four fields by type name while the object is
 * built, after Check has read FontType and RawString. AccountNumber, SerialNumber and
 * TransactionCode are required and throw through !! when absent. SortNumber alone is optional.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class INDCheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val SERIAL_NUMBER = "SerialNumber"
        const val SORT_NUMBER = "SortNumber"
        const val TRANSACTION_CODE = "TransactionCode"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "INDCheck.AccountNumber"
        const val SERIAL_NUMBER = "INDCheck.SerialNumber"
        const val SORT_NUMBER = "INDCheck.SortNumber"
        const val TRANSACTION_CODE = "INDCheck.TransactionCode"
    }

    val accountNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!.let(::TextFieldWrapper)
    val serialNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)!!.let(::TextFieldWrapper)
    /**
     * This field sits between two required fields, but a missing SortNumber only leaves it null,
     * and construction continues to transactionCode.
     */
    val sortNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SORT_NUMBER)?.let(::TextFieldWrapper)
    val transactionCode: TextFieldWrapper = document.fieldByTypeName(FieldNames.TRANSACTION_CODE)!!.let(::TextFieldWrapper)

    override val requiredDocumentType = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "INDCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "INDCheck"
    }
}
