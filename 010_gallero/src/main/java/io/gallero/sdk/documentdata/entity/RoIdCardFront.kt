package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Typed view over a GenericDocument of type "RoIdCardFront". Every field property here is non-null
 * and every lookup goes to a factory with no safe call. Making a field optional means changing
 * both its declared type and its assignment.
 */
class RoIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Both type names are equal, so normalized names read like "RoIdCardFront.PersonalNumber".
     */
    companion object {
        /**
         * Type name of this document type.
         */
        const val DOCUMENT_TYPE = "RoIdCardFront"

        /**
         * Normalized type name of this document type.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "RoIdCardFront"
    }

    /**
     * Immutable holder of the field names.
     */
    object FieldNames {
        /**
         * "BirthDate" field name.
         */
        const val BIRTH_DATE = "BirthDate"

        /**
         * "CardAccessNumber" field name.
         */
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"

        /**
         * "ExpiryDate" field name.
         */
        const val EXPIRY_DATE = "ExpiryDate"

        /**
         * "Gender" field name.
         */
        const val GENDER = "Gender"

        /**
         * "GivenNames" field name.
         */
        const val GIVEN_NAMES = "GivenNames"

        /**
         * "ID" field name.
         */
        const val ID = "ID"

        /**
         * "Nationality" field name.
         */
        const val NATIONALITY = "Nationality"

        /**
         * "PersonalNumber" field name.
         */
        const val PERSONAL_NUMBER = "PersonalNumber"

        /**
         * "Photo" field name.
         */
        const val PHOTO = "Photo"

        /**
         * "Signature" field name.
         */
        const val SIGNATURE = "Signature"

        /**
         * "Surname" field name.
         */
        const val SURNAME = "Surname"
    }

    /**
     * Immutable holder of the normalized field names.
     */
    object NormalizedFieldNames {
        /**
         * "BirthDate" normalized field name.
         */
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE

        /**
         * "CardAccessNumber" normalized field name.
         */
        const val CARD_ACCESS_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CARD_ACCESS_NUMBER

        /**
         * "ExpiryDate" normalized field name.
         */
        const val EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE

        /**
         * "Gender" normalized field name.
         */
        const val GENDER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER

        /**
         * "GivenNames" normalized field name.
         */
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES

        /**
         * "ID" normalized field name.
         */
        const val ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ID

        /**
         * "Nationality" normalized field name.
         */
        const val NATIONALITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NATIONALITY

        /**
         * "PersonalNumber" normalized field name.
         */
        const val PERSONAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PERSONAL_NUMBER

        /**
         * "Photo" normalized field name.
         */
        const val PHOTO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHOTO

        /**
         * "Signature" normalized field name.
         */
        const val SIGNATURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SIGNATURE

        /**
         * "Surname" normalized field name.
         */
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME
    }

    /**
     * Returns the companion constant, not a value read from the wrapped document.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * The birth date of the Document.
     */
    val birthDate: TextFieldWrapper

    /**
     * The card access number of the Document.
     */
    val cardAccessNumber: TextFieldWrapper

    /**
     * The expiry date of the Document.
     */
    val expiryDate: TextFieldWrapper

    /**
     * The gender of the Document.
     */
    val gender: TextFieldWrapper

    /**
     * The given names of the Document.
     */
    val givenNames: TextFieldWrapper

    /**
     * The id of the Document.
     */
    val id: TextFieldWrapper

    /**
     * The nationality of the Document.
     */
    val nationality: TextFieldWrapper

    /**
     * The personal number of the Document.
     */
    val personalNumber: TextFieldWrapper

    /**
     * The photo of the Document.
     */
    val photo: FieldWrapper

    /**
     * The signature of the Document.
     */
    val signature: FieldWrapper

    /**
     * The surname of the Document.
     */
    val surname: TextFieldWrapper

    /**
     * The Metadata of the Document.
     */
    val metadata: Metadata

    /**
     * Each assignment reads only the document, never another property, so their order is free.
     * Every val must still be set here exactly once.
     */
    init {
        this.birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE).let {
            TextFieldFactory.create(it, it)
        }
        this.cardAccessNumber = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER).let {
            TextFieldFactory.create(it, it)
        }
        this.expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE).let {
            TextFieldFactory.create(it, it)
        }
        this.gender = document.fieldByTypeName(FieldNames.GENDER).let {
            TextFieldFactory.create(it, it)
        }
        this.givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let {
            TextFieldFactory.create(it, it)
        }
        this.id = document.fieldByTypeName(FieldNames.ID).let {
            TextFieldFactory.create(it, it)
        }
        this.nationality = document.fieldByTypeName(FieldNames.NATIONALITY).let {
            TextFieldFactory.create(it, it)
        }
        this.personalNumber = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER).let {
            TextFieldFactory.create(it, it)
        }
        // Photo and signature are typed FieldWrapper rather than TextFieldWrapper, so they use
        // FieldWrapperFactory.
        this.photo = document.fieldByTypeName(FieldNames.PHOTO).let {
            FieldWrapperFactory.create(it, it)
        }
        // Signature is required on this card, so unlike the optional-field pattern it has no
        // null-safe call and its type is non-null.
        this.signature = document.fieldByTypeName(FieldNames.SIGNATURE).let {
            FieldWrapperFactory.create(it, it)
        }
        this.surname = document.fieldByTypeName(FieldNames.SURNAME).let {
            TextFieldFactory.create(it, it)
        }

        // Metadata is a child document found by type, not by field name. The result goes to the
        // factory without a null check.
        val mdField = document.childByDocumentType("Metadata")
        this.metadata = MetadataFactory.create(mdField, mdField)
    }
}
