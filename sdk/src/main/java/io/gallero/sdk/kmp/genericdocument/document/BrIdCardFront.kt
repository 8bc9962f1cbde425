/*
 * Wraps a GenericDocument of type BrIdCardFront and exposes its fields as typed, named properties
 * that are resolved once, when the object is constructed. Each property looks up a field by its
 * type name with fieldByTypeName and wraps it in a TextFieldWrapper or a FieldWrapper. BirthDate,
 * Birthplace, GivenNames, Signature and the Metadata child are required, so construction throws if
 * any of them is absent; every other field becomes null when missing. FieldNames holds the plain
 * type names, and NormalizedFieldNames holds the same names prefixed with the normalized document
 * type and a dot. requiredDocumentType hands DOCUMENT_TYPE to the GenericDocumentWrapper base
 * class.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * The document is passed to the base class and also read directly by each property initializer
 * below, so all field lookups run during construction, in declaration order.
 */
class BrIdCardFront(
    document: GenericDocument
) : GenericDocumentWrapper(document) {
    /**
     * Reports the expected type name from the DOCUMENT_TYPE constant; it is not read from the
     * wrapped document.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Optional fields use ?.let, so a missing field gives null instead of an exception; Barcode is
     * wrapped as a FieldWrapper rather than a TextFieldWrapper.
     */
    val barcode: FieldWrapper? = document.fieldByTypeName("Barcode")?.let { FieldWrapper(it) }
    /**
     * Required field: the !! throws a NullPointerException during construction if no field has
     * this type name, so a document without a BirthDate cannot be wrapped at all.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName("BirthDate")!!.let { TextFieldWrapper(it) }
    /**
     * Required like BirthDate; if it is absent, construction fails before any later property is
     * initialized.
     */
    val birthplace: TextFieldWrapper = document.fieldByTypeName("Birthplace")!!.let { TextFieldWrapper(it) }
    val bloodType: TextFieldWrapper? = document.fieldByTypeName("BloodType")?.let { TextFieldWrapper(it) }
    val civilRegistryDetails: TextFieldWrapper? = document.fieldByTypeName("CivilRegistryDetails")?.let { TextFieldWrapper(it) }
    val driverLicenseNumber: TextFieldWrapper? = document.fieldByTypeName("DriverLicenseNumber")?.let { TextFieldWrapper(it) }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName("ExpiryDate")?.let { TextFieldWrapper(it) }
    /**
     * Fingerprint, like Barcode, Photo and both signature fields, uses FieldWrapper, while the
     * remaining fields use TextFieldWrapper.
     */
    val fingerprint: FieldWrapper? = document.fieldByTypeName("Fingerprint")?.let { FieldWrapper(it) }
    val gender: TextFieldWrapper? = document.fieldByTypeName("Gender")?.let { TextFieldWrapper(it) }
    /**
     * GivenNames is required, yet Surname further down is optional, so callers must handle a null
     * surname even when construction succeeds.
     */
    val givenNames: TextFieldWrapper = document.fieldByTypeName("GivenNames")!!.let { TextFieldWrapper(it) }
    val healthCardNumber: TextFieldWrapper? = document.fieldByTypeName("HealthCardNumber")?.let { TextFieldWrapper(it) }
    /**
     * The lookup key is the all-capitals type name "ID", matching FieldNames.ID.
     */
    val id: TextFieldWrapper? = document.fieldByTypeName("ID")?.let { TextFieldWrapper(it) }
    val issueDate: TextFieldWrapper? = document.fieldByTypeName("IssueDate")?.let { TextFieldWrapper(it) }
    val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName("IssuingAuthority")?.let { TextFieldWrapper(it) }
    val issuingAuthoritySignature: FieldWrapper? = document.fieldByTypeName("IssuingAuthoritySignature")?.let { FieldWrapper(it) }
    val militaryCertificateNumber: TextFieldWrapper? = document.fieldByTypeName("MilitaryCertificateNumber")?.let { TextFieldWrapper(it) }
    val nationality: TextFieldWrapper? = document.fieldByTypeName("Nationality")?.let { TextFieldWrapper(it) }
    val observations: TextFieldWrapper? = document.fieldByTypeName("Observations")?.let { TextFieldWrapper(it) }
    val parents: TextFieldWrapper? = document.fieldByTypeName("Parents")?.let { TextFieldWrapper(it) }
    val personalNumber: TextFieldWrapper? = document.fieldByTypeName("PersonalNumber")?.let { TextFieldWrapper(it) }
    val photo: FieldWrapper? = document.fieldByTypeName("Photo")?.let { FieldWrapper(it) }
    val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName("PlaceOfIssue")?.let { TextFieldWrapper(it) }
    val professionalIdentityNumber: TextFieldWrapper? = document.fieldByTypeName("ProfessionalIdentityNumber")?.let { TextFieldWrapper(it) }
    /**
     * Signature is the only required field wrapped as a FieldWrapper; the !! throws if it is
     * missing.
     */
    val signature: FieldWrapper = document.fieldByTypeName("Signature")!!.let { FieldWrapper(it) }
    val socialSecurityNumber: TextFieldWrapper? = document.fieldByTypeName("SocialSecurityNumber")?.let { TextFieldWrapper(it) }
    val stateCode: TextFieldWrapper? = document.fieldByTypeName("StateCode")?.let { TextFieldWrapper(it) }
    val surname: TextFieldWrapper? = document.fieldByTypeName("Surname")?.let { TextFieldWrapper(it) }
    val taxpayerNumber: TextFieldWrapper? = document.fieldByTypeName("TaxpayerNumber")?.let { TextFieldWrapper(it) }
    val voterRegistrationNumber: TextFieldWrapper? = document.fieldByTypeName("VoterRegistrationNumber")?.let { TextFieldWrapper(it) }
    val workCardNumber: TextFieldWrapper? = document.fieldByTypeName("WorkCardNumber")?.let { TextFieldWrapper(it) }
    val workCardSeries: TextFieldWrapper? = document.fieldByTypeName("WorkCardSeries")?.let { TextFieldWrapper(it) }

    /**
     * Metadata is found as a child document by type rather than as a field, and the !! makes
     * construction fail when no child of type "Metadata" exists.
     */
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    companion object {
        // DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same string but serve separate
        // roles: the first feeds requiredDocumentType, and the second builds every
        // NormalizedFieldNames entry.
        const val DOCUMENT_TYPE = "BrIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardFront"
    }

    /**
     * These are the type names passed to fieldByTypeName above, but the initializers repeat them
     * as string literals rather than using these constants, so a rename must change both places to
     * keep them in step.
     */
    object FieldNames {
        const val BARCODE = "Barcode"
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val BLOOD_TYPE = "BloodType"
        const val CIVIL_REGISTRY_DETAILS = "CivilRegistryDetails"
        const val DRIVER_LICENSE_NUMBER = "DriverLicenseNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val FINGERPRINT = "Fingerprint"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val HEALTH_CARD_NUMBER = "HealthCardNumber"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val ISSUING_AUTHORITY_SIGNATURE = "IssuingAuthoritySignature"
        const val MILITARY_CERTIFICATE_NUMBER = "MilitaryCertificateNumber"
        const val NATIONALITY = "Nationality"
        const val OBSERVATIONS = "Observations"
        const val PARENTS = "Parents"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val PROFESSIONAL_IDENTITY_NUMBER = "ProfessionalIdentityNumber"
        const val SIGNATURE = "Signature"
        const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
        const val STATE_CODE = "StateCode"
        const val SURNAME = "Surname"
        const val TAXPAYER_NUMBER = "TaxpayerNumber"
        const val VOTER_REGISTRATION_NUMBER = "VoterRegistrationNumber"
        const val WORK_CARD_NUMBER = "WorkCardNumber"
        const val WORK_CARD_SERIES = "WorkCardSeries"
    }

    /**
     * Each entry joins DOCUMENT_NORMALIZED_TYPE, a dot and the field name; for example, BIRTH_DATE
     * becomes "BrIdCardFront.BirthDate". The entries can be const because the template uses only a
     * compile-time constant.
     */
    object NormalizedFieldNames {
        const val BARCODE = "$DOCUMENT_NORMALIZED_TYPE.Barcode"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.Birthplace"
        const val BLOOD_TYPE = "$DOCUMENT_NORMALIZED_TYPE.BloodType"
        const val CIVIL_REGISTRY_DETAILS = "$DOCUMENT_NORMALIZED_TYPE.CivilRegistryDetails"
        const val DRIVER_LICENSE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.DriverLicenseNumber"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.ExpiryDate"
        const val FINGERPRINT = "$DOCUMENT_NORMALIZED_TYPE.Fingerprint"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.Gender"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.GivenNames"
        const val HEALTH_CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.HealthCardNumber"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.ID"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.IssueDate"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.IssuingAuthority"
        const val ISSUING_AUTHORITY_SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.IssuingAuthoritySignature"
        const val MILITARY_CERTIFICATE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.MilitaryCertificateNumber"
        const val NATIONALITY = "$DOCUMENT_NORMALIZED_TYPE.Nationality"
        const val OBSERVATIONS = "$DOCUMENT_NORMALIZED_TYPE.Observations"
        const val PARENTS = "$DOCUMENT_NORMALIZED_TYPE.Parents"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.PersonalNumber"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.Photo"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.PlaceOfIssue"
        const val PROFESSIONAL_IDENTITY_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.ProfessionalIdentityNumber"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.Signature"
        const val SOCIAL_SECURITY_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.SocialSecurityNumber"
        const val STATE_CODE = "$DOCUMENT_NORMALIZED_TYPE.StateCode"
        const val SURNAME = "$DOCUMENT_NORMALIZED_TYPE.Surname"
        const val TAXPAYER_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.TaxpayerNumber"
        const val VOTER_REGISTRATION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.VoterRegistrationNumber"
        const val WORK_CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.WorkCardNumber"
        /**
         * Every entry here, this last one included, has a counterpart with the same constant name
         * in FieldNames, so code can map between the plain and prefixed forms by constant name.
         */
        const val WORK_CARD_SERIES = "$DOCUMENT_NORMALIZED_TYPE.WorkCardSeries"
    }
}
