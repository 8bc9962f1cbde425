package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 *   @see [GenericDocumentWrapper]
 */
class ItIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /** Date of birth as printed on the document.<br>**Type:**&nbsp;Text */
    val birthDate: TextFieldWrapper
    /** Place of birth as printed in the document.<br>**Type:**&nbsp;Text */
    val birthplace: TextFieldWrapper
    /** Card access number used for chip access control.<br>**Type:**&nbsp;Text */
    val cardAccessNumber: TextFieldWrapper
    /** Date, as printed on the document, at which this document expires.<br>**Type:**&nbsp;Text */
    val expiryDate: TextFieldWrapper
    /** <br>**Type:**&nbsp;Text */
    val gender: TextFieldWrapper
    /** Given names of the document holder as printed in the document.<br>**Type:**&nbsp;Text */
    val givenNames: TextFieldWrapper
    /** Height of the document holder as printed in the document.<br>**Type:**&nbsp;Text */
    val height: TextFieldWrapper
    /** Document number as printed in the document.<br>**Type:**&nbsp;Text */
    val id: TextFieldWrapper
    /** Date on which the document was issued.<br>**Type:**&nbsp;Text */
    val issueDate: TextFieldWrapper
    /** <br>**Type:**&nbsp;Text */
    val nationality: TextFieldWrapper
    /** Holder's photo as printed on the document.<br>**Type:**&nbsp;image */
    val photo: FieldWrapper
    /** <br>**Type:**&nbsp;Text */
    val placeOfIssue: TextFieldWrapper
    /** Signature as printed or written on the document.<br>**Type:**&nbsp;image */
    val signature: FieldWrapper
    /** Surname of the document holder as printed in the document.<br>**Type:**&nbsp;Text */
    val surname: TextFieldWrapper
    /** document metadata */
    val metadata: Metadata

    /**
     * Type names matched by fieldByTypeName in init. Renaming one breaks the lookup for its
     * property.
     */
    object FieldNames {
        /** Date of birth as printed on the document. */
        const val BIRTH_DATE = "BirthDate"
        /** Place of birth as printed in the document. */
        const val BIRTHPLACE = "Birthplace"
        /** Card access number used for chip access control. */
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        /** Date, as printed on the document, at which this document expires. */
        const val EXPIRY_DATE = "ExpiryDate"
        /**
         * Gender, Nationality and PlaceOfIssue have no description, but they are looked up and
         * wrapped the same way as the others.
         */
        const val GENDER = "Gender"
        /** Given names of the document holder as printed in the document. */
        const val GIVEN_NAMES = "GivenNames"
        /** Height of the document holder as printed in the document. */
        const val HEIGHT = "Height"
        /** Document number as printed in the document. */
        const val ID = "ID"
        /** Date on which the document was issued. */
        const val ISSUE_DATE = "IssueDate"
        const val NATIONALITY = "Nationality"
        /** Holder's photo as printed on the document. */
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        /** Signature as printed or written on the document. */
        const val SIGNATURE = "Signature"
        /** Surname of the document holder as printed in the document. */
        const val SURNAME = "Surname"
    }

    /**
     * Each value is the document type plus a dot plus the FieldNames value, e.g.
     * "ItIdCardFront.CardAccessNumber" from "CardAccessNumber".
     */
    object NormalizedFieldNames {
        /** Date of birth as printed on the document. */
        const val BIRTH_DATE = "ItIdCardFront.BirthDate"
        /** Place of birth as printed in the document. */
        const val BIRTHPLACE = "ItIdCardFront.Birthplace"
        /** Card access number used for chip access control. */
        const val CARD_ACCESS_NUMBER = "ItIdCardFront.CardAccessNumber"
        /** Date, as printed on the document, at which this document expires. */
        const val EXPIRY_DATE = "ItIdCardFront.ExpiryDate"
        const val GENDER = "ItIdCardFront.Gender"
        /** Given names of the document holder as printed in the document. */
        const val GIVEN_NAMES = "ItIdCardFront.GivenNames"
        /** Height of the document holder as printed in the document. */
        const val HEIGHT = "ItIdCardFront.Height"
        /** Document number as printed in the document. */
        const val ID = "ItIdCardFront.ID"
        /** Date on which the document was issued. */
        const val ISSUE_DATE = "ItIdCardFront.IssueDate"
        const val NATIONALITY = "ItIdCardFront.Nationality"
        /** Holder's photo as printed on the document. */
        const val PHOTO = "ItIdCardFront.Photo"
        const val PLACE_OF_ISSUE = "ItIdCardFront.PlaceOfIssue"
        /** Signature as printed or written on the document. */
        const val SIGNATURE = "ItIdCardFront.Signature"
        /** Surname of the document holder as printed in the document. */
        const val SURNAME = "ItIdCardFront.Surname"
    }

    /**
     * Every property is a non-null val without an initializer, so each must be assigned exactly
     * once here. No field is handled as optional, and no MRZ child is read.
     */
    init {
        birthDate= fieldByTypeName(document, FieldNames.BIRTH_DATE).let { field -> TextFieldWrapperFactory.create(field, field) }
        birthplace= fieldByTypeName(document, FieldNames.BIRTHPLACE).let { field -> TextFieldWrapperFactory.create(field, field) }
        cardAccessNumber= fieldByTypeName(document, FieldNames.CARD_ACCESS_NUMBER).let { field -> TextFieldWrapperFactory.create(field, field) }
        expiryDate= fieldByTypeName(document, FieldNames.EXPIRY_DATE).let { field -> TextFieldWrapperFactory.create(field, field) }
        gender= fieldByTypeName(document, FieldNames.GENDER).let { field -> TextFieldWrapperFactory.create(field, field) }
        givenNames= fieldByTypeName(document, FieldNames.GIVEN_NAMES).let { field -> TextFieldWrapperFactory.create(field, field) }
        height= fieldByTypeName(document, FieldNames.HEIGHT).let { field -> TextFieldWrapperFactory.create(field, field) }
        id= fieldByTypeName(document, FieldNames.ID).let { field -> TextFieldWrapperFactory.create(field, field) }
        issueDate= fieldByTypeName(document, FieldNames.ISSUE_DATE).let { field -> TextFieldWrapperFactory.create(field, field) }
        nationality= fieldByTypeName(document, FieldNames.NATIONALITY).let { field -> TextFieldWrapperFactory.create(field, field) }
        // Photo and signature are images, so they go through FieldWrapperFactory, while the rest
        // use TextFieldWrapperFactory.
        photo= fieldByTypeName(document, FieldNames.PHOTO).let { field -> FieldWrapperFactory.create(field, field) }
        placeOfIssue= fieldByTypeName(document, FieldNames.PLACE_OF_ISSUE).let { field -> TextFieldWrapperFactory.create(field, field) }
        signature= fieldByTypeName(document, FieldNames.SIGNATURE).let { field -> FieldWrapperFactory.create(field, field) }
        surname= fieldByTypeName(document, FieldNames.SURNAME).let { field -> TextFieldWrapperFactory.create(field, field) }
        // Metadata is taken from the child document of type "Metadata", not from a field.
        metadata=childByDocumentType(document, "Metadata").let { metadataDocument -> MetadataFactory.create(metadataDocument, metadataDocument) }

    }

    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same string for this class.
     */
    companion object {
        const val DOCUMENT_TYPE = "ItIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "ItIdCardFront"
    }

    /**
     * The type this wrapper declares to GenericDocumentWrapper. Keep it equal to the prefix of
     * every NormalizedFieldNames value.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE
}
