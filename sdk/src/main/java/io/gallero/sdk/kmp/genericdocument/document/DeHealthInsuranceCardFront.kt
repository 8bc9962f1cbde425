/*
 * Wraps a generic document as a typed view of a health insurance card front, and resolves each
 * named field once, at construction. The init block looks up four text fields by type name and the
 * "Metadata" child by document type. The constant objects expose the same names for lookups
 * elsewhere. Only the card access number may be absent; any other missing entry makes construction
 * fail.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

public class DeHealthInsuranceCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    public companion object {
        public const val DOCUMENT_TYPE: String = "DeHealthInsuranceCardFront"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "DeHealthInsuranceCardFront"
    }

    public val cardAccessNumber: TextFieldWrapper?

    public val issuerName: TextFieldWrapper

    public val issuerNumber: TextFieldWrapper

    public val name: TextFieldWrapper

    public val personalNumber: TextFieldWrapper

    public val metadata: Metadata

    init {
        // Optional field: when the document has no "CardAccessNumber" field, the property is null
        // rather than throwing.
        cardAccessNumber = document.fieldByTypeName("CardAccessNumber")?.let { TextFieldWrapper(it) }
        // Required fields use !!, so the first missing one throws NullPointerException and the
        // lookups after it never run.
        issuerName = TextFieldWrapper(document.fieldByTypeName("IssuerName")!!)
        issuerNumber = TextFieldWrapper(document.fieldByTypeName("IssuerNumber")!!)
        name = TextFieldWrapper(document.fieldByTypeName("Name")!!)
        personalNumber = TextFieldWrapper(document.fieldByTypeName("PersonalNumber")!!)
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Returns DOCUMENT_TYPE as this wrapper's value for the base class property.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    public object FieldNames {
        public const val CARD_ACCESS_NUMBER: String = "CardAccessNumber"

        public const val ISSUER_NAME: String = "IssuerName"

        public const val ISSUER_NUMBER: String = "IssuerNumber"

        public const val NAME: String = "Name"

        public const val PERSONAL_NUMBER: String = "PersonalNumber"

    }

    public object NormalizedFieldNames {
        /**
         * Each normalized name is DOCUMENT_NORMALIZED_TYPE, a dot and the field name, e.g.
         * "DeHealthInsuranceCardFront.Name".
         */
        public const val CARD_ACCESS_NUMBER: String = "DeHealthInsuranceCardFront.CardAccessNumber"

        public const val ISSUER_NAME: String = "DeHealthInsuranceCardFront.IssuerName"

        public const val ISSUER_NUMBER: String = "DeHealthInsuranceCardFront.IssuerNumber"

        public const val NAME: String = "DeHealthInsuranceCardFront.Name"

        public const val PERSONAL_NUMBER: String = "DeHealthInsuranceCardFront.PersonalNumber"

    }
}
