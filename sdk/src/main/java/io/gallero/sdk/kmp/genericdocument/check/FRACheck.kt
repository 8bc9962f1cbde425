/*
 * Wraps an FRACheck generic document and adds three required fields to the two read by Check. All
 * three use !!, so construction throws unless the document has AccountNumber, ChequeNumber and
 * RoutingNumber fields.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class FRACheck(document: GenericDocument) : Check(document) {

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "FRACheck.AccountNumber"
        const val CHEQUE_NUMBER = "FRACheck.ChequeNumber"
        const val ROUTING_NUMBER = "FRACheck.RoutingNumber"
    }

    val accountNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!.let(::TextFieldWrapper)
    val chequeNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!.let(::TextFieldWrapper)
    val routingNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.ROUTING_NUMBER)!!.let(::TextFieldWrapper)

    /**
     * Overrides the base property with this class's DOCUMENT_TYPE, the same string as
     * DOCUMENT_NORMALIZED_TYPE and the NormalizedFieldNames prefix.
     */
    override val requiredDocumentType = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "FRACheck"
        const val DOCUMENT_NORMALIZED_TYPE = "FRACheck"
    }
}
