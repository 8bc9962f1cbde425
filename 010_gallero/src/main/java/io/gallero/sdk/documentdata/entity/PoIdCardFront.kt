package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Typed view over a GenericDocument of type "PoIdCardFront". Each property is set once in init and
 * never reassigned. Non-null properties come from a factory. Nullable ones are null when the
 * document lacks that field.
 */
class PoIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Both type names hold the same string, so a normalized field name is that type, a dot, then
     * the field name, e.g. "PoIdCardFront.BirthDate".
     */
    companion object {
        /**
         * Type name of this document type.
         */
        const val DOCUMENT_TYPE = "PoIdCardFront"

        /**
         * Normalized type name of this document type.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "PoIdCardFront"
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
         * "FamilyName" field name.
         */
        const val FAMILY_NAME = "FamilyName"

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
         * "ParentsGivenNames" field name.
         */
        const val PARENTS_GIVEN_NAMES = "ParentsGivenNames"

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
         * "FamilyName" normalized field name.
         */
        const val FAMILY_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FAMILY_NAME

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
         * "ParentsGivenNames" normalized field name.
         */
        const val PARENTS_GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PARENTS_GIVEN_NAMES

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
    val cardAccessNumber: TextFieldWrapper?

    /**
     * The expiry date of the Document.
     */
    val expiryDate: TextFieldWrapper?

    /**
     * The family name of the Document.
     */
    val familyName: TextFieldWrapper?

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
    val id: TextFieldWrapper?

    /**
     * The nationality of the Document.
     */
    val nationality: TextFieldWrapper?

    /**
     * The parents given names of the Document.
     */
    val parentsGivenNames: TextFieldWrapper?

    /**
     * The photo of the Document.
     */
    val photo: FieldWrapper

    /**
     * The signature of the Document.
     */
    val signature: FieldWrapper?

    /**
     * The surname of the Document.
     */
    val surname: TextFieldWrapper

    /**
     * The Metadata of the Document.
     */
    val metadata: Metadata

    /**
     * All properties are val, so each must be assigned exactly once here. A new field needs both a
     * declaration above and an assignment below.
     */
    init {
        // Required field: the lookup result goes to the factory without a null check, which keeps
        // the property type non-null.
        this.birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE).let {
            TextFieldFactory.create(it, it)
        }
        // Optional field: when the document has no such entry, the safe call leaves
        // cardAccessNumber null and nothing is wrapped.
        this.cardAccessNumber =
            document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)?.let { TextFieldWrapper(it) }
        this.expiryDate =
            document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
        this.familyName =
            document.fieldByTypeName(FieldNames.FAMILY_NAME)?.let { TextFieldWrapper(it) }
        this.gender = document.fieldByTypeName(FieldNames.GENDER).let {
            TextFieldFactory.create(it, it)
        }
        this.givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let {
            TextFieldFactory.create(it, it)
        }
        this.id = document.fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
        this.nationality =
            document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
        this.parentsGivenNames =
            document.fieldByTypeName(FieldNames.PARENTS_GIVEN_NAMES)?.let { TextFieldWrapper(it) }
        // Photo is typed FieldWrapper, not TextFieldWrapper, so it goes through
        // FieldWrapperFactory instead of TextFieldFactory.
        this.photo = document.fieldByTypeName(FieldNames.PHOTO).let {
            FieldWrapperFactory.create(it, it)
        }
        // Signature is both optional and non-text, so it gets a plain FieldWrapper only when
        // present.
        this.signature = document.fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }
        this.surname = document.fieldByTypeName(FieldNames.SURNAME).let {
            TextFieldFactory.create(it, it)
        }

        // Metadata is a child document located by document type, not a field located by name. The
        // lookup result is passed on without a null check.
        val mdField = document.childByDocumentType("Metadata")
        this.metadata = MetadataFactory.create(mdField, mdField)
    }
}
