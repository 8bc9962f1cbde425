/*
 * Wraps a GenericDocument for the document type "BrIdCardFront" and exposes each of its fields as
 * a typed property, looked up by type name. All lookups run once, in declaration order, while the
 * constructor runs, so every property is a fixed snapshot of the document passed in. Text fields
 * become TextFieldWrapper; photo, signature, fingerprint, barcode and the issuing authority's
 * signature stay plain FieldWrapper. The FieldNames strings are the lookup keys, and
 * NormalizedFieldNames builds the same keys prefixed with DOCUMENT_TYPE, so the three must stay in
 * step.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.RequiredField
import io.gallero.sdk.sdkcoredocumentdata.RequiredTextField

/**
 * The GenericDocument goes both to the base wrapper and to the property initializers below, which
 * read the constructor parameter directly.
 */
class BrIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    // Optional fields are null when the document lacks them; required ones go through the Required* helpers.
    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
    val id: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
    val personalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
    val stateCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.STATE_CODE)?.let { TextFieldWrapper(it) }
    val surname: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SURNAME)?.let { TextFieldWrapper(it) }
    /**
     * Given names is one of four required fields here, along with birth date, birthplace and
     * signature. The lookup has no safe call, so a null result from fieldByTypeName reaches
     * RequiredTextField.wrap, which must return a non-null TextFieldWrapper for this declaration
     * to hold.
     */
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { RequiredTextField.wrap(it, it) }
    val parents: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PARENTS)?.let { TextFieldWrapper(it) }
    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
    /**
     * Birth date and birthplace follow the same required pattern, so whatever
     * RequiredTextField.wrap does with a missing field happens during construction, before any
     * later property is initialized.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE).let { RequiredTextField.wrap(it, it) }
    val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE).let { RequiredTextField.wrap(it, it) }
    val bloodType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BLOOD_TYPE)?.let { TextFieldWrapper(it) }
    val professionalIdentityNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { TextFieldWrapper(it) }
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
    val driverLicenseNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_NUMBER)?.let { TextFieldWrapper(it) }
    val healthCardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.HEALTH_CARD_NUMBER)?.let { TextFieldWrapper(it) }
    val militaryCertificateNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { TextFieldWrapper(it) }
    val workCardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_CARD_NUMBER)?.let { TextFieldWrapper(it) }
    val workCardSeries: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_CARD_SERIES)?.let { TextFieldWrapper(it) }
    /**
     * Unlike the issuing authority's name, its signature is wrapped as a generic FieldWrapper, so
     * callers cannot treat it as a TextFieldWrapper.
     */
    val issuingAuthoritySignature: FieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY_SIGNATURE)?.let { FieldWrapper(it) }
    val taxpayerNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TAXPAYER_NUMBER)?.let { TextFieldWrapper(it) }
    val socialSecurityNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { TextFieldWrapper(it) }
    val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
    val issueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }
    val voterRegistrationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { TextFieldWrapper(it) }
    val observations: TextFieldWrapper? = document.fieldByTypeName(FieldNames.OBSERVATIONS)?.let { TextFieldWrapper(it) }
    val civilRegistryDetails: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { TextFieldWrapper(it) }
    /**
     * Photo, like fingerprint and barcode below, is optional and null when absent, unlike
     * signature.
     */
    val photo: FieldWrapper? = document.fieldByTypeName(FieldNames.PHOTO)?.let { FieldWrapper(it) }
    /**
     * Signature is the only required non-text field, so it goes through RequiredField.wrap rather
     * than RequiredTextField, matching its FieldWrapper type.
     */
    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).let { RequiredField.wrap(it, it) }
    val fingerprint: FieldWrapper? = document.fieldByTypeName(FieldNames.FINGERPRINT)?.let { FieldWrapper(it) }
    val barcode: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }

    /**
     * Returns the companion constant, the same string that prefixes every NormalizedFieldNames
     * entry, so changing DOCUMENT_TYPE changes both at once.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * These are the keys passed to fieldByTypeName. Each must match the field's type name in the
     * GenericDocument, or the matching optional property comes back null and a required one hands
     * null to its Required* helper.
     */
    object FieldNames {
        const val NATIONALITY: String = "Nationality"
        const val ID: String = "ID"
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        const val STATE_CODE: String = "StateCode"
        const val SURNAME: String = "Surname"
        const val GIVEN_NAMES: String = "GivenNames"
        const val PARENTS: String = "Parents"
        const val GENDER: String = "Gender"
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val BLOOD_TYPE: String = "BloodType"
        const val PROFESSIONAL_IDENTITY_NUMBER: String = "ProfessionalIdentityNumber"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val DRIVER_LICENSE_NUMBER: String = "DriverLicenseNumber"
        const val HEALTH_CARD_NUMBER: String = "HealthCardNumber"
        const val MILITARY_CERTIFICATE_NUMBER: String = "MilitaryCertificateNumber"
        const val WORK_CARD_NUMBER: String = "WorkCardNumber"
        const val WORK_CARD_SERIES: String = "WorkCardSeries"
        const val ISSUING_AUTHORITY_SIGNATURE: String = "IssuingAuthoritySignature"
        const val TAXPAYER_NUMBER: String = "TaxpayerNumber"
        const val SOCIAL_SECURITY_NUMBER: String = "SocialSecurityNumber"
        const val PLACE_OF_ISSUE: String = "PlaceOfIssue"
        const val ISSUE_DATE: String = "IssueDate"
        const val VOTER_REGISTRATION_NUMBER: String = "VoterRegistrationNumber"
        const val OBSERVATIONS: String = "Observations"
        const val CIVIL_REGISTRY_DETAILS: String = "CivilRegistryDetails"
        const val PHOTO: String = "Photo"
        const val SIGNATURE: String = "Signature"
        const val FINGERPRINT: String = "Fingerprint"
        const val BARCODE: String = "Barcode"
    }

    /**
     * These are compile-time constants built by concatenation, so they can reference only other
     * const values. For example, GIVEN_NAMES is "BrIdCardFront" + "." + "GivenNames", giving
     * "BrIdCardFront.GivenNames".
     */
    object NormalizedFieldNames {
        const val NATIONALITY: String = DOCUMENT_TYPE + "." + FieldNames.NATIONALITY
        const val ID: String = DOCUMENT_TYPE + "." + FieldNames.ID
        const val PERSONAL_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.PERSONAL_NUMBER
        const val STATE_CODE: String = DOCUMENT_TYPE + "." + FieldNames.STATE_CODE
        const val SURNAME: String = DOCUMENT_TYPE + "." + FieldNames.SURNAME
        const val GIVEN_NAMES: String = DOCUMENT_TYPE + "." + FieldNames.GIVEN_NAMES
        const val PARENTS: String = DOCUMENT_TYPE + "." + FieldNames.PARENTS
        const val GENDER: String = DOCUMENT_TYPE + "." + FieldNames.GENDER
        const val BIRTH_DATE: String = DOCUMENT_TYPE + "." + FieldNames.BIRTH_DATE
        const val BIRTHPLACE: String = DOCUMENT_TYPE + "." + FieldNames.BIRTHPLACE
        const val BLOOD_TYPE: String = DOCUMENT_TYPE + "." + FieldNames.BLOOD_TYPE
        const val PROFESSIONAL_IDENTITY_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.PROFESSIONAL_IDENTITY_NUMBER
        const val EXPIRY_DATE: String = DOCUMENT_TYPE + "." + FieldNames.EXPIRY_DATE
        const val ISSUING_AUTHORITY: String = DOCUMENT_TYPE + "." + FieldNames.ISSUING_AUTHORITY
        const val DRIVER_LICENSE_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.DRIVER_LICENSE_NUMBER
        const val HEALTH_CARD_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.HEALTH_CARD_NUMBER
        const val MILITARY_CERTIFICATE_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.MILITARY_CERTIFICATE_NUMBER
        const val WORK_CARD_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.WORK_CARD_NUMBER
        const val WORK_CARD_SERIES: String = DOCUMENT_TYPE + "." + FieldNames.WORK_CARD_SERIES
        const val ISSUING_AUTHORITY_SIGNATURE: String = DOCUMENT_TYPE + "." + FieldNames.ISSUING_AUTHORITY_SIGNATURE
        const val TAXPAYER_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.TAXPAYER_NUMBER
        const val SOCIAL_SECURITY_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.SOCIAL_SECURITY_NUMBER
        const val PLACE_OF_ISSUE: String = DOCUMENT_TYPE + "." + FieldNames.PLACE_OF_ISSUE
        const val ISSUE_DATE: String = DOCUMENT_TYPE + "." + FieldNames.ISSUE_DATE
        const val VOTER_REGISTRATION_NUMBER: String = DOCUMENT_TYPE + "." + FieldNames.VOTER_REGISTRATION_NUMBER
        const val OBSERVATIONS: String = DOCUMENT_TYPE + "." + FieldNames.OBSERVATIONS
        const val CIVIL_REGISTRY_DETAILS: String = DOCUMENT_TYPE + "." + FieldNames.CIVIL_REGISTRY_DETAILS
        const val PHOTO: String = DOCUMENT_TYPE + "." + FieldNames.PHOTO
        const val SIGNATURE: String = DOCUMENT_TYPE + "." + FieldNames.SIGNATURE
        const val FINGERPRINT: String = DOCUMENT_TYPE + "." + FieldNames.FINGERPRINT
        /**
         * This list mirrors FieldNames entry for entry, so a field added to one object needs a
         * matching entry in the other.
         */
        const val BARCODE: String = DOCUMENT_TYPE + "." + FieldNames.BARCODE
    }

    /**
     * DOCUMENT_TYPE is used by requiredDocumentType and by every NormalizedFieldNames constant,
     * and it must stay const for those const expressions to compile.
     */
    companion object {
        const val DOCUMENT_TYPE = "BrIdCardFront"
        /**
         * The normalized type is the same string as DOCUMENT_TYPE, so for this class the two names
         * are interchangeable.
         */
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

}
