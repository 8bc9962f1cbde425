/*
 * Wraps a GenericDocument of type KWTCheck and exposes its account number, cheque number and sort
 * code as TextFieldWrapper properties, all resolved once in init. Each of the three is required.
 * If the document returns no field for one of the names, TextFieldFactory.create throws a
 * NullPointerException and construction fails.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class KWTCheck(document: GenericDocument) : Check(document) {

    companion object {
        const val DOCUMENT_TYPE = "KWTCheck"
        const val DOCUMENT_NORMALIZED_TYPE = "KWTCheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val SORT_CODE = "SortCode"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_TYPE.${FieldNames.CHEQUE_NUMBER}"
        /**
         * Prefixing the document type gives "KWTCheck.SortCode", which is the same key
         * ModelConstants.fieldProps uses for this field.
         */
        const val SORT_CODE = "$DOCUMENT_TYPE.${FieldNames.SORT_CODE}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val sortCode: TextFieldWrapper


    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let { field ->
            accountNumber = TextFieldFactory.create(field, field)
        }
        document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let { field ->
            chequeNumber = TextFieldFactory.create(field, field)
        }
        document.fieldByTypeName(FieldNames.SORT_CODE).let { field ->
            sortCode = TextFieldFactory.create(field, field)
        }
    }
}
