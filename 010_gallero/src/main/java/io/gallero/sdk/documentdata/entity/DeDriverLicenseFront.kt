/*
 * Wraps a GenericDocument for the front of a German driver's license. Each field is read once, at
 * construction, by looking up its type name from FieldNames, and is kept in a typed property. Text
 * fields go through TextFieldWrappers.requireWrapper, while the photo and signature are wrapped
 * directly. Only the serial number is declared nullable, so it is null when absent. Because every
 * lookup runs in a property initializer, a document missing its photo or signature makes the
 * constructor throw.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrappers

/**
 * German driver's license front side.
 */
class DeDriverLicenseFront (document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Date of birth.
     */
    val birthDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTH_DATE).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Place of birth.
     */
    val birthplace: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTHPLACE).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Expiration date.
     */
    val expiryDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Given names.
     */
    val givenNames: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * ID.
     */
    val id: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ID).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Date of issue.
     */
    val issueDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUE_DATE).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Driving license issuing authority.
     */
    val issuingAuthority: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * License Categories.
     */
    val licenseCategories: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.LICENSE_CATEGORIES).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Photo.
     */
    val photo: FieldWrapper =
        FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)

    /**
     * Serial number.
     */
    val serialNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.SERIAL_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Signature image.
     */
    val signature: FieldWrapper =
        FieldWrapper(document.fieldByTypeName(FieldNames.SIGNATURE)!!)

    /**
     * Surname.
     */
    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME).let { f -> TextFieldWrappers.requireWrapper(f, f) }

    /**
     * Type names as they appear on the document's fields. The property initializers above pass
     * these to fieldByTypeName, so renaming one changes which field a property reads.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LICENSE_CATEGORIES = "LicenseCategories"
        /**
         * Photo and Signature are looked up with !!, so a document lacking either fails in the
         * constructor with a NullPointerException.
         */
        const val PHOTO = "Photo"
        /**
         * The only lookup allowed to find nothing; serialNumber is then null rather than an error.
         */
        const val SERIAL_NUMBER = "SerialNumber"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * Each constant is DOCUMENT_TYPE, a dot and the plain field name. For example,
     * "DeDriverLicenseFront" plus "BirthDate" gives "DeDriverLicenseFront.BirthDate". Keep these
     * in step with FieldNames.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_TYPE.BirthDate"
        const val BIRTHPLACE = "$DOCUMENT_TYPE.Birthplace"
        const val EXPIRY_DATE = "$DOCUMENT_TYPE.ExpiryDate"
        const val GIVEN_NAMES = "$DOCUMENT_TYPE.GivenNames"
        const val ID = "$DOCUMENT_TYPE.ID"
        const val ISSUE_DATE = "$DOCUMENT_TYPE.IssueDate"
        const val ISSUING_AUTHORITY = "$DOCUMENT_TYPE.IssuingAuthority"
        const val LICENSE_CATEGORIES = "$DOCUMENT_TYPE.LicenseCategories"
        const val PHOTO = "$DOCUMENT_TYPE.Photo"
        const val SERIAL_NUMBER = "$DOCUMENT_TYPE.SerialNumber"
        const val SIGNATURE = "$DOCUMENT_TYPE.Signature"
        const val SURNAME = "$DOCUMENT_TYPE.Surname"
    }

    /**
     * Reports DOCUMENT_NORMALIZED_TYPE rather than DOCUMENT_TYPE. The two hold the same string
     * here, so changing only one would make them diverge.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * DOCUMENT_TYPE prefixes the normalized field names, while DOCUMENT_NORMALIZED_TYPE is what
     * requiredDocumentType returns.
     */
    companion object {
        const val DOCUMENT_TYPE = "DeDriverLicenseFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseFront"
    }
}
