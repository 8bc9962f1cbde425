/*
 * Exposes the fields of a DeHealthInsuranceCardFront GenericDocument as named wrapper properties,
 * each resolved once in the constructor by looking it up by type name. Required fields pass the
 * lookup result to TextFieldWrapperFactory. The optional card access number is wrapped directly
 * and stays null when its field is absent. FieldNames and NormalizedFieldNames publish the lookup
 * keys, and the normalized ones are prefixed with the document type and a dot.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrapperFactory

class DeHealthInsuranceCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    // Fields
    val cardAccessNumber: TextFieldWrapper?
    val issuerName: TextFieldWrapper
    val issuerNumber: TextFieldWrapper
    val name: TextFieldWrapper
    val personalNumber: TextFieldWrapper

    init {
        // Safe call: a missing CardAccessNumber field leaves the property null instead of building
        // a wrapper.
        cardAccessNumber = document.fieldByTypeName("CardAccessNumber")?.let(::TextFieldWrapper)
        // The same lookup result is passed as both factory arguments, and there is no safe call
        // here, so a null result reaches the factory as it is.
        document.fieldByTypeName("IssuerName").let { issuerName = TextFieldWrapperFactory.create(it, it) }
        document.fieldByTypeName("IssuerNumber").let { issuerNumber = TextFieldWrapperFactory.create(it, it) }
        document.fieldByTypeName("Name").let { name = TextFieldWrapperFactory.create(it, it) }
        document.fieldByTypeName("PersonalNumber").let { personalNumber = TextFieldWrapperFactory.create(it, it) }
    }

    object FieldNames {
        /**
         * These values equal the literals passed in init, so renaming a key means changing both
         * places.
         */
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val ISSUER_NAME = "IssuerName"
        const val ISSUER_NUMBER = "IssuerNumber"
        const val NAME = "Name"
        const val PERSONAL_NUMBER = "PersonalNumber"
    }

    object NormalizedFieldNames {
        const val CARD_ACCESS_NUMBER = "DeHealthInsuranceCardFront.CardAccessNumber"
        const val ISSUER_NAME = "DeHealthInsuranceCardFront.IssuerName"
        const val ISSUER_NUMBER = "DeHealthInsuranceCardFront.IssuerNumber"
        const val NAME = "DeHealthInsuranceCardFront.Name"
        const val PERSONAL_NUMBER = "DeHealthInsuranceCardFront.PersonalNumber"
    }

    companion object {
        const val DOCUMENT_TYPE = "DeHealthInsuranceCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeHealthInsuranceCardFront"
    }

    /**
     * Reports DOCUMENT_TYPE as the type this wrapper expects. Here it equals
     * DOCUMENT_NORMALIZED_TYPE.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
