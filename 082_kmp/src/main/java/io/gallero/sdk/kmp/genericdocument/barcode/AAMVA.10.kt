/*
 * Declares the string keys for reading fields from a wrapped AAMVA barcode document and from its
 * DLID part, each in a bare form and a normalized form. AAMVA and its nested DLID each take a
 * BaseGenericDocument in the constructor, keep it as the overriding wrappedInstance, and get the
 * rest of their behaviour from GenericDocumentWrapper. The key holders are stateless objects with
 * no logic, and every value is a const val fixed at compile time. For each bare key shown there is
 * a normalized key with the same constant name, whose value is the bare string behind a dotted
 * prefix.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.BaseGenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper

/**
 * Wrapper for AAMVA barcode documents, with constant holders that name the AAMVA
 * header fields and the DLID fields, in both raw and normalized forms.
 */
public class AAMVA(
    public override val wrappedInstance: BaseGenericDocument
) : GenericDocumentWrapper() {

    /**
     * Normalized header keys. Each value is "AAMVA." followed by the bare value of the same-named
     * constant in FieldNames below, for example VERSION gives "AAMVA." + "Version" =
     * "AAMVA.Version". All three shown keep this pairing, so a header field added here needs its
     * partner in FieldNames, and the reverse, with the same constant name.
     */
    public object NormalizedFieldNames {
        /**
         * Because these are const val, callers that reference them get the string copied into
         * their own compiled code, so a changed value reaches other modules only once they are
         * rebuilt.
         */
        public const val ISSUER_IDENTIFICATION_NUMBER: String = "AAMVA.IssuerIdentificationNumber"
        public const val JURISDICTION_VERSION_NUMBER: String = "AAMVA.JurisdictionVersionNumber"
        public const val VERSION: String = "AAMVA.Version"
    }

    /**
     * Bare header keys, with no prefix. This object has the same simple name as DLID.FieldNames,
     * so where both could be meant, write AAMVA.FieldNames or AAMVA.DLID.FieldNames in full
     * instead of relying on an import of the short name.
     */
    public object FieldNames {
        public const val ISSUER_IDENTIFICATION_NUMBER: String = "IssuerIdentificationNumber"
        public const val JURISDICTION_VERSION_NUMBER: String = "JurisdictionVersionNumber"
        /**
         * VERSION and JURISDICTION_VERSION_NUMBER are separate keys with separate strings, and
         * neither is a short form of the other.
         */
        public const val VERSION: String = "Version"
    }

    /**
     * DLID is nested, not inner, so an instance holds no reference to an enclosing AAMVA; it wraps
     * whatever BaseGenericDocument it is given, on its own. It is declared open, unlike AAMVA, so
     * it can be subclassed. Its key holders have the same simple names as the outer ones but are
     * different objects with different values.
     */
    public open class DLID(
        public override val wrappedInstance: BaseGenericDocument
    ) : GenericDocumentWrapper() {

        /**
         * Bare DLID keys. Each constant here has a partner with the same name in
         * NormalizedFieldNames below, and the two lists run in the same order, which makes a
         * missing or misspelled partner easy to spot when fields are added.
         */
        public object FieldNames {
            /**
             * The ADDRESS_* keys and the DRIVER_RESIDENCE_* keys are distinct strings even though
             * both sets cover a city, jurisdiction code, postal code and two street lines. Reading
             * one set never yields a value stored under the other.
             */
            public const val ADDRESS_CITY: String = "AddressCity"
            public const val ADDRESS_JURISDICTION_CODE: String = "AddressJurisdictionCode"
            public const val ADDRESS_POSTAL_CODE: String = "AddressPostalCode"
            public const val ADDRESS_STREET_1: String = "AddressStreet1"
            public const val ADDRESS_STREET_2: String = "AddressStreet2"
            public const val ADULT_INFORMATION: String = "AdultInformation"
            public const val ALIAS_FAMILY_NAME: String = "AliasFamilyName"
            public const val ALIAS_GIVEN_NAME: String = "AliasGivenName"
            public const val ALIAS_MIDDLE_NAME: String = "AliasMiddleName"
            public const val ALIAS_PREFIX_NAME: String = "AliasPrefixName"
            public const val ALIAS_SUFFIX_NAME: String = "AliasSuffixName"
            public const val CARD_REVISION_DATE: String = "CardRevisionDate"
            public const val COMPLIANCE_TYPE: String = "ComplianceType"
            public const val COUNTRY_IDENTIFICATION: String = "CountryIdentification"
            public const val CUSTOMER_FAMILY_NAME: String = "CustomerFamilyName"
            public const val CUSTOMER_FIRST_NAME: String = "CustomerFirstName"
            public const val CUSTOMER_GIVEN_NAMES: String = "CustomerGivenNames"
            /**
             * HEIGHT ("Height") and PHYSICAL_DESCRIPTION_HEIGHT ("PhysicalDescriptionHeight") are
             * different keys. Folding them into one constant would change the string some callers
             * pass.
             */
            public const val CUSTOMER_ID_NUMBER: String = "CustomerIdNumber"
            public const val CUSTOMER_MIDDLE_NAME: String = "CustomerMiddleName"
            public const val DATE_OF_BIRTH: String = "DateOfBirth"
            public const val DOCUMENT_DISCRIMINATOR: String = "DocumentDiscriminator"
            public const val DOCUMENT_EXPIRATION_DATE: String = "DocumentExpirationDate"
            public const val DOCUMENT_ISSUE_DATE: String = "DocumentIssueDate"
            /**
             * Here the constant name ends in FIELD and the value ends in "Field", unlike date keys
             * such as DATE_OF_BIRTH. Callers must use the string exactly as written.
             */
            public const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD: String = "DriverAliasDateOfBirthField"
            public const val DRIVER_ALIAS_FIRST_NAME: String = "DriverAliasFirstName"
            public const val DRIVER_ALIAS_LAST_NAME: String = "DriverAliasLastName"
            public const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER: String = "DriverAliasSocialSecurityNumber"
            public const val DRIVER_LAST_NAME: String = "DriverLastName"
            public const val DRIVER_LICENSE_CLASSIFICATION_CODE: String = "DriverLicenseClassificationCode"
            public const val DRIVER_LICENSE_ENDORSEMENTS_CODE: String = "DriverLicenseEndorsementsCode"
            public const val DRIVER_LICENSE_NAME: String = "DriverLicenseName"
            public const val DRIVER_LICENSE_RESTRICTION_CODE: String = "DriverLicenseRestrictionCode"
            public const val DRIVER_NAME_PREFIX: String = "DriverNamePrefix"
            public const val DRIVER_NAME_SUFFIX: String = "DriverNameSuffix"
            public const val DRIVER_PERMIT_CLASSIFICATION_CODE: String = "DriverPermitClassificationCode"
            public const val DRIVER_PERMIT_ENDORSEMENT_CODE: String = "DriverPermitEndorsementCode"
            public const val DRIVER_PERMIT_ISSUE_DATE: String = "DriverPermitIssueDate"
            public const val DRIVER_PERMIT_RESTRICTION_CODE: String = "DriverPermitRestrictionCode"
            public const val DRIVER_RESIDENCE_CITY: String = "DriverResidenceCity"
            public const val DRIVER_RESIDENCE_JURISDICTION_CODE: String = "DriverResidenceJurisdictionCode"
            public const val DRIVER_RESIDENCE_POSTAL_CODE: String = "DriverResidencePostalCode"
            public const val DRIVER_RESIDENCE_STREET_ADDRESS_1: String = "DriverResidenceStreetAddress1"
            public const val DRIVER_RESIDENCE_STREET_ADDRESS_2: String = "DriverResidenceStreetAddress2"
            public const val FAMILY_NAME_TRUNCATION: String = "FamilyNameTruncation"
            public const val FEDERAL_COMMERCIAL_VEHICLE_CODES: String = "FederalCommercialVehicleCodes"
            public const val FIRST_NAME_TRUNCATION: String = "FirstNameTruncation"
            /**
             * The value keeps the upper-case run "HAZMAT", and the normalized partner repeats it
             * unchanged behind the prefix. This constant also sits before HAIR_COLOR, so the list
             * order is not strictly alphabetical.
             */
            public const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE: String = "HAZMATEndorsementExpirationDate"
            public const val HAIR_COLOR: String = "HairColor"
            public const val HEIGHT: String = "Height"
            public const val INVENTORY_CONTROL_NUMBER: String = "InventoryControlNumber"
            public const val ISSUE_TIME_STAMP: String = "IssueTimeStamp"
            /**
             * The long value continues on the next line only because of width; it is still one
             * string literal and still a compile-time constant.
             */
            public const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION: String =
                "JurisdictionSpecificEndorsementCodeDescription"
            public const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES: String = "JurisdictionSpecificEndorsementCodes"
            public const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION: String =
                "JurisdictionSpecificRestrictionCodeDescription"
            public const val JURISDICTION_SPECIFIC_RESTRICTION_CODES: String = "JurisdictionSpecificRestrictionCodes"
            public const val JURISDICTION_SPECIFIC_VEHICLE_CLASS: String = "JurisdictionSpecificVehicleClass"
            public const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION: String =
                "JurisdictionSpecificVehicleClassificationDescription"
            public const val LIMITED_DURATION_DOCUMENT_INDICATOR: String = "LimitedDurationDocumentIndicator"
            public const val MIDDLE_NAME_TRUNCATION: String = "MiddleNameTruncation"
            /**
             * NAME_SUFFIX, DRIVER_NAME_SUFFIX and ALIAS_SUFFIX_NAME are three separate keys with
             * three separate strings, and none is an alias of another.
             */
            public const val NAME_SUFFIX: String = "NameSuffix"
            public const val NON_RESIDENT_INDICATOR: String = "NonResidentIndicator"
            public const val NUMBER_OF_DUPLICATES: String = "NumberOfDuplicates"
            /**
             * ORGAN_DONOR ("OrganDonor") and ORGAN_DONOR_INDICATOR ("OrganDonorIndicator") are
             * likewise two keys, differing only by the Indicator suffix.
             */
            public const val ORGAN_DONOR: String = "OrganDonor"
            public const val ORGAN_DONOR_INDICATOR: String = "OrganDonorIndicator"
            public const val PERMIT_EXPIRATION_DATE: String = "PermitExpirationDate"
            public const val PERMIT_IDENTIFIER: String = "PermitIdentifier"
            public const val PHYSICAL_DESCRIPTION_EYE_COLOR: String = "PhysicalDescriptionEyeColor"
            public const val PHYSICAL_DESCRIPTION_HEIGHT: String = "PhysicalDescriptionHeight"
            public const val PHYSICAL_DESCRIPTION_SEX: String = "PhysicalDescriptionSex"
            public const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE: String = "PhysicalDescriptionWeightRange"
            public const val PLACE_OF_BIRTH: String = "PlaceOfBirth"
            public const val RACE_ETHNICITY: String = "RaceEthnicity"
            public const val SOCIAL_SECURITY_NUMBER: String = "SocialSecurityNumber"
            public const val STANDARD_ENDORSEMENT_CODE: String = "StandardEndorsementCode"
            public const val STANDARD_RESTRICTION_CODE: String = "StandardRestrictionCode"
            public const val STANDARD_VEHICLE_CLASSIFICATION: String = "StandardVehicleClassification"
            /**
             * The three UNDER_*_UNTIL keys differ only in the embedded age, 18, 19 or 21, so a
             * one-digit typo still yields a valid-looking key for another field.
             */
            public const val UNDER_18_UNTIL: String = "Under18Until"
            public const val UNDER_19_UNTIL: String = "Under19Until"
            public const val UNDER_21_UNTIL: String = "Under21Until"
            public const val UNIQUE_CUSTOMER_IDENTIFIER: String = "UniqueCustomerIdentifier"
            public const val VETERAN_INDICATOR: String = "VeteranIndicator"
            /**
             * WEIGHT_KILOGRAMS, WEIGHT_POUNDS and PHYSICAL_DESCRIPTION_WEIGHT_RANGE are
             * independent keys. Nothing here derives one weight from another or converts between
             * units.
             */
            public const val WEIGHT_KILOGRAMS: String = "WeightKilograms"
            public const val WEIGHT_POUNDS: String = "WeightPounds"
        }

        /**
         * Normalized DLID keys. Each value is "AAMVA.DLID." plus the bare value of the same-named
         * constant above, for example ADDRESS_CITY gives "AAMVA.DLID." + "AddressCity" =
         * "AAMVA.DLID.AddressCity". The extra ".DLID" segment separates these keys from the header
         * keys in AAMVA.NormalizedFieldNames, which carry only "AAMVA.". A new field goes into
         * both objects under the same constant name.
         */
        public object NormalizedFieldNames {
            /**
             * The prefix already ends in a dot, so the bare name follows directly with no other
             * separator or case change.
             */
            public const val ADDRESS_CITY: String = "AAMVA.DLID.AddressCity"
            public const val ADDRESS_JURISDICTION_CODE: String = "AAMVA.DLID.AddressJurisdictionCode"
            public const val ADDRESS_POSTAL_CODE: String = "AAMVA.DLID.AddressPostalCode"
            public const val ADDRESS_STREET_1: String = "AAMVA.DLID.AddressStreet1"
            public const val ADDRESS_STREET_2: String = "AAMVA.DLID.AddressStreet2"
            public const val ADULT_INFORMATION: String = "AAMVA.DLID.AdultInformation"
            public const val ALIAS_FAMILY_NAME: String = "AAMVA.DLID.AliasFamilyName"
            public const val ALIAS_GIVEN_NAME: String = "AAMVA.DLID.AliasGivenName"
            public const val ALIAS_MIDDLE_NAME: String = "AAMVA.DLID.AliasMiddleName"
            public const val ALIAS_PREFIX_NAME: String = "AAMVA.DLID.AliasPrefixName"
            public const val ALIAS_SUFFIX_NAME: String = "AAMVA.DLID.AliasSuffixName"
            public const val CARD_REVISION_DATE: String = "AAMVA.DLID.CardRevisionDate"
            public const val COMPLIANCE_TYPE: String = "AAMVA.DLID.ComplianceType"
            public const val COUNTRY_IDENTIFICATION: String = "AAMVA.DLID.CountryIdentification"
            public const val CUSTOMER_FAMILY_NAME: String = "AAMVA.DLID.CustomerFamilyName"
            public const val CUSTOMER_FIRST_NAME: String = "AAMVA.DLID.CustomerFirstName"
            public const val CUSTOMER_GIVEN_NAMES: String = "AAMVA.DLID.CustomerGivenNames"
            public const val CUSTOMER_ID_NUMBER: String = "AAMVA.DLID.CustomerIdNumber"
            public const val CUSTOMER_MIDDLE_NAME: String = "AAMVA.DLID.CustomerMiddleName"
            public const val DATE_OF_BIRTH: String = "AAMVA.DLID.DateOfBirth"
            public const val DOCUMENT_DISCRIMINATOR: String = "AAMVA.DLID.DocumentDiscriminator"
            public const val DOCUMENT_EXPIRATION_DATE: String = "AAMVA.DLID.DocumentExpirationDate"
            public const val DOCUMENT_ISSUE_DATE: String = "AAMVA.DLID.DocumentIssueDate"
            public const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD: String = "AAMVA.DLID.DriverAliasDateOfBirthField"
            public const val DRIVER_ALIAS_FIRST_NAME: String = "AAMVA.DLID.DriverAliasFirstName"
            public const val DRIVER_ALIAS_LAST_NAME: String = "AAMVA.DLID.DriverAliasLastName"
            /**
             * A value too long for one line continues on the next. Prefix and bare name still form
             * a single literal, identical to writing them on one line.
             */
            public const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER: String =
                "AAMVA.DLID.DriverAliasSocialSecurityNumber"
            public const val DRIVER_LAST_NAME: String = "AAMVA.DLID.DriverLastName"
            public const val DRIVER_LICENSE_CLASSIFICATION_CODE: String =
                "AAMVA.DLID.DriverLicenseClassificationCode"
            public const val DRIVER_LICENSE_ENDORSEMENTS_CODE: String =
                "AAMVA.DLID.DriverLicenseEndorsementsCode"
            public const val DRIVER_LICENSE_NAME: String = "AAMVA.DLID.DriverLicenseName"
            public const val DRIVER_LICENSE_RESTRICTION_CODE: String =
                "AAMVA.DLID.DriverLicenseRestrictionCode"
            public const val DRIVER_NAME_PREFIX: String = "AAMVA.DLID.DriverNamePrefix"
            public const val DRIVER_NAME_SUFFIX: String = "AAMVA.DLID.DriverNameSuffix"
            public const val DRIVER_PERMIT_CLASSIFICATION_CODE: String =
                "AAMVA.DLID.DriverPermitClassificationCode"
            public const val DRIVER_PERMIT_ENDORSEMENT_CODE: String =
                "AAMVA.DLID.DriverPermitEndorsementCode"
            public const val DRIVER_PERMIT_ISSUE_DATE: String = "AAMVA.DLID.DriverPermitIssueDate"
            public const val DRIVER_PERMIT_RESTRICTION_CODE: String =
                "AAMVA.DLID.DriverPermitRestrictionCode"
            public const val DRIVER_RESIDENCE_CITY: String = "AAMVA.DLID.DriverResidenceCity"
            public const val DRIVER_RESIDENCE_JURISDICTION_CODE: String =
                "AAMVA.DLID.DriverResidenceJurisdictionCode"
            public const val DRIVER_RESIDENCE_POSTAL_CODE: String =
                "AAMVA.DLID.DriverResidencePostalCode"
            public const val DRIVER_RESIDENCE_STREET_ADDRESS_1: String =
                "AAMVA.DLID.DriverResidenceStreetAddress1"
            public const val DRIVER_RESIDENCE_STREET_ADDRESS_2: String =
                "AAMVA.DLID.DriverResidenceStreetAddress2"
            public const val FAMILY_NAME_TRUNCATION: String = "AAMVA.DLID.FamilyNameTruncation"
            public const val FEDERAL_COMMERCIAL_VEHICLE_CODES: String =
                "AAMVA.DLID.FederalCommercialVehicleCodes"
            public const val FIRST_NAME_TRUNCATION: String = "AAMVA.DLID.FirstNameTruncation"
            /**
             * The normalized HAZMAT key keeps the same upper-case run as its bare partner, so
             * converting between the two forms means adding or removing the prefix and nothing
             * else.
             */
            public const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE: String =
                "AAMVA.DLID.HAZMATEndorsementExpirationDate"
            public const val HAIR_COLOR: String = "AAMVA.DLID.HairColor"
            public const val HEIGHT: String = "AAMVA.DLID.Height"
            public const val INVENTORY_CONTROL_NUMBER: String = "AAMVA.DLID.InventoryControlNumber"
            public const val ISSUE_TIME_STAMP: String = "AAMVA.DLID.IssueTimeStamp"
            public const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION: String =
                "AAMVA.DLID.JurisdictionSpecificEndorsementCodeDescription"
            public const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES: String =
                "AAMVA.DLID.JurisdictionSpecificEndorsementCodes"
            public const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION: String =
                "AAMVA.DLID.JurisdictionSpecificRestrictionCodeDescription"
            public const val JURISDICTION_SPECIFIC_RESTRICTION_CODES: String =
                "AAMVA.DLID.JurisdictionSpecificRestrictionCodes"
            public const val JURISDICTION_SPECIFIC_VEHICLE_CLASS: String =
                "AAMVA.DLID.JurisdictionSpecificVehicleClass"
            public const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION: String =
                "AAMVA.DLID.JurisdictionSpecificVehicleClassificationDescription"
            public const val LIMITED_DURATION_DOCUMENT_INDICATOR: String =
                "AAMVA.DLID.LimitedDurationDocumentIndicator"
            public const val MIDDLE_NAME_TRUNCATION: String = "AAMVA.DLID.MiddleNameTruncation"
            public const val NAME_SUFFIX: String = "AAMVA.DLID.NameSuffix"
            public const val NON_RESIDENT_INDICATOR: String = "AAMVA.DLID.NonResidentIndicator"
            public const val NUMBER_OF_DUPLICATES: String = "AAMVA.DLID.NumberOfDuplicates"
            /**
             * Two separate normalized keys, matching the two bare organ donor keys above, each
             * with the DLID prefix.
             */
            public const val ORGAN_DONOR: String = "AAMVA.DLID.OrganDonor"
            public const val ORGAN_DONOR_INDICATOR: String = "AAMVA.DLID.OrganDonorIndicator"
            public const val PERMIT_EXPIRATION_DATE: String = "AAMVA.DLID.PermitExpirationDate"
            public const val PERMIT_IDENTIFIER: String = "AAMVA.DLID.PermitIdentifier"
            public const val PHYSICAL_DESCRIPTION_EYE_COLOR: String =
                "AAMVA.DLID.PhysicalDescriptionEyeColor"
            public const val PHYSICAL_DESCRIPTION_HEIGHT: String =
                "AAMVA.DLID.PhysicalDescriptionHeight"
            public const val PHYSICAL_DESCRIPTION_SEX: String = "AAMVA.DLID.PhysicalDescriptionSex"
            public const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE: String =
                "AAMVA.DLID.PhysicalDescriptionWeightRange"
            public const val PLACE_OF_BIRTH: String = "AAMVA.DLID.PlaceOfBirth"
            public const val RACE_ETHNICITY: String = "AAMVA.DLID.RaceEthnicity"
            public const val SOCIAL_SECURITY_NUMBER: String = "AAMVA.DLID.SocialSecurityNumber"
            public const val STANDARD_ENDORSEMENT_CODE: String = "AAMVA.DLID.StandardEndorsementCode"
            public const val STANDARD_RESTRICTION_CODE: String = "AAMVA.DLID.StandardRestrictionCode"
            public const val STANDARD_VEHICLE_CLASSIFICATION: String =
                "AAMVA.DLID.StandardVehicleClassification"
            public const val UNDER_18_UNTIL: String = "AAMVA.DLID.Under18Until"
            public const val UNDER_19_UNTIL: String = "AAMVA.DLID.Under19Until"
            public const val UNDER_21_UNTIL: String = "AAMVA.DLID.Under21Until"
            public const val UNIQUE_CUSTOMER_IDENTIFIER: String = "AAMVA.DLID.UniqueCustomerIdentifier"
            public const val VETERAN_INDICATOR: String = "AAMVA.DLID.VeteranIndicator"
            public const val WEIGHT_KILOGRAMS: String = "AAMVA.DLID.WeightKilograms"
            /**
             * Last pair: like every normalized DLID value shown, it equals the bare value with
             * "AAMVA.DLID." in front.
             */
            public const val WEIGHT_POUNDS: String = "AAMVA.DLID.WeightPounds"
        }
    }
}
