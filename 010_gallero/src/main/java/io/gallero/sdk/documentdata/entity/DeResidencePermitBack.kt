/*
 * Wraps the back side of a German residence permit, held in a GenericDocument, as typed text-field
 * properties plus two required child documents, MRZ and ParsedDeAddress. Fields are looked up by
 * type name and wrapped once, during construction. Address, birthplace, eye color, height, issuing
 * authority and raw MRZ are forced with !!, as are both children, so any one missing makes
 * construction throw a NullPointerException. Birth date, gender, nationality and remarks are
 * nullable and stay null when absent.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Represents the data extracted from a `Generic German Residence Permit Back` document.
 */
class DeResidencePermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "DeResidencePermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitBack"
    }

    /**
     * Field names of `Generic German Residence Permit Back' fields.
     */
    object FieldNames {
        /**
         * BIRTH_DATE, GENDER and NATIONALITY are read as optional here, whereas DePassport
         * requires its fields of the same names.
         */
        const val ADDRESS = "Address"
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val EYE_COLOR = "EyeColor"
        const val GENDER = "Gender"
        const val HEIGHT = "Height"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }
    /**
     * Normalized field names of `Generic German Residence Permit Back' fields.
     */
    object NormalizedFieldNames {
        /**
         * Same scheme as the passport: type, dot, raw name, so ADDRESS becomes
         * "DeResidencePermitBack.Address"; no lookup in this class uses these.
         */
        const val ADDRESS = "$DOCUMENT_NORMALIZED_TYPE.Address"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.Birthplace"
        const val EYE_COLOR = "$DOCUMENT_NORMALIZED_TYPE.EyeColor"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.Gender"
        const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.Height"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.IssuingAuthority"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.Nationality"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.RawMRZ"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.Remarks"
    }

    /**
     * Address field.
     */
    val address = document.fieldByTypeName(FieldNames.ADDRESS)!!.let(::TextFieldWrapper)
    /**
     * BirthDate field.
     */
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let(::TextFieldWrapper)
    /**
     * Birthplace field.
     */
    val birthplace = document.fieldByTypeName(FieldNames.BIRTHPLACE)!!.let(::TextFieldWrapper)
    /**
     * EyeColor field.
     */
    val eyeColor = document.fieldByTypeName(FieldNames.EYE_COLOR)!!.let(::TextFieldWrapper)
    /**
     * Gender field.
     */
    val gender = document.fieldByTypeName(FieldNames.GENDER)?.let(::TextFieldWrapper)
    /**
     * Height field.
     */
    val height = document.fieldByTypeName(FieldNames.HEIGHT)!!.let(::TextFieldWrapper)
    /**
     * IssuingAuthority field.
     */
    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!.let(::TextFieldWrapper)
    /**
     * Nationality field.
     */
    val nationality = document.fieldByTypeName(FieldNames.NATIONALITY)?.let(::TextFieldWrapper)
    /**
     * RawMRZ field.
     */
    val rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)!!.let(::TextFieldWrapper)
    /**
     * Remarks field.
     */
    val remarks = document.fieldByTypeName(FieldNames.REMARKS)?.let(::TextFieldWrapper)
    /**
     * MRZ child document.
     */
    val mrz: MRZ = run {
        val requiredChild = "MRZ"
        // A missing MRZ child throws here during construction, before parsedDeAddress below is
        // looked up.
        val child = document.childByDocumentType(requiredChild)!!
        MRZ(child)
    }
    /**
     * ParsedDeAddress child document.
     */
    val parsedDeAddress: ParsedDeAddress = run {
        // The address is present twice: as the raw Address text field and as this child document
        // of type "ParsedDeAddress"; both are required.
        val requiredChild = "ParsedDeAddress"
        val child = document.childByDocumentType(requiredChild)!!
        ParsedDeAddress(child)
    }

    /**
     * A getter over the constant, so it returns DOCUMENT_TYPE even when read before this class's
     * initializers run.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
}
