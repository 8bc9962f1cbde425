/*
 * Presents a GenericDocument of the KWTCheck type as a typed check, wrapping its three text fields
 * once, at construction. The short names in FieldNames find each field, while the dotted
 * NormalizedFieldNames match keys of ModelConstants.fieldProps.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class KWTCheck(document: GenericDocument):Check(document) {
    /**
     * Initializers run in declaration order, after Check's constructor. A missing field makes !!
     * throw NullPointerException, so construction fails and any later lookups never run.
     */
    val accountNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.ACCOUNT_NUMBER)!!)
    val chequeNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.CHEQUE_NUMBER)!!)
    val sortCode = TextFieldWrapper(fieldByTypeName(document, FieldNames.SORT_CODE)!!)

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "KWTCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "KWTCheck"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "KWTCheck.AccountNumber"
        const val CHEQUE_NUMBER = "KWTCheck.ChequeNumber"
        const val SORT_CODE = "KWTCheck.SortCode"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val SORT_CODE = "SortCode"
    }
}
