package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Builds a nested map of plain values for one AAMVA document. Subfiles keep their list order, and
 * each subfile becomes its own map. mapOf keeps every key, so a null property appears as a key
 * with a null value rather than being dropped. The document's subfiles are its children other
 * than the raw document; its header and file type stand in no field of the document.
 */
fun GenericDocument.toAamvaJson(): Map<String, Any?> = mapOf(
    AAMVAKeys.headerRawString to null,
    AAMVAKeys.fileType to null,
    AAMVAKeys.issuerIdentificationNumber to fieldByTypeName("IssuerIdentificationNumber")?.value?.text,
    AAMVAKeys.aamvaVersionNumber to fieldByTypeName("Version")?.value?.text,
    AAMVAKeys.jurisdictionVersionNumber to fieldByTypeName("JurisdictionVersionNumber")?.value?.text,
    AAMVAKeys.numberOfEntries to children.count { it.type.name != "RawDocument" },
    AAMVAKeys.subfiles to children.filter { it.type.name != "RawDocument" }.map { it.toAamvaSubfileJson() }
)

/**
 * One subfile holds its type, its raw header and its fields, with the fields kept in list order.
 */
fun GenericDocument.toAamvaSubfileJson(): Map<String, Any?> = mapOf(
    AAMVAKeys.Subfile.subFileType to type.name,
    AAMVAKeys.Subfile.subFileRawHeader to null,
    AAMVAKeys.Subfile.fields to fields.map { it.toAamvaFieldJson() }
)

/**
 * A field carries the mapped type string and typeString side by side, plus value and rawValue. A
 * type written as "UNKNOWN" therefore still has typeString next to it.
 */
fun Field.toAamvaFieldJson(): Map<String, Any?> = mapOf(
    AAMVAKeys.SubfileField.type to aamvaRecordFieldTypeToJson(type.name),
    AAMVAKeys.SubfileField.typeString to type.name,
    AAMVAKeys.SubfileField.value to value?.text,
    AAMVAKeys.SubfileField.rawValue to value?.text
)

/**
 * Output strings are the older record type names in upper snake case, keyed by the document's field
 * type names. Any type without a branch falls to else and is written as "UNKNOWN". That is the
 * same string as Unknown, so the two cannot be told apart in the output.
 */
fun aamvaRecordFieldTypeToJson(typeName: String): String = when (typeName) {
    "Unknown" -> "UNKNOWN"
    "DriverLicenseName" -> "FULL_NAME"
    "DriverLastName" -> "LAST_NAME"
    "CustomerFamilyName" -> "FAMILY_NAME"
    "CustomerFirstName" -> "FIRST_NAME"
    "CustomerMiddleName" -> "MIDDLE_NAME_OR_INITIAL"
    "NameSuffix" -> "NAME_SUFFIX"
    "DriverNamePrefix" -> "NAME_PREFIX"
    "AddressStreet1" -> "MAILING_STREET_ADDRESS_1"
    "AddressStreet2" -> "MAILING_STREET_ADDRESS_2"
    "AddressCity" -> "MAILING_CITY"
    "AddressJurisdictionCode" -> "MAILING_JURISDICTION_CODE"
    "AddressPostalCode" -> "MAILING_POSTAL_CODE"
    "DriverResidenceStreetAddress1" -> "RESIDENCE_STREET_ADDRESS_1"
    "DriverResidenceStreetAddress2" -> "RESIDENCE_STREET_ADDRESS_2"
    "DriverResidenceCity" -> "RESIDENCE_CITY"
    "DriverResidenceJurisdictionCode" -> "RESIDENCE_JURISDICTION_CODE"
    "DriverResidencePostalCode" -> "RESIDENCE_POSTAL_CODE"
    "CustomerIdNumber" -> "LICENSE_OR_ID_NUMBER"
    "DriverLicenseClassificationCode" -> "LICENSE_CLASSIFICATION_CODE"
    "DriverLicenseRestrictionCode" -> "LICENSE_RESTRICTION_CODE"
    // The field name is plural, but the written string is singular: "LICENSE_ENDORSEMENT_CODE".
    "DriverLicenseEndorsementsCode" -> "LICENSE_ENDORSEMENT_CODE"
    "PhysicalDescriptionHeight" -> "HEIGHT_IN_FEET_INCHES"
    "Height" -> "HEIGHT_IN_CM"
    "WeightPounds" -> "WEIGHT_IN_LBS"
    "WeightKilograms" -> "WEIGHT_IN_KG"
    "PhysicalDescriptionEyeColor" -> "EYES_COLOR"
    "HairColor" -> "HAIR_COLOR"
    "DocumentExpirationDate" -> "LICENSE_EXPIRATION_DATE"
    "DateOfBirth" -> "DATE_OF_BIRTH"
    "PhysicalDescriptionSex" -> "SEX"
    "DocumentIssueDate" -> "LICENSE_OR_ID_DOCUMENT_ISSUE_DATE"
    "IssueTimeStamp" -> "ISSUE_TIMESTAMP"
    "NumberOfDuplicates" -> "NUMBER_OF_DUPLICATES"
    "MedicalIndicatorCodes" -> "MEDICAL_INDICATOR_CODES"
    "OrganDonor" -> "ORGAN_DONOR"
    "NonResidentIndicator" -> "NON_RESIDENT_INDICATOR"
    "UniqueCustomerIdentifier" -> "UNIQUE_CUSTOMER_IDENTIFIER"
    "SocialSecurityNumber" -> "SOCIAL_SECURITY_NUMBER"
    "DriverNameSuffix" -> "SUFFIX"
    "Prefix" -> "PREFIX"
    "VirginiaSpecificClass" -> "VIRGINIA_SPECIFIC_CLASS"
    "VirginiaSpecificRestrictions" -> "VIRGINIA_SPECIFIC_RESTRICTIONS"
    "VirginiaSpecificEndorsements" -> "VIRGINIA_SPECIFIC_ENDORSEMENTS"
    "PhysicalDescriptionWeightRange" -> "PHYSICAL_DESCRIPTION_WEIGHT_RANGE"
    "DocumentDiscriminator" -> "DOCUMENT_DISCRIMINATOR"
    "CountryIdentification" -> "COUNTRY_TERRITORY_OF_ISSUANCE"
    "FederalCommercialVehicleCodes" -> "FEDERAL_COMMERCIAL_VEHICLE_CODES"
    "PlaceOfBirth" -> "PLACE_OF_BIRTH"
    "AuditInformation" -> "AUDIT_INFORMATION"
    "InventoryControlNumber" -> "INVENTORY_CONTROL_NUMBER"
    "RaceEthnicity" -> "RACE_ETHNICITY"
    "StandardVehicleClassification" -> "STANDARD_VEHICLE_CLASSIFICATION"
    "StandardEndorsementCode" -> "STANDARD_ENDORSEMENT_CODE"
    "StandardRestrictionCode" -> "STANDARD_RESTRICTION_CODE"
    "JurisdictionSpecificVehicleClassificationDescription" -> "JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION"
    "JurisdictionSpecific" -> "JURISDICTION_SPECIFIC"
    "JurisdictionSpecificRestrictionCodeDescription" -> "JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION"
    "ComplianceType" -> "COMPLIANCE_TYPE"
    "CardRevisionDate" -> "CARD_REVISION_DATE"
    "HAZMATEndorsementExpirationDate" -> "HAZ_MAT_ENDORSEMENT_EXPIRY_DATE"
    "LimitedDurationDocumentIndicator" -> "LIMITED_DURATION_DOCUMENT_INDICATOR"
    "FamilyNameTruncation" -> "FAMILY_NAME_TRUNCATION"
    "FirstNameTruncation" -> "FIRST_NAMES_TRUNCATION"
    "MiddleNameTruncation" -> "MIDDLE_NAMES_TRUNCATION"
    "Under18Until" -> "UNDER_18_UNTIL"
    "Under19Until" -> "UNDER_19_UNTIL"
    "Under21Until" -> "UNDER_21_UNTIL"
    "OrganDonorIndicator" -> "ORGAN_DONOR_INDICATOR"
    "VeteranIndicator" -> "VETERAN_INDICATOR"
    "DriverPermitClassificationCode" -> "PERMIT_CLASSIFICATION_CODE"
    "PermitExpirationDate" -> "PERMIT_EXPIRATION_DATE"
    "PermitIdentifier" -> "PERMIT_IDENTIFIER"
    "DriverPermitIssueDate" -> "PERMIT_ISSUE_DATE"
    "DriverPermitRestrictionCode" -> "PERMIT_RESTRICTION_CODE"
    "DriverPermitEndorsementCode" -> "PERMIT_ENDORSEMENT_CODE"
    "CourtRestrictionCode" -> "COURT_RESTRICTION_CODE"
    else -> "UNKNOWN"
}
