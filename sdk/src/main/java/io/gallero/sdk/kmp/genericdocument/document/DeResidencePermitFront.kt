/*
 * Exposes a German residence permit front as typed properties over a GenericDocument. Every
 * property is read once, in declaration order, when the object is constructed. Each field is
 * looked up by its type name from FieldNames and wrapped in a TextFieldWrapper, or a plain
 * FieldWrapper for the image-like fields. Fields read with ?.let are optional and become null when
 * absent. Fields read with !! are required, so a missing one makes the constructor throw.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class DeResidencePermitFront(document: GenericDocument): GenericDocumentWrapper(document) {

    /**
     * ?.let skips the wrapper and leaves the property null when the lookup finds no BirthDate
     * field. Gender, nationality, placeOfIssue and validFrom follow the same pattern.
     */
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(
        it
    ) }

    /**
     * The !! throws a NullPointerException during construction if CardAccessNumber is missing, so
     * no half-built object is returned. The other !! properties behave the same way.
     */
    val cardAccessNumber = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER)!!.let { TextFieldWrapper(
        it
    ) }

    val expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!.let { TextFieldWrapper(
        it
    ) }

    val gender = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(
        it
    ) }

    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let { TextFieldWrapper(
        it
    ) }

    val id = document.fieldByTypeName(FieldNames.ID)!!.let { TextFieldWrapper(
        it
    ) }

    val nationality = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(
        it
    ) }

    /**
     * Photo is wrapped in FieldWrapper rather than TextFieldWrapper, so it offers no text
     * accessors here. Signature is handled the same way.
     */
    val photo = document.fieldByTypeName(FieldNames.PHOTO)!!.let { FieldWrapper(
        it
    ) }

    val placeOfIssue = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(
        it
    ) }

    val remarks = document.fieldByTypeName(FieldNames.REMARKS)!!.let { TextFieldWrapper(
        it
    ) }

    val signature = document.fieldByTypeName(FieldNames.SIGNATURE)!!.let { FieldWrapper(
        it
    ) }

    val surname = document.fieldByTypeName(FieldNames.SURNAME)!!.let { TextFieldWrapper(
        it
    ) }

    val titleType = document.fieldByTypeName(FieldNames.TITLE_TYPE)!!.let { TextFieldWrapper(
        it
    ) }

    val validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(
        it
    ) }

    /**
     * The required Metadata child is found by document type rather than by field name. If the
     * document has no such child, construction fails.
     */
    val metadata: Metadata = document.childByDocumentType("Metadata")!!.let { Metadata(
        it
    ) }



    companion object {
        /**
         * Both the raw and the normalized type hold the same string, so either works as a type key
         * for this document.
         */
        const val DOCUMENT_TYPE = "DeResidencePermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitFront"
    }

    /**
     * The override returns DOCUMENT_TYPE, tying the wrapper to documents of that exact type
     * string.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * These are the exact type names passed to fieldByTypeName by the properties above.
     */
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
     * Each normalized name is the normalized type, a dot and the field name, for example
     * "DeResidencePermitFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "DeResidencePermitFront.BirthDate"
        const val CARD_ACCESS_NUMBER = "DeResidencePermitFront.CardAccessNumber"
        const val EXPIRY_DATE = "DeResidencePermitFront.ExpiryDate"
        const val GENDER = "DeResidencePermitFront.Gender"
        const val GIVEN_NAMES = "DeResidencePermitFront.GivenNames"
        const val ID = "DeResidencePermitFront.ID"
        const val NATIONALITY = "DeResidencePermitFront.Nationality"
        const val PHOTO = "DeResidencePermitFront.Photo"
        const val PLACE_OF_ISSUE = "DeResidencePermitFront.PlaceOfIssue"
        const val REMARKS = "DeResidencePermitFront.Remarks"
        const val SIGNATURE = "DeResidencePermitFront.Signature"
        const val SURNAME = "DeResidencePermitFront.Surname"
        const val TITLE_TYPE = "DeResidencePermitFront.TitleType"
        const val VALID_FROM = "DeResidencePermitFront.ValidFrom"
    }

}
