/*
 * Gives typed access to a UAECheck GenericDocument's account, cheque and routing number fields,
 * each wrapped in a TextFieldWrapper once, when the object is built.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class UAECheck(document: GenericDocument) : Check(document) {
    /**
     * All three fields are required. If fieldByTypeName returns null, !! throws and the remaining
     * lookups never run.
     */
    val accountNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.ACCOUNT_NUMBER)!!)
    val chequeNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.CHEQUE_NUMBER)!!)
    val routingNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.ROUTING_NUMBER)!!)

    /**
     * Returns the same string as the UAECheck entry of RootDocumentType and its key in
     * ModelConstants.docProps.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "UAECheck"
        const val DOCUMENT_NORMALIZED_TYPE = "UAECheck"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "UAECheck.AccountNumber"
        const val CHEQUE_NUMBER = "UAECheck.ChequeNumber"
        const val ROUTING_NUMBER = "UAECheck.RoutingNumber"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val CHEQUE_NUMBER = "ChequeNumber"
        const val ROUTING_NUMBER = "RoutingNumber"
    }
}
