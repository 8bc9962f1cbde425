/*
 * Wraps a recognized German passport GenericDocument as typed properties. Each field is looked up
 * by its type name once, during construction, and wrapped in a TextFieldWrapper, or in a plain
 * FieldWrapper for the photo and signature. Every lookup except the maiden name is forced with !!.
 * A document lacking any of those fields, or lacking an MRZ child document, therefore makes
 * construction throw a NullPointerException at the first missing one, in declaration order.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Represents the data extracted from a `Generic German Passport` document.
 */
class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Both type strings are compile-time constants, so the templates in NormalizedFieldNames below
     * fold into plain constant strings.
     */
    companion object {
        /**
         * Returned by requiredDocumentType below; it has the same value as
         * DOCUMENT_NORMALIZED_TYPE, so both spell the same type.
         */
        const val DOCUMENT_TYPE = "DePassport"
        const val DOCUMENT_NORMALIZED_TYPE = "DePassport"
    }

    /**
     * Field names of `Generic German Passport' fields.
     */
    object FieldNames {
        /**
         * These unprefixed names are the ones the properties below pass to fieldByTypeName.
         */
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val COUNTRY_CODE = "CountryCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        /**
         * The maiden name is the one field looked up with ?. instead of !!, so its property is
         * nullable and its absence does not stop construction.
         */
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PASSPORT_TYPE = "PassportType"
        /**
         * Photo and signature are wrapped in FieldWrapper rather than TextFieldWrapper, unlike
         * every other field of this class.
         */
        const val PHOTO = "Photo"
        /**
         * The raw MRZ text is a field of this document, separate from the MRZ child document read
         * into the mrz property.
         */
        const val RAW_MRZ = "RawMRZ"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }
    /**
     * Normalized field names of `Generic German Passport' fields.
     */
    object NormalizedFieldNames {
        /**
         * Each normalized name is the document type, a dot, then the raw name, so BIRTH_DATE
         * becomes "DePassport.BirthDate"; no lookup in this class uses these.
         */
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.Birthplace"
        const val COUNTRY_CODE = "$DOCUMENT_NORMALIZED_TYPE.CountryCode"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.ExpiryDate"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.Gender"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.GivenNames"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.ID"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.IssueDate"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.IssuingAuthority"
        const val MAIDEN_NAME = "$DOCUMENT_NORMALIZED_TYPE.MaidenName"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.Nationality"
        const val PASSPORT_TYPE = "$DOCUMENT_NORMALIZED_TYPE.PassportType"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.Photo"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.RawMRZ"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.Signature"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.Surname"
    }

    /**
     * BirthDate field.
     */
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let(::TextFieldWrapper)
    /**
     * Birthplace field.
     */
    val birthplace = document.fieldByTypeName(FieldNames.BIRTHPLACE)!!.let(::TextFieldWrapper)
    /**
     * CountryCode field.
     */
    val countryCode = document.fieldByTypeName(FieldNames.COUNTRY_CODE)!!.let(::TextFieldWrapper)
    /**
     * ExpiryDate field.
     */
    val expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!.let(::TextFieldWrapper)
    /**
     * Gender field.
     */
    val gender = document.fieldByTypeName(FieldNames.GENDER)!!.let(::TextFieldWrapper)
    /**
     * GivenNames field.
     */
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let(::TextFieldWrapper)
    /**
     * ID field.
     */
    val id = document.fieldByTypeName(FieldNames.ID)!!.let(::TextFieldWrapper)
    /**
     * IssueDate field.
     */
    val issueDate = document.fieldByTypeName(FieldNames.ISSUE_DATE)!!.let(::TextFieldWrapper)
    /**
     * IssuingAuthority field.
     */
    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!.let(::TextFieldWrapper)
    /**
     * MaidenName field.
     */
    val maidenName = document.fieldByTypeName(FieldNames.MAIDEN_NAME)?.let(::TextFieldWrapper)
    /**
     * Nationality field.
     */
    val nationality = document.fieldByTypeName(FieldNames.NATIONALITY)!!.let(::TextFieldWrapper)
    /**
     * PassportType field.
     */
    val passportType = document.fieldByTypeName(FieldNames.PASSPORT_TYPE)!!.let(::TextFieldWrapper)
    /**
     * Photo field.
     */
    val photo = document.fieldByTypeName(FieldNames.PHOTO)!!.let(::FieldWrapper)
    /**
     * RawMRZ field.
     */
    val rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)!!.let(::TextFieldWrapper)
    /**
     * Signature field.
     */
    val signature = document.fieldByTypeName(FieldNames.SIGNATURE)!!.let(::FieldWrapper)
    /**
     * Surname field.
     */
    val surname = document.fieldByTypeName(FieldNames.SURNAME)!!.let(::TextFieldWrapper)
    /**
     * MRZ child document.
     */
    val mrz: MRZ = run {
        val requiredChild = "MRZ"
        // The child is found by the document type "MRZ"; !! makes a missing child throw a
        // NullPointerException during construction.
        val child = document.childByDocumentType(requiredChild)!!
        MRZ(child)
    }

    /**
     * A getter over a constant rather than a stored field, so it yields DOCUMENT_TYPE even if read
     * before this class's own initializers have run.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
}
