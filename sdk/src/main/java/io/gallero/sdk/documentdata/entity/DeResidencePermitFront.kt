/*
 * Presents the front side of a German residence permit, held as a GenericDocument, as typed
 * properties keyed by FieldNames. Text fields become TextFieldWrapper values, while Photo and
 * Signature go through FieldWrapperFactory and are typed as plain FieldWrapper. Every property is
 * computed once at construction, in declaration order, and only the Metadata child document is
 * read, since this class wraps no MRZ or address child. requiredDocumentType returns
 * DOCUMENT_NORMALIZED_TYPE, the same prefix that NormalizedFieldNames uses.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Germany residence permit
 */
class DeResidencePermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        /**
         * Holds the same string as DOCUMENT_NORMALIZED_TYPE, and the normalized value is the one
         * returned as requiredDocumentType.
         */
        const val DOCUMENT_TYPE = "DeResidencePermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitFront"
    }

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val REMARKS = "Remarks"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val TITLE_TYPE = "TitleType"
        const val VALID_FROM = "ValidFrom"
    }

    /**
     * Each key joins the type and the field name with a dot, for example
     * "DeResidencePermitFront.CardAccessNumber".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val CARD_ACCESS_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_ACCESS_NUMBER}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NATIONALITY}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REMARKS}"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SURNAME}"
        const val TITLE_TYPE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLE_TYPE}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * The nullable properties (birthDate, gender, nationality, placeOfIssue, validFrom) are null
     * when their lookup returns null, and the rest pass the lookup result straight to a factory as
     * both arguments.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }

    val cardAccessNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER).let { TextFieldWrapperFactory.create(it, it) }

    val expiryDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { TextFieldWrapperFactory.create(it, it) }

    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }

    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.create(it, it) }

    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID).let { TextFieldWrapperFactory.create(it, it) }

    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }

    /**
     * Photo is wrapped as a FieldWrapper through FieldWrapperFactory.create rather than as text,
     * and signature below takes the same path.
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { FieldWrapperFactory.create(it, it) }

    val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }

    /**
     * Remarks is non-null here but nullable on the back side, so code that handles both sides
     * cannot treat the two remarks properties alike.
     */
    val remarks: TextFieldWrapper = document.fieldByTypeName(FieldNames.REMARKS).let { TextFieldWrapperFactory.create(it, it) }

    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).let { FieldWrapperFactory.create(it, it) }

    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let { TextFieldWrapperFactory.create(it, it) }

    val titleType: TextFieldWrapper = document.fieldByTypeName(FieldNames.TITLE_TYPE).let { TextFieldWrapperFactory.create(it, it) }

    val validFrom: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(it) }

    /**
     * Metadata is the only child document read on this side, and its lookup result goes unchecked
     * to MetadataFactory.create as both arguments.
     */
    val metadata: Metadata = document.childByDocumentType("Metadata").let { MetadataFactory.create(it, it) }
}
