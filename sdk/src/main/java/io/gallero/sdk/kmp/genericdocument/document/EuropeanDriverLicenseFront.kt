/*
 * Wraps a GenericDocument of type EuropeanDriverLicenseFront and exposes each of its fields as a
 * typed property. The constructor looks up every field once by its FieldNames string through
 * fieldByTypeName and stores the result, so later reads do no lookups. Text fields are wrapped in
 * TextFieldWrapper, and photo and signature in FieldWrapper. Nullable properties stay null when
 * their field is missing, but every non-null field and the Metadata child must be present or
 * construction throws. NormalizedFieldNames holds the same keys prefixed with the type name and a
 * dot.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * The same document is passed to GenericDocumentWrapper, and all properties are fixed once the
 * init block finishes, so a document missing any required field never becomes an instance.
 */
public class EuropeanDriverLicenseFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Each nullable property like this one holds null when the document has no field of that name,
     * so callers must check it before use.
     */
    public val address: TextFieldWrapper?
    public val administrativeNumber: TextFieldWrapper?
    public val barcode: TextFieldWrapper?
    public val birthDate: TextFieldWrapper
    public val birthplace: TextFieldWrapper?
    public val citizenship: TextFieldWrapper?
    public val country: TextFieldWrapper
    public val expiryDate: TextFieldWrapper
    public val gender: TextFieldWrapper?
    public val givenNames: TextFieldWrapper
    public val id: TextFieldWrapper
    public val issueDate: TextFieldWrapper?
    public val issuingAuthority: TextFieldWrapper?
    public val licenseCategories: TextFieldWrapper?
    public val mrz: TextFieldWrapper?
    public val photo: FieldWrapper
    public val restrictions: TextFieldWrapper?
    public val serialNumber: TextFieldWrapper?
    public val signature: FieldWrapper
    public val surname: TextFieldWrapper
    /**
     * Built from the document's child of type "Metadata" rather than from a field, and required
     * like the non-null fields.
     */
    public val metadata: Metadata

    /**
     * Assignments run top to bottom, so the first absent required field stops construction with a
     * NullPointerException from its !!, and the lookups after it never run. Optional lookups use
     * ?.let, so a missing field gives null rather than a wrapper.
     */
    init {
        address = document.fieldByTypeName(FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }
        administrativeNumber = document.fieldByTypeName(FieldNames.ADMINISTRATIVE_NUMBER)?.let { TextFieldWrapper(it) }
        barcode = document.fieldByTypeName(FieldNames.BARCODE)?.let { TextFieldWrapper(it) }
        // Required field: if the document has no "BirthDate" field, the !! throws here, before
        // country is read.
        birthDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
        birthplace = document.fieldByTypeName(FieldNames.BIRTHPLACE)?.let { TextFieldWrapper(it) }
        citizenship = document.fieldByTypeName(FieldNames.CITIZENSHIP)?.let { TextFieldWrapper(it) }
        country = TextFieldWrapper(document.fieldByTypeName(FieldNames.COUNTRY)!!)
        expiryDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
        gender = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
        givenNames = TextFieldWrapper(document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!)
        id = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID)!!)
        issueDate = document.fieldByTypeName(FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }
        issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
        licenseCategories = document.fieldByTypeName(FieldNames.LICENSE_CATEGORIES)?.let { TextFieldWrapper(it) }
        mrz = document.fieldByTypeName(FieldNames.MRZ)?.let { TextFieldWrapper(it) }
        photo = FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)
        restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }
        serialNumber = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)?.let { TextFieldWrapper(it) }
        signature = FieldWrapper(document.fieldByTypeName(FieldNames.SIGNATURE)!!)
        surname = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)
        // The child is found by the literal "Metadata" type. If no such child exists, the !!
        // throws even when every field was found.
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Returns the raw type name "EuropeanDriverLicenseFront", overriding the base wrapper's
     * property.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    public companion object {
        public const val DOCUMENT_TYPE: String = "EuropeanDriverLicenseFront"

        /**
         * Same text as DOCUMENT_TYPE for this type, and the prefix of every NormalizedFieldNames
         * entry.
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "EuropeanDriverLicenseFront"
    }

    /**
     * Keys passed to fieldByTypeName in the init block, so changing a value changes which document
     * field each property binds to.
     */
    public object FieldNames {
        public const val ADDRESS: String = "Address"

        public const val ADMINISTRATIVE_NUMBER: String = "AdministrativeNumber"

        public const val BARCODE: String = "Barcode"

        public const val BIRTH_DATE: String = "BirthDate"

        public const val BIRTHPLACE: String = "Birthplace"

        public const val CITIZENSHIP: String = "Citizenship"

        public const val COUNTRY: String = "Country"

        public const val EXPIRY_DATE: String = "ExpiryDate"

        public const val GENDER: String = "Gender"

        public const val GIVEN_NAMES: String = "GivenNames"

        public const val ID: String = "ID"

        public const val ISSUE_DATE: String = "IssueDate"

        public const val ISSUING_AUTHORITY: String = "IssuingAuthority"

        public const val LICENSE_CATEGORIES: String = "LicenseCategories"

        public const val MRZ: String = "MRZ"

        public const val PHOTO: String = "Photo"

        public const val RESTRICTIONS: String = "Restrictions"

        public const val SERIAL_NUMBER: String = "SerialNumber"

        public const val SIGNATURE: String = "Signature"

        public const val SURNAME: String = "Surname"
    }

    /**
     * Not used by the lookups above. Each entry is "EuropeanDriverLicenseFront." followed by the
     * matching FieldNames value, so SURNAME is "EuropeanDriverLicenseFront.Surname".
     */
    public object NormalizedFieldNames {
        public const val ADDRESS: String = "EuropeanDriverLicenseFront.Address"

        public const val ADMINISTRATIVE_NUMBER: String = "EuropeanDriverLicenseFront.AdministrativeNumber"

        public const val BARCODE: String = "EuropeanDriverLicenseFront.Barcode"

        public const val BIRTH_DATE: String = "EuropeanDriverLicenseFront.BirthDate"

        public const val BIRTHPLACE: String = "EuropeanDriverLicenseFront.Birthplace"

        public const val CITIZENSHIP: String = "EuropeanDriverLicenseFront.Citizenship"

        public const val COUNTRY: String = "EuropeanDriverLicenseFront.Country"

        public const val EXPIRY_DATE: String = "EuropeanDriverLicenseFront.ExpiryDate"

        public const val GENDER: String = "EuropeanDriverLicenseFront.Gender"

        public const val GIVEN_NAMES: String = "EuropeanDriverLicenseFront.GivenNames"

        public const val ID: String = "EuropeanDriverLicenseFront.ID"

        public const val ISSUE_DATE: String = "EuropeanDriverLicenseFront.IssueDate"

        public const val ISSUING_AUTHORITY: String = "EuropeanDriverLicenseFront.IssuingAuthority"

        public const val LICENSE_CATEGORIES: String = "EuropeanDriverLicenseFront.LicenseCategories"

        public const val MRZ: String = "EuropeanDriverLicenseFront.MRZ"

        public const val PHOTO: String = "EuropeanDriverLicenseFront.Photo"

        public const val RESTRICTIONS: String = "EuropeanDriverLicenseFront.Restrictions"

        public const val SERIAL_NUMBER: String = "EuropeanDriverLicenseFront.SerialNumber"

        public const val SIGNATURE: String = "EuropeanDriverLicenseFront.Signature"

        public const val SURNAME: String = "EuropeanDriverLicenseFront.Surname"
    }
}
