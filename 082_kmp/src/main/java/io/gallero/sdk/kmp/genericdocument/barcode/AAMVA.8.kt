package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Holds no field properties of its own. The data elements are exposed by the nested DLID, which
 * does not need an AAMVA instance and is built from a GenericDocument directly.
 */
class AAMVA : GenericDocumentWrapper {

    /**
     * Only hands the document to the base wrapper, and no field lookup happens for this type.
     */
    constructor(document: GenericDocument) : super(document)

    // Document containing the data elements that are specific for AAMVA Driver's License Identifications.
    open class DLID : GenericDocumentWrapper {

        // Date present/valid on the card, in the format: CCYYMMDD.
        val cardRevisionDate: TextFieldWrapper?

        val complianceType: TextFieldWrapper?

        // The country identification is a terse definition of the country in which the credential is issued.
        // Examples: "CAN", "USA".
        val countryIdentification: TextFieldWrapper?

        // Family name of the card holder.
        val customerFamilyName: TextFieldWrapper?

        // First name of the card holder.
        val customerFirstName: TextFieldWrapper?

        // Customer given names (e.g., middle names or Sikh given names).
        // Names may not be truncated. Multiple names or initials may be separated by a
        // comma (0x2C (,)). Only required when available.
        val customerGivenNames: TextFieldWrapper?

        // Driver’s ID no.
        val customerIdNumber: TextFieldWrapper?

        // Middle name of the card holder.
        val customerMiddleName: TextFieldWrapper?

        val dateOfBirth: TextFieldWrapper?

        val documentExpirationDate: TextFieldWrapper?

        // Supplemental information about the method the document was produced
        // (document discriminator).
        val documentDiscriminator: TextFieldWrapper?

        // Date on which the document was issued, in the format: CCYYMMDD
        val documentIssueDate: TextFieldWrapper?

        val driverAliasDateOfBirthField: TextFieldWrapper?

        val driverAliasFirstName: TextFieldWrapper?

        val driverAliasLastName: TextFieldWrapper?

        val driverAliasSocialSecurityNumber: TextFieldWrapper?

        val driverLastName: TextFieldWrapper?

        val driverLicenseClassificationCode: TextFieldWrapper?

        // Any endorsements present on the card, in the format: “X…X”
        val driverLicenseEndorsementsCode: TextFieldWrapper?

        val driverLicenseName: TextFieldWrapper?

        val driverLicenseRestrictionCode: TextFieldWrapper?

        // The prefix to the primary last name field, where the last name field is broken
        // up into multiple name fields. For example: “van Beethoven”.
        val driverNamePrefix: TextFieldWrapper?

        // The suffix to the family name, where the family name is broken up into
        // multiple name fields. For example, “Junior”, “Senior”, or “III”.
        val driverNameSuffix: TextFieldWrapper?

        // The code used by the issuing jurisdiction to indicate the
        // classification details, in the format: “C…C”.
        val driverPermitClassificationCode: TextFieldWrapper?

        val driverPermitEndorsementCode: TextFieldWrapper?

        val driverPermitIssueDate: TextFieldWrapper?

        // Codes consisting of one or more alpha or numeric characters to
        // define the conditions under which the driver is authorized to drive, as established
        // by the issuing jurisdiction.
        val driverPermitRestrictionCode: TextFieldWrapper?

        val driverResidenceCity: TextFieldWrapper?

        val driverResidenceJurisdictionCode: TextFieldWrapper?

        val driverResidencePostalCode: TextFieldWrapper?

        val driverResidenceStreetAddress1: TextFieldWrapper?

        val driverResidenceStreetAddress2: TextFieldWrapper?

        val familyNameTruncation: TextFieldWrapper?

        val federalCommercialVehicleCodes: TextFieldWrapper?

        val firstNameTruncation: TextFieldWrapper?

        val hazmatEndorsementExpirationDate: TextFieldWrapper?

        val hairColor: TextFieldWrapper?

        // Height of the cardholder.
        val height: TextFieldWrapper?

        val inventoryControlNumber: TextFieldWrapper?

        val issueTimeStamp: TextFieldWrapper?

        // Jurisdiction-specific endorsement code description
        val jurisdictionSpecificEndorsementCodeDescription: TextFieldWrapper?

        val jurisdictionSpecificEndorsementCodes: TextFieldWrapper?

        val jurisdictionSpecificRestrictionCodeDescription: TextFieldWrapper?

        val jurisdictionSpecificRestrictionCodes: TextFieldWrapper?

        // Jurisdiction-specific vehicle class code describing the type of
        // vehicle the card holder is authorized to drive, in the format: “C…C”.
        val jurisdictionSpecificVehicleClass: TextFieldWrapper?

        val jurisdictionSpecificVehicleClassificationDescription: TextFieldWrapper?

        val limitedDurationDocumentIndicator: TextFieldWrapper?

        // A block of one or more characters used to identify the type of discrepancy when the information in the magnetic stripe does not match what is printed on the driver’s license.
        val middleNameTruncation: TextFieldWrapper?

        val nameSuffix: TextFieldWrapper?

        val nonResidentIndicator: TextFieldWrapper?

        val numberOfDuplicates: TextFieldWrapper?

        val organDonor: TextFieldWrapper?

        // Indicates if the cardholder is an organ donor.
        val organDonorIndicator: TextFieldWrapper?

        val permitExpirationDate: TextFieldWrapper?

        val permitIdentifier: TextFieldWrapper?

        val physicalDescriptionEyeColor: TextFieldWrapper?

        val physicalDescriptionHeight: TextFieldWrapper?

        val physicalDescriptionSex: TextFieldWrapper?

        val physicalDescriptionWeightRange: TextFieldWrapper?

        val placeOfBirth: TextFieldWrapper?

        val raceEthnicity: TextFieldWrapper?

        val socialSecurityNumber: TextFieldWrapper?

        val standardEndorsementCode: TextFieldWrapper?

        val standardRestrictionCode: TextFieldWrapper?

        val standardVehicleClassification: TextFieldWrapper?

        val under18Until: TextFieldWrapper?

        val under19Until: TextFieldWrapper?

        val under21Until: TextFieldWrapper?

        val uniqueCustomerIdentifier: TextFieldWrapper?

        // A code indicating whether the cardholder is a veteran of the U.S. military
        val veteranIndicator: TextFieldWrapper?

        // Weight of the cardholder in kg
        val weightKilograms: TextFieldWrapper?

        // Weight of the cardholder in pounds (lbs)
        val weightPounds: TextFieldWrapper?

        // City of the residence (mailing) address of the license holder.
        val addressCity: TextFieldWrapper?

        // AAMVA Jurisdiction code of the residence (mailing) address of the license holder.
        val addressJurisdictionCode: TextFieldWrapper?

        // Postal code of the residence (mailing) address of the license holder.
        val addressPostalCode: TextFieldWrapper?

        // The first street address line of the residence (mailing) address
        // of the license holder.
        val addressStreet1: TextFieldWrapper?

        // The 2nd street address line of the residence (mailing) address
        // of the license holder.
        val addressStreet2: TextFieldWrapper?

        // Indicates if the credential is for an adult.
        val adultInformation: TextFieldWrapper?

        // Alias last name of the card holder.
        val aliasFamilyName: TextFieldWrapper?

        // Alias given name of the card holder.
        val aliasGivenName: TextFieldWrapper?

        // Alias middle name of the card holder.
        val aliasMiddleName: TextFieldWrapper?

        // A name prefix for the alias name of the cardholder (given name).
        val aliasPrefixName: TextFieldWrapper?

        // A name suffix for the alias name of the cardholder (given name).
        val aliasSuffixName: TextFieldWrapper?

        // Each field wraps the document's field of that type name, or is null when the document has none.
        constructor(document: GenericDocument) : super(document) {
            // Every val in DLID is declared without an initializer, so Kotlin requires each one to
            // be assigned exactly once in this constructor. A new property compiles only once a
            // matching line is added here. The lookups run once, at construction, and each call
            // builds its own TextFieldWrapper objects. A property that comes out null stays null
            // for the life of this object. The assignments follow type-name order rather than
            // declaration order. Each one reads only document and no other property, so reordering
            // them changes nothing.
            addressCity = document.fieldByTypeName("AddressCity")?.let { TextFieldWrapper(it) }
            addressJurisdictionCode = document.fieldByTypeName("AddressJurisdictionCode")?.let { TextFieldWrapper(it) }
            addressPostalCode = document.fieldByTypeName("AddressPostalCode")?.let { TextFieldWrapper(it) }
            addressStreet1 = document.fieldByTypeName("AddressStreet1")?.let { TextFieldWrapper(it) }
            addressStreet2 = document.fieldByTypeName("AddressStreet2")?.let { TextFieldWrapper(it) }
            adultInformation = document.fieldByTypeName("AdultInformation")?.let { TextFieldWrapper(it) }
            aliasFamilyName = document.fieldByTypeName("AliasFamilyName")?.let { TextFieldWrapper(it) }
            aliasGivenName = document.fieldByTypeName("AliasGivenName")?.let { TextFieldWrapper(it) }
            aliasMiddleName = document.fieldByTypeName("AliasMiddleName")?.let { TextFieldWrapper(it) }
            aliasPrefixName = document.fieldByTypeName("AliasPrefixName")?.let { TextFieldWrapper(it) }
            aliasSuffixName = document.fieldByTypeName("AliasSuffixName")?.let { TextFieldWrapper(it) }
            // Dates stay wrapped as text in the CCYYMMDD form. No parsing or validation happens in
            // this constructor, so a malformed date still yields a non-null wrapper whenever the
            // field exists.
            cardRevisionDate = document.fieldByTypeName("CardRevisionDate")?.let { TextFieldWrapper(it) }
            complianceType = document.fieldByTypeName("ComplianceType")?.let { TextFieldWrapper(it) }
            countryIdentification = document.fieldByTypeName("CountryIdentification")?.let { TextFieldWrapper(it) }
            customerFamilyName = document.fieldByTypeName("CustomerFamilyName")?.let { TextFieldWrapper(it) }
            customerFirstName = document.fieldByTypeName("CustomerFirstName")?.let { TextFieldWrapper(it) }
            customerGivenNames = document.fieldByTypeName("CustomerGivenNames")?.let { TextFieldWrapper(it) }
            customerIdNumber = document.fieldByTypeName("CustomerIdNumber")?.let { TextFieldWrapper(it) }
            customerMiddleName = document.fieldByTypeName("CustomerMiddleName")?.let { TextFieldWrapper(it) }
            dateOfBirth = document.fieldByTypeName("DateOfBirth")?.let { TextFieldWrapper(it) }
            documentDiscriminator = document.fieldByTypeName("DocumentDiscriminator")?.let { TextFieldWrapper(it) }
            documentExpirationDate = document.fieldByTypeName("DocumentExpirationDate")?.let { TextFieldWrapper(it) }
            documentIssueDate = document.fieldByTypeName("DocumentIssueDate")?.let { TextFieldWrapper(it) }
            // Both the property and the type name end in "Field", unlike every other entry here,
            // and the string has to keep that suffix to name the same field.
            driverAliasDateOfBirthField = document.fieldByTypeName("DriverAliasDateOfBirthField")?.let { TextFieldWrapper(it) }
            driverAliasFirstName = document.fieldByTypeName("DriverAliasFirstName")?.let { TextFieldWrapper(it) }
            driverAliasLastName = document.fieldByTypeName("DriverAliasLastName")?.let { TextFieldWrapper(it) }
            driverAliasSocialSecurityNumber = document.fieldByTypeName("DriverAliasSocialSecurityNumber")?.let { TextFieldWrapper(it) }
            // DriverLastName is looked up apart from CustomerFamilyName, and the DriverAlias names
            // apart from the Alias names. No value is copied between these pairs.
            driverLastName = document.fieldByTypeName("DriverLastName")?.let { TextFieldWrapper(it) }
            driverLicenseClassificationCode = document.fieldByTypeName("DriverLicenseClassificationCode")?.let { TextFieldWrapper(it) }
            driverLicenseEndorsementsCode = document.fieldByTypeName("DriverLicenseEndorsementsCode")?.let { TextFieldWrapper(it) }
            driverLicenseName = document.fieldByTypeName("DriverLicenseName")?.let { TextFieldWrapper(it) }
            driverLicenseRestrictionCode = document.fieldByTypeName("DriverLicenseRestrictionCode")?.let { TextFieldWrapper(it) }
            driverNamePrefix = document.fieldByTypeName("DriverNamePrefix")?.let { TextFieldWrapper(it) }
            driverNameSuffix = document.fieldByTypeName("DriverNameSuffix")?.let { TextFieldWrapper(it) }
            driverPermitClassificationCode = document.fieldByTypeName("DriverPermitClassificationCode")?.let { TextFieldWrapper(it) }
            driverPermitEndorsementCode = document.fieldByTypeName("DriverPermitEndorsementCode")?.let { TextFieldWrapper(it) }
            driverPermitIssueDate = document.fieldByTypeName("DriverPermitIssueDate")?.let { TextFieldWrapper(it) }
            driverPermitRestrictionCode = document.fieldByTypeName("DriverPermitRestrictionCode")?.let { TextFieldWrapper(it) }
            // The DriverResidence fields and the Address fields above are looked up under
            // different type names, and neither falls back to the other. A document may fill one
            // group, both, or neither, so a caller after an address has to check both.
            driverResidenceCity = document.fieldByTypeName("DriverResidenceCity")?.let { TextFieldWrapper(it) }
            driverResidenceJurisdictionCode = document.fieldByTypeName("DriverResidenceJurisdictionCode")?.let { TextFieldWrapper(it) }
            driverResidencePostalCode = document.fieldByTypeName("DriverResidencePostalCode")?.let { TextFieldWrapper(it) }
            driverResidenceStreetAddress1 = document.fieldByTypeName("DriverResidenceStreetAddress1")?.let { TextFieldWrapper(it) }
            driverResidenceStreetAddress2 = document.fieldByTypeName("DriverResidenceStreetAddress2")?.let { TextFieldWrapper(it) }
            familyNameTruncation = document.fieldByTypeName("FamilyNameTruncation")?.let { TextFieldWrapper(it) }
            federalCommercialVehicleCodes = document.fieldByTypeName("FederalCommercialVehicleCodes")?.let { TextFieldWrapper(it) }
            firstNameTruncation = document.fieldByTypeName("FirstNameTruncation")?.let { TextFieldWrapper(it) }
            // The type name keeps the all-capital HAZMAT spelling, so it is not the property name
            // with its first letter raised. When renaming or regenerating this line, copy the
            // string exactly rather than deriving it from the property.
            hazmatEndorsementExpirationDate = document.fieldByTypeName("HAZMATEndorsementExpirationDate")?.let { TextFieldWrapper(it) }
            hairColor = document.fieldByTypeName("HairColor")?.let { TextFieldWrapper(it) }
            // Height and PhysicalDescriptionHeight are separate type names, and this constructor
            // neither reconciles nor converts between them.
            height = document.fieldByTypeName("Height")?.let { TextFieldWrapper(it) }
            inventoryControlNumber = document.fieldByTypeName("InventoryControlNumber")?.let { TextFieldWrapper(it) }
            issueTimeStamp = document.fieldByTypeName("IssueTimeStamp")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificEndorsementCodeDescription = document.fieldByTypeName("JurisdictionSpecificEndorsementCodeDescription")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificEndorsementCodes = document.fieldByTypeName("JurisdictionSpecificEndorsementCodes")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificRestrictionCodeDescription = document.fieldByTypeName("JurisdictionSpecificRestrictionCodeDescription")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificRestrictionCodes = document.fieldByTypeName("JurisdictionSpecificRestrictionCodes")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificVehicleClass = document.fieldByTypeName("JurisdictionSpecificVehicleClass")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificVehicleClassificationDescription = document.fieldByTypeName("JurisdictionSpecificVehicleClassificationDescription")?.let { TextFieldWrapper(it) }
            limitedDurationDocumentIndicator = document.fieldByTypeName("LimitedDurationDocumentIndicator")?.let { TextFieldWrapper(it) }
            middleNameTruncation = document.fieldByTypeName("MiddleNameTruncation")?.let { TextFieldWrapper(it) }
            // NameSuffix and DriverNameSuffix are distinct type names, each wrapped on its own, so
            // one can be present without the other.
            nameSuffix = document.fieldByTypeName("NameSuffix")?.let { TextFieldWrapper(it) }
            nonResidentIndicator = document.fieldByTypeName("NonResidentIndicator")?.let { TextFieldWrapper(it) }
            numberOfDuplicates = document.fieldByTypeName("NumberOfDuplicates")?.let { TextFieldWrapper(it) }
            // OrganDonor and OrganDonorIndicator are separate lookups, and each yields its own
            // wrapper or null independently of the other.
            organDonor = document.fieldByTypeName("OrganDonor")?.let { TextFieldWrapper(it) }
            organDonorIndicator = document.fieldByTypeName("OrganDonorIndicator")?.let { TextFieldWrapper(it) }
            permitExpirationDate = document.fieldByTypeName("PermitExpirationDate")?.let { TextFieldWrapper(it) }
            permitIdentifier = document.fieldByTypeName("PermitIdentifier")?.let { TextFieldWrapper(it) }
            physicalDescriptionEyeColor = document.fieldByTypeName("PhysicalDescriptionEyeColor")?.let { TextFieldWrapper(it) }
            physicalDescriptionHeight = document.fieldByTypeName("PhysicalDescriptionHeight")?.let { TextFieldWrapper(it) }
            physicalDescriptionSex = document.fieldByTypeName("PhysicalDescriptionSex")?.let { TextFieldWrapper(it) }
            physicalDescriptionWeightRange = document.fieldByTypeName("PhysicalDescriptionWeightRange")?.let { TextFieldWrapper(it) }
            placeOfBirth = document.fieldByTypeName("PlaceOfBirth")?.let { TextFieldWrapper(it) }
            raceEthnicity = document.fieldByTypeName("RaceEthnicity")?.let { TextFieldWrapper(it) }
            socialSecurityNumber = document.fieldByTypeName("SocialSecurityNumber")?.let { TextFieldWrapper(it) }
            standardEndorsementCode = document.fieldByTypeName("StandardEndorsementCode")?.let { TextFieldWrapper(it) }
            standardRestrictionCode = document.fieldByTypeName("StandardRestrictionCode")?.let { TextFieldWrapper(it) }
            standardVehicleClassification = document.fieldByTypeName("StandardVehicleClassification")?.let { TextFieldWrapper(it) }
            // The three age thresholds are independent text fields. Nothing here checks that they
            // agree with DateOfBirth or with each other.
            under18Until = document.fieldByTypeName("Under18Until")?.let { TextFieldWrapper(it) }
            under19Until = document.fieldByTypeName("Under19Until")?.let { TextFieldWrapper(it) }
            under21Until = document.fieldByTypeName("Under21Until")?.let { TextFieldWrapper(it) }
            uniqueCustomerIdentifier = document.fieldByTypeName("UniqueCustomerIdentifier")?.let { TextFieldWrapper(it) }
            veteranIndicator = document.fieldByTypeName("VeteranIndicator")?.let { TextFieldWrapper(it) }
            // Kilograms and pounds are read as two separate text fields, and neither is computed
            // from the other here. One may be null while the other is set.
            weightKilograms = document.fieldByTypeName("WeightKilograms")?.let { TextFieldWrapper(it) }
            weightPounds = document.fieldByTypeName("WeightPounds")?.let { TextFieldWrapper(it) }
        }
    }
}
