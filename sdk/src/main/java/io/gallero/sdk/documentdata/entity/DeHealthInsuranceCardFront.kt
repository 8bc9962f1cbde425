/*
 * Wraps a generic document holding the front of this card type and exposes its five fields and its
 * metadata as read-only properties. All of them are filled once in the init block by looking up
 * fields by the type names in FieldNames.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DeHealthInsuranceCardFront(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    /**
     * cardAccessNumber alone is nullable. When fieldByTypeName finds no "CardAccessNumber" field
     * it stays null, instead of being passed to the factory.
     */
    val cardAccessNumber: TextFieldWrapper?
    val issuerName: TextFieldWrapper
    val issuerNumber: TextFieldWrapper
    val name: TextFieldWrapper
    val personalNumber: TextFieldWrapper

    val metadata: Metadata

    init {
        val cardAccessNumberField = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)
        this.cardAccessNumber = if (cardAccessNumberField != null) TextFieldWrapper(cardAccessNumberField) else null

        val issuerNameField = document.fieldByTypeName(FieldNames.ISSUER_NAME)
        // The required fields each go to TextFieldWrapperFactory with the looked-up value in both
        // arguments, and each val must be assigned once in this block.
        this.issuerName = TextFieldWrapperFactory.create(field = issuerNameField, documentField = issuerNameField)

        val issuerNumberField = document.fieldByTypeName(FieldNames.ISSUER_NUMBER)
        this.issuerNumber = TextFieldWrapperFactory.create(field = issuerNumberField, documentField = issuerNumberField)

        val nameField = document.fieldByTypeName(FieldNames.NAME)
        this.name = TextFieldWrapperFactory.create(field = nameField, documentField = nameField)

        val personalNumberField = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)
        this.personalNumber = TextFieldWrapperFactory.create(field = personalNumberField, documentField = personalNumberField)

        // Metadata is read from a child document of type "Metadata" rather than from a field, and
        // that child, possibly null, is handed to MetadataFactory twice.
        val metadataDocument = document.childByDocumentType("Metadata")
        this.metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    /**
     * Returns the same string as DOCUMENT_TYPE, "DeHealthInsuranceCardFront".
     */
    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    object FieldNames {
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val ISSUER_NAME = "IssuerName"
        const val ISSUER_NUMBER = "IssuerNumber"
        const val NAME = "Name"
        const val PERSONAL_NUMBER = "PersonalNumber"
    }

    /**
     * Each name is built as type name, dot, field name, for example
     * "DeHealthInsuranceCardFront.Name" for NAME.
     */
    object NormalizedFieldNames {
        const val CARD_ACCESS_NUMBER = "DeHealthInsuranceCardFront.CardAccessNumber"
        const val ISSUER_NAME = "DeHealthInsuranceCardFront.IssuerName"
        const val ISSUER_NUMBER = "DeHealthInsuranceCardFront.IssuerNumber"
        const val NAME = "DeHealthInsuranceCardFront.Name"
        const val PERSONAL_NUMBER = "DeHealthInsuranceCardFront.PersonalNumber"
    }

    companion object {
        const val DOCUMENT_TYPE : String = "DeHealthInsuranceCardFront"
        const val DOCUMENT_NORMALIZED_TYPE : String = "DeHealthInsuranceCardFront"
    }

}
