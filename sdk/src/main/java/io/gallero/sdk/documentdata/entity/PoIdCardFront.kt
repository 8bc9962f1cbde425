package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * All fields of a document, preprocessed into data types suitable for reading.
 */
public class PoIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    public companion object {
        public const val DOCUMENT_TYPE: String = "PoIdCardFront"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "PoIdCardFront"
    }

    /**
     * Type names that fieldByTypeName matches inside this document. Changing a value changes which
     * field the matching property is read from.
     */
    public object FieldNames {
        public const val BIRTH_DATE: String = "BirthDate"
        public const val CARD_ACCESS_NUMBER: String = "CardAccessNumber"
        public const val EXPIRY_DATE: String = "ExpiryDate"
        public const val GENDER: String = "Gender"
        public const val GIVEN_NAMES: String = "GivenNames"
        public const val ID: String = "ID"
        public const val NATIONALITY: String = "Nationality"
        public const val PHOTO: String = "Photo"
        public const val SIGNATURE: String = "Signature"
        public const val SURNAME: String = "Surname"
    }

    /**
     * Each entry is DOCUMENT_TYPE, a dot, then the matching FieldNames value, e.g.
     * "PoIdCardFront.BirthDate".
     */
    public object NormalizedFieldNames {
        public const val BIRTH_DATE: String = "PoIdCardFront.BirthDate"
        public const val CARD_ACCESS_NUMBER: String = "PoIdCardFront.CardAccessNumber"
        public const val EXPIRY_DATE: String = "PoIdCardFront.ExpiryDate"
        public const val GENDER: String = "PoIdCardFront.Gender"
        public const val GIVEN_NAMES: String = "PoIdCardFront.GivenNames"
        public const val ID: String = "PoIdCardFront.ID"
        public const val NATIONALITY: String = "PoIdCardFront.Nationality"
        public const val PHOTO: String = "PoIdCardFront.Photo"
        public const val SIGNATURE: String = "PoIdCardFront.Signature"
        public const val SURNAME: String = "PoIdCardFront.Surname"
    }

    /**
     * Always DOCUMENT_TYPE, "PoIdCardFront".
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /** Birth date, as mentioned on the document. */
    public val birthDate: TextFieldWrapper

    /** Card access number, or null if the document has none. */
    public val cardAccessNumber: TextFieldWrapper?

    /** Expiry date, as mentioned on the document. */
    public val expiryDate: TextFieldWrapper

    /** Gender, as mentioned on the document. */
    public val gender: TextFieldWrapper

    /** Given names, as mentioned on the document. */
    public val givenNames: TextFieldWrapper

    /** ID of the document, as mentioned on the document. */
    public val id: TextFieldWrapper

    /** Nationality of the holder, as mentioned in the document. */
    public val nationality: TextFieldWrapper

    /** Photo. */
    public val photo: FieldWrapper

    /** Signature, or null if the document has none. */
    public val signature: FieldWrapper?

    /** Surname, as mentioned on the document. */
    public val surname: TextFieldWrapper

    /** Document metadata. */
    public val metadata: Metadata

    /**
     * The vals are assigned inside let, which runs its block exactly once. Only cardAccessNumber
     * and signature may end up null; the others go through the factories.
     */
    init {
        fieldByTypeName(document, FieldNames.BIRTH_DATE).let { birthDate = TextFieldWrapperFactory.create(it, it) }
        // This field is optional. A null lookup leaves cardAccessNumber null; otherwise the field
        // is wrapped by the TextFieldWrapper constructor directly rather than through the factory.
        fieldByTypeName(document, FieldNames.CARD_ACCESS_NUMBER).let { cardAccessNumber = if (it != null) TextFieldWrapper(it) else null }
        fieldByTypeName(document, FieldNames.EXPIRY_DATE).let { expiryDate = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.GENDER).let { gender = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.GIVEN_NAMES).let { givenNames = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.ID).let { id = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.NATIONALITY).let { nationality = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.PHOTO).let { photo = FieldWrapperFactory.create(it, it) }
        // Same optional pattern as cardAccessNumber: null stays null, and a present field is
        // wrapped by the FieldWrapper constructor.
        fieldByTypeName(document, FieldNames.SIGNATURE).let { signature = if (it != null) FieldWrapper(it) else null }
        fieldByTypeName(document, FieldNames.SURNAME).let { surname = TextFieldWrapperFactory.create(it, it) }
        // Metadata comes from the "Metadata" child document, not from a field.
        document.childByDocumentType("Metadata").let { metadata = MetadataFactory.create(it, it) }
    }
}
