/*
 * Wraps a GenericDocument of type UAECheck and exposes its account, cheque and routing numbers as
 * TextFieldWrapper properties set once in init. All three are required. If the document does not
 * return one of them, TextFieldFactory.create throws a NullPointerException, so the constructor
 * fails rather than leaving a property unset.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class UAECheck(document: GenericDocument) : Check(document) {

    companion object {
        const val DOCUMENT_TYPE = "UAECheck"
        const val DOCUMENT_NORMALIZED_TYPE = "UAECheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val CHEQUE_NUMBER = "$DOCUMENT_TYPE.${FieldNames.CHEQUE_NUMBER}"
        const val ROUTING_NUMBER = "$DOCUMENT_TYPE.${FieldNames.ROUTING_NUMBER}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE


    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val routingNumber: TextFieldWrapper


    /**
     * Each val is assigned inside a let lambda; this compiles because let is declared to call its
     * lambda exactly once.
     */
    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let { field ->
            accountNumber = TextFieldFactory.create(field, field)
        }

        document.fieldByTypeName(FieldNames.CHEQUE_NUMBER).let { field ->
            chequeNumber = TextFieldFactory.create(field, field)
        }
        document.fieldByTypeName(FieldNames.ROUTING_NUMBER).let { field ->
            routingNumber = TextFieldFactory.create(field, field)
        }
    }
}
