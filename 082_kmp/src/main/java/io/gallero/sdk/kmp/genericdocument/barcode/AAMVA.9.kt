/*
 * Exposes the fields of a barcode document as nullable text wrappers through the DLID type nested
 * in AAMVA. Each field is a private, read-only reference of type TextFieldWrapper?, and each has
 * one public getter that returns it as is. No method parses, validates, converts or combines
 * values, so dates, heights, weights, counts and flags all reach the caller as text wrappers.
 * Every return type is nullable, so callers must check each result for null before using it.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper

/**
 * Outer type with no fields or methods of its own. DLID is nested rather than inner, so a DLID can
 * be created without an AAMVA instance and holds no reference to one.
 */
class AAMVA : GenericDocumentWrapper {

    /**
     * Open, so other classes may extend it, but its getters are not marked open and cannot be
     * overridden. The fields are private, so a subclass can reach the stored values only through
     * these getters.
     */
    open class DLID : GenericDocumentWrapper {
        /**
         * Each field is a val, so its reference cannot be reassigned after construction. Repeated
         * calls to a getter therefore return the same TextFieldWrapper instance, or null every
         * time.
         */
        private val addressCity: TextFieldWrapper?
        private val addressJurisdictionCode: TextFieldWrapper?
        private val addressPostalCode: TextFieldWrapper?
        private val addressStreet1: TextFieldWrapper?
        private val addressStreet2: TextFieldWrapper?
        private val adultInformation: TextFieldWrapper?
        private val aliasFamilyName: TextFieldWrapper?
        private val aliasGivenName: TextFieldWrapper?
        private val aliasMiddleName: TextFieldWrapper?
        private val aliasPrefixName: TextFieldWrapper?
        private val aliasSuffixName: TextFieldWrapper?
        private val cardRevisionDate: TextFieldWrapper?
        private val complianceType: TextFieldWrapper?
        private val countryIdentification: TextFieldWrapper?
        private val customerFamilyName: TextFieldWrapper?
        private val customerFirstName: TextFieldWrapper?
        private val customerGivenNames: TextFieldWrapper?
        private val customerIdNumber: TextFieldWrapper?
        private val customerMiddleName: TextFieldWrapper?
        private val dateOfBirth: TextFieldWrapper?
        private val documentDiscriminator: TextFieldWrapper?
        private val documentExpirationDate: TextFieldWrapper?
        private val documentIssueDate: TextFieldWrapper?
        private val driverAliasDateOfBirthField: TextFieldWrapper?
        private val driverAliasFirstName: TextFieldWrapper?
        private val driverAliasLastName: TextFieldWrapper?
        private val driverAliasSocialSecurityNumber: TextFieldWrapper?
        private val driverLastName: TextFieldWrapper?
        private val driverLicenseClassificationCode: TextFieldWrapper?
        private val driverLicenseEndorsementsCode: TextFieldWrapper?
        private val driverLicenseName: TextFieldWrapper?
        private val driverLicenseRestrictionCode: TextFieldWrapper?
        private val driverNamePrefix: TextFieldWrapper?
        private val driverNameSuffix: TextFieldWrapper?
        private val driverPermitClassificationCode: TextFieldWrapper?
        private val driverPermitEndorsementCode: TextFieldWrapper?
        private val driverPermitIssueDate: TextFieldWrapper?
        private val driverPermitRestrictionCode: TextFieldWrapper?
        private val driverResidenceCity: TextFieldWrapper?
        private val driverResidenceJurisdictionCode: TextFieldWrapper?
        private val driverResidencePostalCode: TextFieldWrapper?
        private val driverResidenceStreetAddress1: TextFieldWrapper?
        private val driverResidenceStreetAddress2: TextFieldWrapper?
        private val familyNameTruncation: TextFieldWrapper?
        private val federalCommercialVehicleCodes: TextFieldWrapper?
        private val firstNameTruncation: TextFieldWrapper?
        private val hazmatEndorsementExpirationDate: TextFieldWrapper?
        private val hairColor: TextFieldWrapper?
        private val height: TextFieldWrapper?
        private val inventoryControlNumber: TextFieldWrapper?
        private val issueTimeStamp: TextFieldWrapper?
        private val jurisdictionSpecificEndorsementCodeDescription: TextFieldWrapper?
        private val jurisdictionSpecificEndorsementCodes: TextFieldWrapper?
        private val jurisdictionSpecificRestrictionCodeDescription: TextFieldWrapper?
        private val jurisdictionSpecificRestrictionCodes: TextFieldWrapper?
        private val jurisdictionSpecificVehicleClass: TextFieldWrapper?
        private val jurisdictionSpecificVehicleClassificationDescription: TextFieldWrapper?
        private val limitedDurationDocumentIndicator: TextFieldWrapper?
        private val middleNameTruncation: TextFieldWrapper?
        private val nameSuffix: TextFieldWrapper?
        private val nonResidentIndicator: TextFieldWrapper?
        private val numberOfDuplicates: TextFieldWrapper?
        private val organDonor: TextFieldWrapper?
        private val organDonorIndicator: TextFieldWrapper?
        private val permitExpirationDate: TextFieldWrapper?
        private val permitIdentifier: TextFieldWrapper?
        private val physicalDescriptionEyeColor: TextFieldWrapper?
        private val physicalDescriptionHeight: TextFieldWrapper?
        private val physicalDescriptionSex: TextFieldWrapper?
        private val physicalDescriptionWeightRange: TextFieldWrapper?
        private val placeOfBirth: TextFieldWrapper?
        private val raceEthnicity: TextFieldWrapper?
        private val socialSecurityNumber: TextFieldWrapper?
        private val standardEndorsementCode: TextFieldWrapper?
        private val standardRestrictionCode: TextFieldWrapper?
        private val standardVehicleClassification: TextFieldWrapper?
        private val under18Until: TextFieldWrapper?
        private val under19Until: TextFieldWrapper?
        private val under21Until: TextFieldWrapper?
        private val uniqueCustomerIdentifier: TextFieldWrapper?
        private val veteranIndicator: TextFieldWrapper?
        private val weightKilograms: TextFieldWrapper?
        private val weightPounds: TextFieldWrapper?

        fun getAddressCity(): TextFieldWrapper? = addressCity

        /**
         * The address fields and the driverResidence fields are stored and returned separately. No
         * getter falls back to another, so getAddressCity returns null even when
         * driverResidenceCity holds a value.
         */
        fun getAddressJurisdictionCode(): TextFieldWrapper? = addressJurisdictionCode

        fun getAddressPostalCode(): TextFieldWrapper? = addressPostalCode

        fun getAddressStreet1(): TextFieldWrapper? = addressStreet1

        fun getAddressStreet2(): TextFieldWrapper? = addressStreet2

        /**
         * Returned as a text wrapper, not a boolean or number; any meaning must come from reading
         * the wrapped text.
         */
        fun getAdultInformation(): TextFieldWrapper? = adultInformation

        fun getAliasFamilyName(): TextFieldWrapper? = aliasFamilyName

        fun getAliasGivenName(): TextFieldWrapper? = aliasGivenName

        fun getAliasMiddleName(): TextFieldWrapper? = aliasMiddleName

        fun getAliasPrefixName(): TextFieldWrapper? = aliasPrefixName

        fun getAliasSuffixName(): TextFieldWrapper? = aliasSuffixName

        /**
         * Dates are stored as text, so the caller chooses and applies the date format. Nothing
         * here checks that the text is a valid date.
         */
        fun getCardRevisionDate(): TextFieldWrapper? = cardRevisionDate

        fun getComplianceType(): TextFieldWrapper? = complianceType

        fun getCountryIdentification(): TextFieldWrapper? = countryIdentification

        fun getCustomerFamilyName(): TextFieldWrapper? = customerFamilyName

        fun getCustomerFirstName(): TextFieldWrapper? = customerFirstName

        fun getCustomerGivenNames(): TextFieldWrapper? = customerGivenNames

        fun getCustomerIdNumber(): TextFieldWrapper? = customerIdNumber

        fun getCustomerMiddleName(): TextFieldWrapper? = customerMiddleName

        /**
         * No age or other value is derived from this date anywhere in this class. The
         * under18Until, under19Until and under21Until fields are read only from their own stored
         * values.
         */
        fun getDateOfBirth(): TextFieldWrapper? = dateOfBirth

        fun getDocumentDiscriminator(): TextFieldWrapper? = documentDiscriminator

        fun getDocumentExpirationDate(): TextFieldWrapper? = documentExpirationDate

        fun getDocumentIssueDate(): TextFieldWrapper? = documentIssueDate

        /**
         * The driverAlias fields are separate from the alias fields above. A caller wanting any
         * alias name must check both groups, since neither getter consults the other.
         */
        fun getDriverAliasDateOfBirthField(): TextFieldWrapper? = driverAliasDateOfBirthField

        fun getDriverAliasFirstName(): TextFieldWrapper? = driverAliasFirstName

        fun getDriverAliasLastName(): TextFieldWrapper? = driverAliasLastName

        fun getDriverAliasSocialSecurityNumber(): TextFieldWrapper? = driverAliasSocialSecurityNumber

        /**
         * driverLastName and customerFamilyName are independent fields. Reading one never fills
         * the other.
         */
        fun getDriverLastName(): TextFieldWrapper? = driverLastName

        fun getDriverLicenseClassificationCode(): TextFieldWrapper? = driverLicenseClassificationCode

        fun getDriverLicenseEndorsementsCode(): TextFieldWrapper? = driverLicenseEndorsementsCode

        fun getDriverLicenseName(): TextFieldWrapper? = driverLicenseName

        fun getDriverLicenseRestrictionCode(): TextFieldWrapper? = driverLicenseRestrictionCode

        fun getDriverNamePrefix(): TextFieldWrapper? = driverNamePrefix

        /**
         * Kept apart from nameSuffix; getDriverNameSuffix may be null while getNameSuffix holds
         * text, or the other way round.
         */
        fun getDriverNameSuffix(): TextFieldWrapper? = driverNameSuffix

        fun getDriverPermitClassificationCode(): TextFieldWrapper? = driverPermitClassificationCode

        fun getDriverPermitEndorsementCode(): TextFieldWrapper? = driverPermitEndorsementCode

        fun getDriverPermitIssueDate(): TextFieldWrapper? = driverPermitIssueDate

        fun getDriverPermitRestrictionCode(): TextFieldWrapper? = driverPermitRestrictionCode

        fun getDriverResidenceCity(): TextFieldWrapper? = driverResidenceCity

        fun getDriverResidenceJurisdictionCode(): TextFieldWrapper? = driverResidenceJurisdictionCode

        fun getDriverResidencePostalCode(): TextFieldWrapper? = driverResidencePostalCode

        fun getDriverResidenceStreetAddress1(): TextFieldWrapper? = driverResidenceStreetAddress1

        fun getDriverResidenceStreetAddress2(): TextFieldWrapper? = driverResidenceStreetAddress2

        /**
         * The truncation fields are text wrappers, not booleans. A caller testing whether a name
         * was cut short must interpret the wrapped text itself.
         */
        fun getFamilyNameTruncation(): TextFieldWrapper? = familyNameTruncation

        fun getFederalCommercialVehicleCodes(): TextFieldWrapper? = federalCommercialVehicleCodes

        fun getFirstNameTruncation(): TextFieldWrapper? = firstNameTruncation

        fun getHazmatEndorsementExpirationDate(): TextFieldWrapper? = hazmatEndorsementExpirationDate

        fun getHairColor(): TextFieldWrapper? = hairColor

        /**
         * Returns only the height field. It does not read physicalDescriptionHeight, so the two
         * may differ or one may be null.
         */
        fun getHeight(): TextFieldWrapper? = height

        fun getInventoryControlNumber(): TextFieldWrapper? = inventoryControlNumber

        fun getIssueTimeStamp(): TextFieldWrapper? = issueTimeStamp

        /**
         * The expression body spans two lines but is still a plain read of the stored field with
         * no computation.
         */
        fun getJurisdictionSpecificEndorsementCodeDescription(): TextFieldWrapper? =
            jurisdictionSpecificEndorsementCodeDescription

        fun getJurisdictionSpecificEndorsementCodes(): TextFieldWrapper? = jurisdictionSpecificEndorsementCodes

        /**
         * Like the endorsement pair above, the restriction codes and their description are
         * separate fields, so a code can be present without its description.
         */
        fun getJurisdictionSpecificRestrictionCodeDescription(): TextFieldWrapper? =
            jurisdictionSpecificRestrictionCodeDescription

        fun getJurisdictionSpecificRestrictionCodes(): TextFieldWrapper? = jurisdictionSpecificRestrictionCodes

        fun getJurisdictionSpecificVehicleClass(): TextFieldWrapper? = jurisdictionSpecificVehicleClass

        /**
         * The description and the class code at getJurisdictionSpecificVehicleClass are read
         * independently; nothing pairs or looks one up from the other.
         */
        fun getJurisdictionSpecificVehicleClassificationDescription(): TextFieldWrapper? =
            jurisdictionSpecificVehicleClassificationDescription

        /**
         * Indicator fields are text wrappers, so a caller must map the wrapped text to yes or no
         * itself.
         */
        fun getLimitedDurationDocumentIndicator(): TextFieldWrapper? = limitedDurationDocumentIndicator

        fun getMiddleNameTruncation(): TextFieldWrapper? = middleNameTruncation

        fun getNameSuffix(): TextFieldWrapper? = nameSuffix

        fun getNonResidentIndicator(): TextFieldWrapper? = nonResidentIndicator

        /**
         * A count stored as text: the caller must parse it, and a null wrapper must not be treated
         * as zero without checking.
         */
        fun getNumberOfDuplicates(): TextFieldWrapper? = numberOfDuplicates

        /**
         * organDonor and organDonorIndicator are two separate fields; neither getter reads the
         * other, so a caller may need to check both.
         */
        fun getOrganDonor(): TextFieldWrapper? = organDonor

        fun getOrganDonorIndicator(): TextFieldWrapper? = organDonorIndicator

        fun getPermitExpirationDate(): TextFieldWrapper? = permitExpirationDate

        fun getPermitIdentifier(): TextFieldWrapper? = permitIdentifier

        fun getPhysicalDescriptionEyeColor(): TextFieldWrapper? = physicalDescriptionEyeColor

        /**
         * The physicalDescription fields are independent of height, hairColor and the weight
         * fields. For example, getHeight and getPhysicalDescriptionHeight can return different
         * wrappers for the same document.
         */
        fun getPhysicalDescriptionHeight(): TextFieldWrapper? = physicalDescriptionHeight

        fun getPhysicalDescriptionSex(): TextFieldWrapper? = physicalDescriptionSex

        fun getPhysicalDescriptionWeightRange(): TextFieldWrapper? = physicalDescriptionWeightRange

        fun getPlaceOfBirth(): TextFieldWrapper? = placeOfBirth

        fun getRaceEthnicity(): TextFieldWrapper? = raceEthnicity

        /**
         * Returned exactly as stored. The text is not changed in any way before it is handed to
         * the caller.
         */
        fun getSocialSecurityNumber(): TextFieldWrapper? = socialSecurityNumber

        fun getStandardEndorsementCode(): TextFieldWrapper? = standardEndorsementCode

        fun getStandardRestrictionCode(): TextFieldWrapper? = standardRestrictionCode

        fun getStandardVehicleClassification(): TextFieldWrapper? = standardVehicleClassification

        /**
         * The value is read as stored. It is not computed from getDateOfBirth, so the two may
         * disagree.
         */
        fun getUnder18Until(): TextFieldWrapper? = under18Until

        fun getUnder19Until(): TextFieldWrapper? = under19Until

        fun getUnder21Until(): TextFieldWrapper? = under21Until

        fun getUniqueCustomerIdentifier(): TextFieldWrapper? = uniqueCustomerIdentifier

        fun getVeteranIndicator(): TextFieldWrapper? = veteranIndicator

        /**
         * No unit conversion happens between kilograms and pounds. If only weightPounds holds a
         * value, getWeightKilograms still returns null.
         */
        fun getWeightKilograms(): TextFieldWrapper? = weightKilograms

        /**
         * The last getter, following the same pattern as all the others: a direct read of one
         * private field, with null passed through unchanged.
         */
        fun getWeightPounds(): TextFieldWrapper? = weightPounds
    }
}
