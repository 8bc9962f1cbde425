/*
 * Gives typed, read-only access to a German passport's data by wrapping a GenericDocument and
 * resolving every property once, in declaration order, while the constructor runs. Each field is
 * looked up by its name from FieldNames, and the MRZ and Metadata sub-documents are looked up by
 * their document type. A missing required entry makes `!!` throw NullPointerException and aborts
 * construction; maidenName is the only property that may be null. NormalizedFieldNames prefixes
 * each field name with the document type, and requiredDocumentType overrides the base wrapper's
 * value with that same type.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/*
 * German Passport Document Data
 * */
class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Required: if the document has no BirthDate field, `!!` throws NullPointerException here and
     * no DePassport is created, and the properties below are never evaluated. Every property below
     * that uses `!!` behaves the same way.
     */
    val birthDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)

    val birthplace: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTHPLACE)!!)

    val countryCode: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.COUNTRY_CODE)!!)

    val expiryDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)

    val gender: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GENDER)!!)

    val givenNames: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)

    val id: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID)!!)

    val issueDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUE_DATE)!!)

    val issuingAuthority: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)

    /**
     * The only optional field: a missing MaidenName yields null instead of throwing, so callers
     * must null-check it.
     */
    val maidenName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MAIDEN_NAME)?.let { TextFieldWrapper(it) }

    val nationality: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.NATIONALITY)!!)

    val passportType: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.PASSPORT_TYPE)!!)

    /**
     * Photo and Signature are wrapped in the plain FieldWrapper rather than TextFieldWrapper,
     * unlike every other field here.
     */
    val photo: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)

    val rawMRZ: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_MRZ)!!)

    val signature: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.SIGNATURE)!!)

    val surname: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)

    /**
     * Sub-documents are found by document type string, not by field name. Both the MRZ and
     * Metadata children must exist, or construction throws.
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)

    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    /**
     * Overrides the base wrapper's expected type with this class's constant, "DePassport".
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }

    /**
     * Raw field type names as stored in the wrapped document; the properties above look fields up
     * by these exact values.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val COUNTRY_CODE: String = "CountryCode"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val ISSUE_DATE: String = "IssueDate"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val MAIDEN_NAME: String = "MaidenName"
        const val NATIONALITY: String = "Nationality"
        const val PASSPORT_TYPE: String = "PassportType"
        const val PHOTO: String = "Photo"
        const val RAW_MRZ: String = "RawMRZ"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * Qualified names are built at compile time as type, dot, field. For example, BIRTH_DATE
     * becomes "DePassport.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val BIRTHPLACE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTHPLACE
        const val COUNTRY_CODE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.COUNTRY_CODE
        const val EXPIRY_DATE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE
        const val GENDER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER
        const val GIVEN_NAMES: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES
        const val ID: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ID
        const val ISSUE_DATE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUE_DATE
        const val ISSUING_AUTHORITY: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_AUTHORITY
        const val MAIDEN_NAME: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAIDEN_NAME
        const val NATIONALITY: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NATIONALITY
        const val PASSPORT_TYPE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PASSPORT_TYPE
        const val PHOTO: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHOTO
        const val RAW_MRZ: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RAW_MRZ
        const val SIGNATURE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SIGNATURE
        const val SURNAME: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME
    }

    companion object {
        const val DOCUMENT_TYPE = "DePassport"
        /**
         * Same value as DOCUMENT_TYPE, so the prefix in NormalizedFieldNames is "DePassport".
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }
}
