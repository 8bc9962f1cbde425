/*
 * Wraps a generic document for the front of a CN permanent resident card, looking up each known
 * field by type name once when the object is built and storing the result directly in public
 * properties. Every field except issuing authority is mandatory: if a field is missing, ?.let
 * yields null and !! throws, stopping construction at that property in declaration order. The
 * holder photo is wrapped in FieldWrapper and all other fields in TextFieldWrapper. FieldNames and
 * NormalizedFieldNames provide the plain and document-prefixed type names.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Front side of CN permanent resident card.
 * This class defines names of supported normalized fields for the mobile language.
 */
class CnPermanentResidentCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Birth date.
     */
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let(::TextFieldWrapper)!!

    /**
     * Gender.
     */
    val gender = document.fieldByTypeName(FieldNames.GENDER)?.let(::TextFieldWrapper)!!

    /**
     * Given names.
     */
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let(::TextFieldWrapper)!!

    /**
     * ID.
     */
    val id = document.fieldByTypeName(FieldNames.ID)?.let(::TextFieldWrapper)!!

    /**
     * Issuing authority.
     */
    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let(::TextFieldWrapper)

    /**
     * Nationality.
     */
    val nationality = document.fieldByTypeName(FieldNames.NATIONALITY)?.let(::TextFieldWrapper)!!

    /**
     * Holder photo.
     */
    val photo = document.fieldByTypeName(FieldNames.PHOTO)?.let(::FieldWrapper)!!

    /**
     * Valid from.
     */
    val validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)?.let(::TextFieldWrapper)!!

    /**
     * Valid until.
     */
    val validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let(::TextFieldWrapper)!!

    /**
     * Type names matched by fieldByTypeName above, one for each of the nine properties.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each entry is the normalized type, a dot and the field name. For example, BIRTH_DATE becomes
     * "CnPermanentResidentCardFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val GENDER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ID = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val ISSUING_AUTHORITY = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUING_AUTHORITY}"
        const val NATIONALITY = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.NATIONALITY}"
        const val PHOTO = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PHOTO}"
        const val VALID_FROM = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.VALID_UNTIL}"
    }

    /**
     * The two constants carry the same text. DOCUMENT_TYPE is what requiredDocumentType returns,
     * and DOCUMENT_NORMALIZED_TYPE is the prefix used in NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "CnPermanentResidentCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnPermanentResidentCardFront"
    }

    /**
     * Reports DOCUMENT_TYPE to the GenericDocumentWrapper base as the document type this wrapper
     * expects.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE
}
