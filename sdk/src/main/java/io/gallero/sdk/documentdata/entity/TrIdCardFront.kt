/*
 * Exposes a GenericDocument of type TrIdCardFront through typed properties, each resolved once
 * while the object is constructed. Every field is looked up by its raw name from FieldNames and
 * wrapped through TextFieldWrapperFactory or FieldWrapperFactory, and the Metadata child is
 * wrapped through MetadataFactory. All nine fields and the child are required, so a missing one
 * makes the constructor throw NullPointerException. NormalizedFieldNames holds the same names
 * prefixed with the normalized type.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class TrIdCardFront(document: GenericDocument): GenericDocumentWrapper(document) {
    companion object {
        /**
         * DOCUMENT_TYPE is what requiredDocumentType reports, while DOCUMENT_NORMALIZED_TYPE is
         * the prefix of every NormalizedFieldNames entry, so changing it renames all of them at
         * once.
         */
        const val DOCUMENT_TYPE: String = "TrIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "TrIdCardFront"
    }

    /**
     * Raw type names passed to fieldByTypeName; each property below depends on its string matching
     * the field's type name in the document exactly.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val NATIONALITY: String = "Nationality"
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * Each entry joins the normalized type and the raw name with a dot, e.g. BIRTH_DATE is
     * "TrIdCardFront.BirthDate"; both parts are const, so these stay compile-time constants.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val EXPIRY_DATE: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXPIRY_DATE}"
        const val GENDER: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ID: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val NATIONALITY: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.NATIONALITY}"
        const val PERSONAL_NUMBER: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PERSONAL_NUMBER}"
        const val SIGNATURE: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SIGNATURE}"
        const val SURNAME: String = "${TrIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SURNAME}"
    }

    /**
     * Ties this wrapper to the companion's DOCUMENT_TYPE string rather than the normalized one.
     */
    override val requiredDocumentType: String get() {
        return TrIdCardFront.DOCUMENT_TYPE
    }

    /**
     * Properties initialize in declaration order during construction; if fieldByTypeName returns
     * null for any name, !! throws there and later properties are never evaluated. Both factory
     * arguments are the same field, so the wrapper holds exactly the looked-up field.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.BIRTH_DATE)!!.let {TextFieldWrapperFactory.create(it, it)}
    val expiryDate: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.EXPIRY_DATE)!!.let {TextFieldWrapperFactory.create(it, it)}
    val gender: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.GENDER)!!.let {TextFieldWrapperFactory.create(it, it)}
    val givenNames: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.GIVEN_NAMES)!!.let {TextFieldWrapperFactory.create(it, it)}
    val id: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.ID)!!.let {TextFieldWrapperFactory.create(it, it)}
    val nationality: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.NATIONALITY)!!.let {TextFieldWrapperFactory.create(it, it)}
    val personalNumber: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.PERSONAL_NUMBER)!!.let {TextFieldWrapperFactory.create(it, it)}
    /**
     * signature is the only field here wrapped as a plain FieldWrapper instead of a
     * TextFieldWrapper.
     */
    val signature: FieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.SIGNATURE)!!.let {FieldWrapperFactory.create(it, it)}
    val surname: TextFieldWrapper = document.fieldByTypeName(TrIdCardFront.FieldNames.SURNAME)!!.let {TextFieldWrapperFactory.create(it, it)}
    /**
     * The child is found by document type "Metadata", not by field name; a missing child throws
     * just like a missing field.
     */
    val metadata: Metadata = document.childByDocumentType("Metadata")!!.let {MetadataFactory.create(it, it)}
}
