/*
 * Wraps a GenericDocument of type "BrIdCardBack" and exposes its fields as typed, read-only
 * properties. Each property is filled once while the object is built: it looks up a field by its
 * type name with fieldByTypeName, then wraps it in TextFieldWrapper for text values or in
 * FieldWrapper for the barcode, fingerprint, photo, raw MRZ and signature. Most fields are
 * nullable and stay null when the document lacks them. The issue date and the "MRZ" and "Metadata"
 * children are required instead, and building the object fails if any of them is missing.
 * FieldNames holds the lookup keys, and NormalizedFieldNames holds the same keys prefixed with the
 * document type.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Property initializers run in the order they are declared. A missing IssueDate therefore aborts
 * construction before the MRZ and Metadata children are looked up.
 */
class BrIdCardBack(
    document: GenericDocument
) : GenericDocumentWrapper(document) {
    /**
     * Returns the same text as DOCUMENT_TYPE in the companion object, so a rename has to change
     * both.
     */
    override val requiredDocumentType: String get() = "BrIdCardBack"
    /**
     * Optional-field pattern: when fieldByTypeName finds no field, the ?.let step yields null
     * instead of an empty wrapper. FieldWrapper is used here and for the other non-text fields, so
     * these expose no TextFieldWrapper view.
     */
    val barcode = document.fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }
    val birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }
    val birthplace = document.fieldByTypeName(FieldNames.BIRTHPLACE)?.let { TextFieldWrapper(it) }
    val civilRegistryDetails = document.fieldByTypeName(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { TextFieldWrapper(it) }
    val driverLicenseNumber = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_NUMBER)?.let { TextFieldWrapper(it) }
    val expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    val fingerprint = document.fieldByTypeName(FieldNames.FINGERPRINT)?.let { FieldWrapper(it) }
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }
    val healthCardNumber = document.fieldByTypeName(FieldNames.HEALTH_CARD_NUMBER)?.let { TextFieldWrapper(it) }
    val id = document.fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
    /**
     * Unlike its neighbours, this lookup uses a non-null assertion. A document without an
     * IssueDate field throws NullPointerException during construction, and in return callers can
     * read issueDate without a null check.
     */
    val issueDate = document.fieldByTypeName(FieldNames.ISSUE_DATE)!!
        .let(::TextFieldWrapper)
    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
    val militaryCertificateNumber = document.fieldByTypeName(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { TextFieldWrapper(it) }
    val pageNumber = document.fieldByTypeName(FieldNames.PAGE_NUMBER)?.let { TextFieldWrapper(it) }
    val parents = document.fieldByTypeName(FieldNames.PARENTS)?.let { TextFieldWrapper(it) }
    val personalNumber = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
    val photo = document.fieldByTypeName(FieldNames.PHOTO)?.let { FieldWrapper(it) }
    val placeOfIssue = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
    val placeOfOrigin = document.fieldByTypeName(FieldNames.PLACE_OF_ORIGIN)?.let { TextFieldWrapper(it) }
    val professionalIdentityNumber = document.fieldByTypeName(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { TextFieldWrapper(it) }
    val rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
    val signature = document.fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }
    val socialSecurityNumber = document.fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { TextFieldWrapper(it) }
    val stateCode = document.fieldByTypeName(FieldNames.STATE_CODE)?.let { TextFieldWrapper(it) }
    val taxpayerNumber = document.fieldByTypeName(FieldNames.TAXPAYER_NUMBER)?.let { TextFieldWrapper(it) }
    val voterRegistrationNumber = document.fieldByTypeName(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { TextFieldWrapper(it) }
    val workCardNumber = document.fieldByTypeName(FieldNames.WORK_CARD_NUMBER)?.let { TextFieldWrapper(it) }
    val workCardSeries = document.fieldByTypeName(FieldNames.WORK_CARD_SERIES)?.let { TextFieldWrapper(it) }

    /**
     * Both child documents are found by literal type strings rather than by constants, and both
     * are required. A missing child throws NullPointerException here, after all the field lookups
     * above have already run.
     */
    val mrz = MRZ(document.childByDocumentType("MRZ")!!)
    val metadata = Metadata(document.childByDocumentType("Metadata")!!)
    /**
     * Raw type names passed to fieldByTypeName by the properties above. Changing a value changes
     * which field a property reads, and an unmatched name makes an optional property null or makes
     * issueDate throw.
     */
    object FieldNames {
        const val BARCODE = "Barcode"
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val CIVIL_REGISTRY_DETAILS = "CivilRegistryDetails"
        const val DRIVER_LICENSE_NUMBER = "DriverLicenseNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val FINGERPRINT = "Fingerprint"
        const val GIVEN_NAMES = "GivenNames"
        const val HEALTH_CARD_NUMBER = "HealthCardNumber"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val MILITARY_CERTIFICATE_NUMBER = "MilitaryCertificateNumber"
        const val PAGE_NUMBER = "PageNumber"
        const val PARENTS = "Parents"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val PLACE_OF_ORIGIN = "PlaceOfOrigin"
        const val PROFESSIONAL_IDENTITY_NUMBER = "ProfessionalIdentityNumber"
        const val RAW_MRZ = "RawMRZ"
        const val SIGNATURE = "Signature"
        const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
        const val STATE_CODE = "StateCode"
        const val TAXPAYER_NUMBER = "TaxpayerNumber"
        const val VOTER_REGISTRATION_NUMBER = "VoterRegistrationNumber"
        const val WORK_CARD_NUMBER = "WorkCardNumber"
        const val WORK_CARD_SERIES = "WorkCardSeries"
    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot, and the matching FieldNames value. For
     * example, "BrIdCardBack" + "." + "IssueDate" gives "BrIdCardBack.IssueDate". Nothing in this
     * class reads these constants; a new field needs an entry both here and in FieldNames.
     */
    object NormalizedFieldNames {
        const val BARCODE = "BrIdCardBack.Barcode"
        const val BIRTH_DATE = "BrIdCardBack.BirthDate"
        const val BIRTHPLACE = "BrIdCardBack.Birthplace"
        const val CIVIL_REGISTRY_DETAILS = "BrIdCardBack.CivilRegistryDetails"
        const val DRIVER_LICENSE_NUMBER = "BrIdCardBack.DriverLicenseNumber"
        const val EXPIRY_DATE = "BrIdCardBack.ExpiryDate"
        const val FINGERPRINT = "BrIdCardBack.Fingerprint"
        const val GIVEN_NAMES = "BrIdCardBack.GivenNames"
        const val HEALTH_CARD_NUMBER = "BrIdCardBack.HealthCardNumber"
        const val ID = "BrIdCardBack.ID"
        const val ISSUE_DATE = "BrIdCardBack.IssueDate"
        const val ISSUING_AUTHORITY = "BrIdCardBack.IssuingAuthority"
        const val MILITARY_CERTIFICATE_NUMBER = "BrIdCardBack.MilitaryCertificateNumber"
        const val PAGE_NUMBER = "BrIdCardBack.PageNumber"
        const val PARENTS = "BrIdCardBack.Parents"
        const val PERSONAL_NUMBER = "BrIdCardBack.PersonalNumber"
        const val PHOTO = "BrIdCardBack.Photo"
        const val PLACE_OF_ISSUE = "BrIdCardBack.PlaceOfIssue"
        const val PLACE_OF_ORIGIN = "BrIdCardBack.PlaceOfOrigin"
        const val PROFESSIONAL_IDENTITY_NUMBER = "BrIdCardBack.ProfessionalIdentityNumber"
        const val RAW_MRZ = "BrIdCardBack.RawMRZ"
        const val SIGNATURE = "BrIdCardBack.Signature"
        const val SOCIAL_SECURITY_NUMBER = "BrIdCardBack.SocialSecurityNumber"
        const val STATE_CODE = "BrIdCardBack.StateCode"
        const val TAXPAYER_NUMBER = "BrIdCardBack.TaxpayerNumber"
        const val VOTER_REGISTRATION_NUMBER = "BrIdCardBack.VoterRegistrationNumber"
        const val WORK_CARD_NUMBER = "BrIdCardBack.WorkCardNumber"
        const val WORK_CARD_SERIES = "BrIdCardBack.WorkCardSeries"
    }

    /**
     * Both constants hold "BrIdCardBack", the same value that requiredDocumentType returns.
     */
    companion object {
        const val DOCUMENT_TYPE = "BrIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardBack"
    }
}
