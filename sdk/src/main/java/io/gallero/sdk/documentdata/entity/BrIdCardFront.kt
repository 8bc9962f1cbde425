package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Wraps a GenericDocument and exposes each field on the front of the card as a typed property. The
 * constructor is internal, so only code in the same module can create instances. Every property is
 * a val with an initializer, so each lookup runs once, during construction. Later changes to the
 * wrapped document are not reflected in these properties. Properties built with
 * wrapWithTypeFactory are declared non-null: birthDate, birthplace, givenNames, signature and
 * metadata. The others are nullable and are null when fieldByTypeName finds no field of that name.
 */
class BrIdCardFront internal constructor (document: GenericDocument) : GenericDocumentWrapper(document) {
    
    /**
     * The getter returns the companion constant, so every instance reports "BrIdCardFront"
     * whatever document it was built from. Renaming DOCUMENT_TYPE changes this value too.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
    /**
     * Raw field type names, passed to fieldByTypeName by the properties below. Each string must
     * match the type name of the field in the wrapped document. If they differ, the lookup finds
     * nothing and a nullable property stays null. Keep these in step with NormalizedFieldNames:
     * both objects list the same 29 names in the same order.
     */
    object FieldNames {
    
        /**
         * Encoded information with other information on the document.
         */
        const val BARCODE = "Barcode"
        
        /**
         * Date of birth of the document holder.
         */
        const val BIRTH_DATE = "BirthDate"
        
        /**
         * Birthplace of the document holder.
         */
        const val BIRTHPLACE = "Birthplace"
        
        /**
         * Blood type of the document holder.
         */
        const val BLOOD_TYPE = "BloodType"
        
        /**
         * Civil registry details on the document.
         */
        const val CIVIL_REGISTRY_DETAILS = "CivilRegistryDetails"
        
        /**
         * Unique number assigned to the driver's license.
         */
        const val DRIVER_LICENSE_NUMBER = "DriverLicenseNumber"
        
        /**
         * Expiration date of the document.
         */
        const val EXPIRY_DATE = "ExpiryDate"
        
        /**
         * Fingerprint of the document holder.
         */
        const val FINGERPRINT = "Fingerprint"
        
        /**
         * Gender of the document holder.
         */
        const val GENDER = "Gender"
        
        /**
         * Given names of the document holder.
         */
        const val GIVEN_NAMES = "GivenNames"
        
        /**
         * Health card number of the document holder.
         */
        const val HEALTH_CARD_NUMBER = "HealthCardNumber"
        
        /**
         * ID number on the document.
         */
        const val ID = "ID"
        
        /**
         * Date of issue of the document.
         */
        const val ISSUE_DATE = "IssueDate"
        
        /**
         * Name of the authority that issued the document.
         */
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        
        /**
         * Signature of the issuing authority.
         */
        const val ISSUING_AUTHORITY_SIGNATURE = "IssuingAuthoritySignature"
        
        /**
         * Unique number assigned to the military certificate.
         */
        const val MILITARY_CERTIFICATE_NUMBER = "MilitaryCertificateNumber"
        
        /**
         * Nationality of the document holder.
         */
        const val NATIONALITY = "Nationality"
        
        /**
         * Comments or observations about the document holder.
         */
        const val OBSERVATIONS = "Observations"
        
        /**
         * Names of the document holder's parents.
         */
        const val PARENTS = "Parents"
        
        /**
         * Personal number of the document holder.
         */
        const val PERSONAL_NUMBER = "PersonalNumber"
        
        /**
         * Photo of the document holder.
         */
        const val PHOTO = "Photo"
        
        /**
         * Place where the document was issued.
         */
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        
        /**
         * Professional identity number of the document holder.
         */
        const val PROFESSIONAL_IDENTITY_NUMBER = "ProfessionalIdentityNumber"
        
        /**
         * Signature of the document holder.
         */
        const val SIGNATURE = "Signature"
        
        /**
         * Social security number of the document holder.
         */
        const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
        
        /**
         * State abbreviation on the document.
         */
        const val STATE_CODE = "StateCode"
        
        /**
         * Last name of the document holder.
         */
        const val SURNAME = "Surname"
        
        /**
         * Taxpayer number of the document holder.
         */
        const val TAXPAYER_NUMBER = "TaxpayerNumber"
        
        /**
         * Unique number assigned to the document holder on an electoral register.
         */
        const val VOTER_REGISTRATION_NUMBER = "VoterRegistrationNumber"
        
        /**
         * Work card number of the document holder.
         */
        const val WORK_CARD_NUMBER = "WorkCardNumber"
        
        /**
         * Work card series on the document.
         */
        const val WORK_CARD_SERIES = "WorkCardSeries"
    }
    
    /**
     * The same names qualified by DOCUMENT_NORMALIZED_TYPE and a dot. For example, BIRTH_DATE
     * becomes "BrIdCardFront.BirthDate" and WORK_CARD_SERIES becomes
     * "BrIdCardFront.WorkCardSeries". These can be const only because DOCUMENT_NORMALIZED_TYPE is
     * itself a const val; the template is resolved at compile time. If DOCUMENT_NORMALIZED_TYPE
     * stops being const, every entry here fails to compile.
     */
    object NormalizedFieldNames {
    
        /**
         * Encoded information with other information on the document.
         */
        const val BARCODE = "${DOCUMENT_NORMALIZED_TYPE}.Barcode"
        
        /**
         * Date of birth of the document holder.
         */
        const val BIRTH_DATE = "${DOCUMENT_NORMALIZED_TYPE}.BirthDate"
        
        /**
         * Birthplace of the document holder.
         */
        const val BIRTHPLACE = "${DOCUMENT_NORMALIZED_TYPE}.Birthplace"
        
        /**
         * Blood type of the document holder.
         */
        const val BLOOD_TYPE = "${DOCUMENT_NORMALIZED_TYPE}.BloodType"
        
        /**
         * Civil registry details on the document.
         */
        const val CIVIL_REGISTRY_DETAILS = "${DOCUMENT_NORMALIZED_TYPE}.CivilRegistryDetails"
        
        /**
         * Unique number assigned to the driver's license.
         */
        const val DRIVER_LICENSE_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.DriverLicenseNumber"
        
        /**
         * Expiration date of the document.
         */
        const val EXPIRY_DATE = "${DOCUMENT_NORMALIZED_TYPE}.ExpiryDate"
        
        /**
         * Fingerprint of the document holder.
         */
        const val FINGERPRINT = "${DOCUMENT_NORMALIZED_TYPE}.Fingerprint"
        
        /**
         * Gender of the document holder.
         */
        const val GENDER = "${DOCUMENT_NORMALIZED_TYPE}.Gender"
        
        /**
         * Given names of the document holder.
         */
        const val GIVEN_NAMES = "${DOCUMENT_NORMALIZED_TYPE}.GivenNames"
        
        /**
         * Health card number of the document holder.
         */
        const val HEALTH_CARD_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.HealthCardNumber"
        
        /**
         * ID number on the document.
         */
        const val ID = "${DOCUMENT_NORMALIZED_TYPE}.ID"
        
        /**
         * Date of issue of the document.
         */
        const val ISSUE_DATE = "${DOCUMENT_NORMALIZED_TYPE}.IssueDate"
        
        /**
         * Name of the authority that issued the document.
         */
        const val ISSUING_AUTHORITY = "${DOCUMENT_NORMALIZED_TYPE}.IssuingAuthority"
        
        /**
         * Signature of the issuing authority.
         */
        const val ISSUING_AUTHORITY_SIGNATURE = "${DOCUMENT_NORMALIZED_TYPE}.IssuingAuthoritySignature"
        
        /**
         * Unique number assigned to the military certificate.
         */
        const val MILITARY_CERTIFICATE_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.MilitaryCertificateNumber"
        
        /**
         * Nationality of the document holder.
         */
        const val NATIONALITY = "${DOCUMENT_NORMALIZED_TYPE}.Nationality"
        
        /**
         * Comments or observations about the document holder.
         */
        const val OBSERVATIONS = "${DOCUMENT_NORMALIZED_TYPE}.Observations"
        
        /**
         * Names of the document holder's parents.
         */
        const val PARENTS = "${DOCUMENT_NORMALIZED_TYPE}.Parents"
        
        /**
         * Personal number of the document holder.
         */
        const val PERSONAL_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.PersonalNumber"
        
        /**
         * Photo of the document holder.
         */
        const val PHOTO = "${DOCUMENT_NORMALIZED_TYPE}.Photo"
        
        /**
         * Place where the document was issued.
         */
        const val PLACE_OF_ISSUE = "${DOCUMENT_NORMALIZED_TYPE}.PlaceOfIssue"
        
        /**
         * Professional identity number of the document holder.
         */
        const val PROFESSIONAL_IDENTITY_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.ProfessionalIdentityNumber"
        
        /**
         * Signature of the document holder.
         */
        const val SIGNATURE = "${DOCUMENT_NORMALIZED_TYPE}.Signature"
        
        /**
         * Social security number of the document holder.
         */
        const val SOCIAL_SECURITY_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.SocialSecurityNumber"
        
        /**
         * State abbreviation on the document.
         */
        const val STATE_CODE = "${DOCUMENT_NORMALIZED_TYPE}.StateCode"
        
        /**
         * Last name of the document holder.
         */
        const val SURNAME = "${DOCUMENT_NORMALIZED_TYPE}.Surname"
        
        /**
         * Taxpayer number of the document holder.
         */
        const val TAXPAYER_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.TaxpayerNumber"
        
        /**
         * Unique number assigned to the document holder on an electoral register.
         */
        const val VOTER_REGISTRATION_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.VoterRegistrationNumber"
        
        /**
         * Work card number of the document holder.
         */
        const val WORK_CARD_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.WorkCardNumber"
        
        /**
         * Work card series on the document.
         */
        const val WORK_CARD_SERIES = "${DOCUMENT_NORMALIZED_TYPE}.WorkCardSeries"
    }
    
    /**
     * Encoded information with other information on the document.
     */
    val barcode: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE)?.let { FieldWrapper(it) }
    
    /**
     * Date of birth of the document holder.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE).wrapWithTypeFactory(TextFieldWrapperFactory)
    
    /**
     * Birthplace of the document holder.
     */
    val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE).wrapWithTypeFactory(TextFieldWrapperFactory)
    
    /**
     * Blood type of the document holder.
     */
    val bloodType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BLOOD_TYPE)?.let { TextFieldWrapper(it) }
    
    /**
     * Civil registry details on the document.
     */
    val civilRegistryDetails: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CIVIL_REGISTRY_DETAILS)?.let { TextFieldWrapper(it) }
    
    /**
     * Unique number assigned to the driver's license.
     */
    val driverLicenseNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Expiration date of the document.
     */
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    
    /**
     * Fingerprint of the document holder.
     */
    val fingerprint: FieldWrapper? = document.fieldByTypeName(FieldNames.FINGERPRINT)?.let { FieldWrapper(it) }
    
    /**
     * Gender of the document holder.
     */
    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
    
    /**
     * Given names of the document holder.
     */
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).wrapWithTypeFactory(TextFieldWrapperFactory)
    
    /**
     * Health card number of the document holder.
     */
    val healthCardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.HEALTH_CARD_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * ID number on the document.
     */
    val id: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ID)?.let { TextFieldWrapper(it) }
    
    /**
     * Date of issue of the document.
     */
    val issueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }
    
    /**
     * Name of the authority that issued the document.
     */
    val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
    
    /**
     * Signature of the issuing authority.
     */
    val issuingAuthoritySignature: FieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY_SIGNATURE)?.let { FieldWrapper(it) }
    
    /**
     * Unique number assigned to the military certificate.
     */
    val militaryCertificateNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MILITARY_CERTIFICATE_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Nationality of the document holder.
     */
    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
    
    /**
     * Comments or observations about the document holder.
     */
    val observations: TextFieldWrapper? = document.fieldByTypeName(FieldNames.OBSERVATIONS)?.let { TextFieldWrapper(it) }
    
    /**
     * Names of the document holder's parents.
     */
    val parents: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PARENTS)?.let { TextFieldWrapper(it) }
    
    /**
     * Personal number of the document holder.
     */
    val personalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Photo of the document holder.
     */
    val photo: FieldWrapper? = document.fieldByTypeName(FieldNames.PHOTO)?.let { FieldWrapper(it) }
    
    /**
     * Place where the document was issued.
     */
    val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
    
    /**
     * Professional identity number of the document holder.
     */
    val professionalIdentityNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PROFESSIONAL_IDENTITY_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Signature of the document holder.
     */
    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).wrapWithTypeFactory(FieldWrapperFactory)
    
    /**
     * Social security number of the document holder.
     */
    val socialSecurityNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * State abbreviation on the document.
     */
    val stateCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.STATE_CODE)?.let { TextFieldWrapper(it) }
    
    /**
     * Last name of the document holder.
     */
    val surname: TextFieldWrapper? = document.fieldByTypeName(FieldNames.SURNAME)?.let { TextFieldWrapper(it) }
    
    /**
     * Taxpayer number of the document holder.
     */
    val taxpayerNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TAXPAYER_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Unique number assigned to the document holder on an electoral register.
     */
    val voterRegistrationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VOTER_REGISTRATION_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Work card number of the document holder.
     */
    val workCardNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_CARD_NUMBER)?.let { TextFieldWrapper(it) }
    
    /**
     * Work card series on the document.
     */
    val workCardSeries: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_CARD_SERIES)?.let { TextFieldWrapper(it) }
    
    
    /**
     * Document metadata
     */
    val metadata: Metadata = document.childByDocumentType("Metadata").wrapWithTypeFactory(MetadataFactory)
    
    /**
     * Constants shared by the getter above and the normalized names. Being in the companion, they
     * are available without an instance. For example, BrIdCardFront.DOCUMENT_TYPE can be read
     * before any document is wrapped.
     */
    companion object {
        // Returned by requiredDocumentType. It is the same string as DOCUMENT_NORMALIZED_TYPE
        // today, but the two are independent constants, and changing one does not change the
        // other.
        const val DOCUMENT_TYPE = "BrIdCardFront"
        // Prefix for every entry in NormalizedFieldNames. Changing it renames all 29 qualified
        // names at once, while FieldNames and DOCUMENT_TYPE stay as they are.
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardFront"
    }
}
