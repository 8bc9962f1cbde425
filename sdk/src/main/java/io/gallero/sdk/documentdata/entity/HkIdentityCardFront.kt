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
class HkIdentityCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /** Date of birth as printed on the document.<br>**Type:**&nbsp;Text */
    val birthDate: TextFieldWrapper
    /** Gender as printed on the document.<br>**Type:**&nbsp;Text */
    val gender: TextFieldWrapper
    /** Name as printed on the document.<br>**Type:**&nbsp;Text */
    val givenNames: TextFieldWrapper
    /** Name as printed on the document.<br>**Type:**&nbsp;Text */
    val givenNamesInChineseCode: TextFieldWrapper
    /** Unique number assigned to persons who have been given permission to remain in Hong Kong.<br>**Type:**&nbsp;Text */
    val id: TextFieldWrapper
    /** ID symbols as printed on the document.<br>**Type:**&nbsp;Text */
    val idSymbols: TextFieldWrapper
    /** Initial registration date as printed on the document.<br>**Type:**&nbsp;Text */
    val initialRegistrationDate: TextFieldWrapper
    /** Date on which the document was issued.<br>**Type:**&nbsp;Text */
    val issueDate: TextFieldWrapper
    /** Holder's photo as printed on the document.<br>**Type:**&nbsp;image */
    val photo: FieldWrapper
    /** document metadata */
    val metadata: Metadata

    /**
     * Type names as they appear inside the document. Init passes each one to fieldByTypeName to
     * find its field, so renaming a constant stops it matching that field.
     */
    object FieldNames {
        /** Date of birth as printed on the document. */
        const val BIRTH_DATE = "BirthDate"
        /** Gender as printed on the document. */
        const val GENDER = "Gender"
        /** Name as printed on the document. */
        const val GIVEN_NAMES = "GivenNames"
        /** Name as printed on the document. */
        const val GIVEN_NAMES_IN_CHINESE_CODE = "GivenNamesInChineseCode"
        /** Unique number assigned to persons who have been given permission to remain in Hong Kong. */
        const val ID = "ID"
        /** ID symbols as printed on the document. */
        const val ID_SYMBOLS = "IDSymbols"
        /** Initial registration date as printed on the document. */
        const val INITIAL_REGISTRATION_DATE = "InitialRegistrationDate"
        /** Date on which the document was issued. */
        const val ISSUE_DATE = "IssueDate"
        /** Holder's photo as printed on the document. */
        const val PHOTO = "Photo"
    }

    /**
     * The same names qualified by the document type, e.g. "HkIdentityCardFront" + "." +
     * "BirthDate" gives "HkIdentityCardFront.BirthDate". Each entry must stay the normalized type,
     * a dot, then the matching FieldNames value.
     */
    object NormalizedFieldNames {
        /** Date of birth as printed on the document. */
        const val BIRTH_DATE = "HkIdentityCardFront.BirthDate"
        /** Gender as printed on the document. */
        const val GENDER = "HkIdentityCardFront.Gender"
        /** Name as printed on the document. */
        const val GIVEN_NAMES = "HkIdentityCardFront.GivenNames"
        /** Name as printed on the document. */
        const val GIVEN_NAMES_IN_CHINESE_CODE = "HkIdentityCardFront.GivenNamesInChineseCode"
        /** Unique number assigned to persons who have been given permission to remain in Hong Kong. */
        const val ID = "HkIdentityCardFront.ID"
        /** ID symbols as printed on the document. */
        const val ID_SYMBOLS = "HkIdentityCardFront.IDSymbols"
        /** Initial registration date as printed on the document. */
        const val INITIAL_REGISTRATION_DATE = "HkIdentityCardFront.InitialRegistrationDate"
        /** Date on which the document was issued. */
        const val ISSUE_DATE = "HkIdentityCardFront.IssueDate"
        /** Holder's photo as printed on the document. */
        const val PHOTO = "HkIdentityCardFront.Photo"
    }

    /**
     * None of the vals above has an initializer, so Kotlin requires each one to be assigned
     * exactly once here.
     */
    init {
        // The looked-up field is passed as both factory arguments, and the result is stored as a
        // non-null property.
        birthDate= fieldByTypeName(document, FieldNames.BIRTH_DATE).let { field -> TextFieldWrapperFactory.create(field, field) }
        gender= fieldByTypeName(document, FieldNames.GENDER).let { field -> TextFieldWrapperFactory.create(field, field) }
        givenNames= fieldByTypeName(document, FieldNames.GIVEN_NAMES).let { field -> TextFieldWrapperFactory.create(field, field) }
        givenNamesInChineseCode= fieldByTypeName(document, FieldNames.GIVEN_NAMES_IN_CHINESE_CODE).let { field -> TextFieldWrapperFactory.create(field, field) }
        id= fieldByTypeName(document, FieldNames.ID).let { field -> TextFieldWrapperFactory.create(field, field) }
        idSymbols= fieldByTypeName(document, FieldNames.ID_SYMBOLS).let { field -> TextFieldWrapperFactory.create(field, field) }
        initialRegistrationDate= fieldByTypeName(document, FieldNames.INITIAL_REGISTRATION_DATE).let { field -> TextFieldWrapperFactory.create(field, field) }
        issueDate= fieldByTypeName(document, FieldNames.ISSUE_DATE).let { field -> TextFieldWrapperFactory.create(field, field) }
        // Photo is an image rather than text, so it goes through FieldWrapperFactory instead of
        // the text factory.
        photo= fieldByTypeName(document, FieldNames.PHOTO).let { field -> FieldWrapperFactory.create(field, field) }
        // Metadata comes from a child document of type "Metadata", not from a field.
        metadata=childByDocumentType(document, "Metadata").let { metadataDocument -> MetadataFactory.create(metadataDocument, metadataDocument) }

    }

    /**
     * Both constants hold the same string, and requiredDocumentType returns the normalized one.
     */
    companion object {
        const val DOCUMENT_TYPE = "HkIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "HkIdentityCardFront"
    }

    /**
     * The document type this wrapper declares to GenericDocumentWrapper. It must match the prefix
     * used in every NormalizedFieldNames value.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE
}
