/*
 * Wraps a GenericDocument as a typed view of the BrIdCardBack document type. The init block looks
 * up each field by its type name and wraps it, and also looks up the MRZ and Metadata child
 * documents. Optional fields end up null when the lookup finds nothing. The issue date and both
 * child documents are required: if any of them is missing, construction throws a
 * NullPointerException. FieldNames holds the lookup keys, and NormalizedFieldNames builds a dotted
 * form of each key with the normalized document type as its prefix.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Each property is computed once when the object is built and is never reassigned, so a later
 * change to the wrapped document does not show up in these properties.
 */
class BrIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Barcode, fingerprint, photo, rawMRZ and signature are wrapped in a plain FieldWrapper, while
     * every other field uses TextFieldWrapper. Changing which wrapper a field gets changes its
     * public type for callers.
     */
    val barcode: FieldWrapper?
    val birthDate: TextFieldWrapper?
    val birthplace: TextFieldWrapper?
    val civilRegistryDetails: TextFieldWrapper?
    val driverLicenseNumber: TextFieldWrapper?
    val expiryDate: TextFieldWrapper?
    val fingerprint: FieldWrapper?
    val givenNames: TextFieldWrapper?
    val healthCardNumber: TextFieldWrapper?
    val id: TextFieldWrapper?
    val issueDate: TextFieldWrapper
    val issuingAuthority: TextFieldWrapper?
    val militaryCertificateNumber: TextFieldWrapper?
    val pageNumber: TextFieldWrapper?
    val parents: TextFieldWrapper?
    val personalNumber: TextFieldWrapper?
    val photo: FieldWrapper?
    val placeOfIssue: TextFieldWrapper?
    val placeOfOrigin: TextFieldWrapper?
    val professionalIdentityNumber: TextFieldWrapper?
    val rawMRZ: FieldWrapper?
    val signature: FieldWrapper?
    val socialSecurityNumber: TextFieldWrapper?
    val stateCode: TextFieldWrapper?
    val taxpayerNumber: TextFieldWrapper?
    val voterRegistrationNumber: TextFieldWrapper?
    val workCardNumber: TextFieldWrapper?
    val workCardSeries: TextFieldWrapper?
    val mrz: MRZ
    /**
     * Unlike most fields, mrz and metadata are non-null: the init block either fills them with a
     * wrapped child document or throws.
     */
    val metadata: Metadata

    /**
     * Every val above has no initializer, so each must be assigned exactly once in this block. The
     * with(document) scope makes fieldByTypeName and childByDocumentType resolve against the
     * wrapped document.
     */
    init {
        with(document) {
            // In this pattern, ?.let creates a wrapper only when fieldByTypeName returns a field.
            // A missing field leaves the property null, and no exception is thrown.
            barcode = fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }
            birthDate = fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }
            birthplace = fieldByTypeName(FieldNames.BIRTHPLACE)?.let { TextFieldWrapper(it) }
            civilRegistryDetails =
                fieldByTypeName(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { TextFieldWrapper(it) }
            driverLicenseNumber =
                fieldByTypeName(FieldNames.DRIVER_LICENSE_NUMBER)?.let { TextFieldWrapper(it) }
            expiryDate = fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
            fingerprint = fieldByTypeName(FieldNames.FINGERPRINT)?.let { FieldWrapper(it) }
            givenNames = fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }
            healthCardNumber =
                fieldByTypeName(FieldNames.HEALTH_CARD_NUMBER)?.let { TextFieldWrapper(it) }
            id = fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
            // issueDate is the only field lookup that uses !!, which matches its non-null
            // declaration. A document without an "IssueDate" field makes this line throw. The mrz
            // and metadata lookups below are never reached in that case, because the assignments
            // run in order.
            issueDate = TextFieldWrapper(fieldByTypeName(FieldNames.ISSUE_DATE)!!)
            issuingAuthority =
                fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
            militaryCertificateNumber =
                fieldByTypeName(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { TextFieldWrapper(it) }
            pageNumber = fieldByTypeName(FieldNames.PAGE_NUMBER)?.let { TextFieldWrapper(it) }
            parents = fieldByTypeName(FieldNames.PARENTS)?.let { TextFieldWrapper(it) }
            personalNumber = fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
            photo = fieldByTypeName(FieldNames.PHOTO)?.let { FieldWrapper(it) }
            placeOfIssue = fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
            placeOfOrigin = fieldByTypeName(FieldNames.PLACE_OF_ORIGIN)?.let { TextFieldWrapper(it) }
            professionalIdentityNumber =
                fieldByTypeName(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { TextFieldWrapper(it) }
            rawMRZ = fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
            signature = fieldByTypeName(FieldNames.SIGNATURE)?.let { FieldWrapper(it) }
            socialSecurityNumber =
                fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { TextFieldWrapper(it) }
            stateCode = fieldByTypeName(FieldNames.STATE_CODE)?.let { TextFieldWrapper(it) }
            taxpayerNumber =
                fieldByTypeName(FieldNames.TAXPAYER_NUMBER)?.let { TextFieldWrapper(it) }
            voterRegistrationNumber =
                fieldByTypeName(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { TextFieldWrapper(it) }
            workCardNumber =
                fieldByTypeName(FieldNames.WORK_CARD_NUMBER)?.let { TextFieldWrapper(it) }
            workCardSeries =
                fieldByTypeName(FieldNames.WORK_CARD_SERIES)?.let { TextFieldWrapper(it) }
            // The child documents are found by the literal type strings "MRZ" and "Metadata"
            // rather than by constants. Renaming the child types elsewhere would not be caught
            // here at compile time; instead it would throw at runtime through !!.
            mrz = MRZ(childByDocumentType("MRZ")!!)
            metadata = Metadata(childByDocumentType("Metadata")!!)
        }
    }

    /**
     * These values are the exact keys passed to fieldByTypeName in the init block. Editing one of
     * them changes which field of the document is read.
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
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot, and the matching FieldNames key; for example,
     * BIRTH_DATE becomes "BrIdCardBack.BirthDate". The template parts are all const values, so
     * each result is also a compile-time constant and can be used where a const is required. These
     * constants are not used inside this class itself.
     */
    object NormalizedFieldNames {
        const val BARCODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE}"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BIRTHPLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTHPLACE}"
        const val CIVIL_REGISTRY_DETAILS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CIVIL_REGISTRY_DETAILS}"
        const val DRIVER_LICENSE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DRIVER_LICENSE_NUMBER}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
        const val FINGERPRINT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FINGERPRINT}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val HEALTH_CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEALTH_CARD_NUMBER}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val ISSUING_AUTHORITY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_AUTHORITY}"
        const val MILITARY_CERTIFICATE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MILITARY_CERTIFICATE_NUMBER}"
        const val PAGE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PAGE_NUMBER}"
        const val PARENTS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PARENTS}"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PERSONAL_NUMBER}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
        const val PLACE_OF_ORIGIN = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ORIGIN}"
        const val PROFESSIONAL_IDENTITY_NUMBER =
            "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PROFESSIONAL_IDENTITY_NUMBER}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val SIGNATURE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SIGNATURE}"
        const val SOCIAL_SECURITY_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SOCIAL_SECURITY_NUMBER}"
        const val STATE_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STATE_CODE}"
        const val TAXPAYER_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TAXPAYER_NUMBER}"
        const val VOTER_REGISTRATION_NUMBER =
            "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VOTER_REGISTRATION_NUMBER}"
        const val WORK_CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WORK_CARD_NUMBER}"
        const val WORK_CARD_SERIES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WORK_CARD_SERIES}"
    }

    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE currently hold the same string. Only the
     * normalized one feeds NormalizedFieldNames and requiredDocumentType, so changing
     * DOCUMENT_TYPE alone affects neither of them.
     */
    companion object {
        const val DOCUMENT_TYPE = "BrIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardBack"
    }

    /**
     * Reports DOCUMENT_NORMALIZED_TYPE to the GenericDocumentWrapper base class as the required
     * type. The getter reads the constant on every access instead of storing a value.
     */
    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE
}
