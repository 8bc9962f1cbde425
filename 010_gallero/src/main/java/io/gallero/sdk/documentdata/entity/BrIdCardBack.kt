/*
 * Wraps a generic document holding the back side of a BrIdCard and exposes each known field as a
 * typed property. Every property is computed once, in declaration order, while the object is being
 * constructed. Optional fields are looked up by type name and stay null when absent. The issue
 * date and the MRZ child document are mandatory. The nested constant objects give the plain name
 * and the type-qualified name of each of the 28 fields, for callers that query by string.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrappers

/** Typed access to the fields of the back side of a BrIdCard document. */
class BrIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * The literal "Barcode" must match FieldNames.BARCODE. When fieldByTypeName returns null,
     * ?.let skips the wrapper, so a missing field gives null rather than an error. Every nullable
     * property below uses this pattern. The value is fixed at construction, so a field added to
     * the document later is not picked up.
     */
    val barcode: FieldWrapper? = document.fieldByTypeName("Barcode")?.let { FieldWrapper(it) }

    /**
     * Dates stay TextFieldWrapper here. Nothing in this class parses or validates their format.
     */
    val birthDate: TextFieldWrapper? = document.fieldByTypeName("BirthDate")?.let { TextFieldWrapper(it) }

    val birthplace: TextFieldWrapper? = document.fieldByTypeName("Birthplace")?.let { TextFieldWrapper(it) }

    val civilRegistryDetails: TextFieldWrapper? =
        document.fieldByTypeName("CivilRegistryDetails")?.let { TextFieldWrapper(it) }

    val driverLicenseNumber: TextFieldWrapper? =
        document.fieldByTypeName("DriverLicenseNumber")?.let { TextFieldWrapper(it) }

    val expiryDate: TextFieldWrapper? = document.fieldByTypeName("ExpiryDate")?.let { TextFieldWrapper(it) }

    /**
     * Fingerprint, like barcode, photo, raw MRZ and signature, uses the plain FieldWrapper instead
     * of TextFieldWrapper. Code that expects text from these properties will not get it from the
     * declared type.
     */
    val fingerprint: FieldWrapper? = document.fieldByTypeName("Fingerprint")?.let { FieldWrapper(it) }

    val givenNames: TextFieldWrapper? = document.fieldByTypeName("GivenNames")?.let { TextFieldWrapper(it) }

    val healthCardNumber: TextFieldWrapper? =
        document.fieldByTypeName("HealthCardNumber")?.let { TextFieldWrapper(it) }

    /**
     * The lookup key is the all-caps "ID", the same as FieldNames.ID. If only one of the two is
     * renamed, this property silently becomes null.
     */
    val id: TextFieldWrapper? = document.fieldByTypeName("ID")?.let { TextFieldWrapper(it) }

    // Issue date is a required field
    val issueDate: TextFieldWrapper =
        document.fieldByTypeName("IssueDate").let { FieldWrappers.requiredTextField(it, it) }

    /**
     * After the mandatory issue date, the properties return to the nullable lookup pattern.
     */
    val issuingAuthority: TextFieldWrapper? =
        document.fieldByTypeName("IssuingAuthority")?.let { TextFieldWrapper(it) }

    val militaryCertificateNumber: TextFieldWrapper? =
        document.fieldByTypeName("MilitaryCertificateNumber")?.let { TextFieldWrapper(it) }

    val pageNumber: TextFieldWrapper? = document.fieldByTypeName("PageNumber")?.let { TextFieldWrapper(it) }

    val parents: TextFieldWrapper? = document.fieldByTypeName("Parents")?.let { TextFieldWrapper(it) }

    val personalNumber: TextFieldWrapper? =
        document.fieldByTypeName("PersonalNumber")?.let { TextFieldWrapper(it) }

    val photo: FieldWrapper? = document.fieldByTypeName("Photo")?.let { FieldWrapper(it) }

    val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName("PlaceOfIssue")?.let { TextFieldWrapper(it) }

    val placeOfOrigin: TextFieldWrapper? = document.fieldByTypeName("PlaceOfOrigin")?.let { TextFieldWrapper(it) }

    val professionalIdentityNumber: TextFieldWrapper? =
        document.fieldByTypeName("ProfessionalIdentityNumber")?.let { TextFieldWrapper(it) }

    /**
     * This is a field of the document itself. It is separate from the mrz property below, which
     * wraps a child document of type "MRZ".
     */
    val rawMRZ: FieldWrapper? = document.fieldByTypeName("RawMRZ")?.let { FieldWrapper(it) }

    val signature: FieldWrapper? = document.fieldByTypeName("Signature")?.let { FieldWrapper(it) }

    val socialSecurityNumber: TextFieldWrapper? =
        document.fieldByTypeName("SocialSecurityNumber")?.let { TextFieldWrapper(it) }

    val stateCode: TextFieldWrapper? = document.fieldByTypeName("StateCode")?.let { TextFieldWrapper(it) }

    val taxpayerNumber: TextFieldWrapper? =
        document.fieldByTypeName("TaxpayerNumber")?.let { TextFieldWrapper(it) }

    val voterRegistrationNumber: TextFieldWrapper? =
        document.fieldByTypeName("VoterRegistrationNumber")?.let { TextFieldWrapper(it) }

    val workCardNumber: TextFieldWrapper? =
        document.fieldByTypeName("WorkCardNumber")?.let { TextFieldWrapper(it) }

    val workCardSeries: TextFieldWrapper? =
        document.fieldByTypeName("WorkCardSeries")?.let { TextFieldWrapper(it) }

    /**
     * The !! operator makes construction throw NullPointerException when the document has no child
     * of type "MRZ", so a BrIdCardBack cannot exist without one. Because this is the last
     * initializer, all the field lookups above have already run when it fails.
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)

    /**
     * This getter returns the same string as DOCUMENT_TYPE. If one changes, the other must change
     * too.
     */
    override val requiredDocumentType: String
        get() = "BrIdCardBack"

    companion object {
        /**
         * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same value for this document.
         */
        const val DOCUMENT_TYPE = "BrIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardBack"
    }

    /**
     * These names equal the literals passed to fieldByTypeName above. A rename has to touch both
     * places, or the matching property turns null.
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
     * Each name is DOCUMENT_NORMALIZED_TYPE, a dot, and the plain name. For example,
     * "BrIdCardBack" + "." + "IssueDate" gives ISSUE_DATE here.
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
        /**
         * The entries correspond one for one to FieldNames and to the 28 field properties. The mrz
         * child has no entry in either list.
         */
        const val WORK_CARD_SERIES = "BrIdCardBack.WorkCardSeries"
    }
}
