/*
 * Typed wrappers over a GenericDocument: AAMVA holds the top-level field-name constants and groups
 * the nested wrapper types, VehicleSafetyInspectionData looks up its twelve text fields in the
 * wrapped document when it is constructed, and DLID declares a set of private text-field slots.
 * Every wrapper hands its document to GenericDocumentWrapper. Field names come in two forms: a
 * plain type name, which the lookups pass to fieldByTypeName, and a normalized form that prefixes
 * the owning document type and a dot. A field that the document lacks leaves the matching property
 * null instead of raising an error.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Passes the document to GenericDocumentWrapper and reads no fields of its own; it mainly serves
 * as the enclosing scope for the name constants and the nested wrapper classes.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * An empty companion object still gives the class an AAMVA.Companion receiver, so extension
     * functions or properties can be declared on it from elsewhere.
     */
    companion object

    /**
     * These are the plain names of the three top-level fields, with no document-type prefix.
     */
    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"
        const val VERSION = "Version"
    }

    /**
     * The "AAMVA." prefix is written out literally here, so VERSION is "AAMVA.Version". Unlike the
     * nested NormalizedFieldNames, these are not built from a DOCUMENT_NORMALIZED_TYPE constant,
     * so renaming the type means editing each string by hand.
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA.IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "AAMVA.JurisdictionVersionNumber"
        const val VERSION = "AAMVA.Version"
    }

    /**
     * Wraps a document of type VehicleSafetyInspectionData and exposes each of its known fields as
     * an optional TextFieldWrapper. Every lookup runs once, during construction, and its result is
     * stored in a val.
     */
    class VehicleSafetyInspectionData(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            /**
             * The compiler folds this concatenation of constants to
             * "AAMVA.VehicleSafetyInspectionData", so the value can stay a const. That string is
             * the prefix of every entry in NormalizedFieldNames below.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA" + "." + "VehicleSafetyInspectionData"
            /**
             * This unprefixed name is the one that requiredDocumentType reports.
             */
            const val DOCUMENT_TYPE = "VehicleSafetyInspectionData"
        }

        /**
         * Here FieldNames resolves to the nested VehicleSafetyInspectionData.FieldNames, because
         * the nearest enclosing declaration shadows AAMVA.FieldNames, which lacks these constants.
         * When fieldByTypeName returns null, the ?.let is skipped and the property stays null;
         * otherwise the found field is wrapped. The remaining properties follow the same pattern,
         * each keyed by its own constant.
         */
        val inspectionAddress: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_ADDRESS)?.let { TextFieldWrapper(it) }
        val inspectionAirPollutionDeviceConditions: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS)?.let { TextFieldWrapper(it) }
        val inspectionFacilityIdentifier: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_FACILITY_IDENTIFIER)?.let { TextFieldWrapper(it) }
        val inspectionFormOrStickerNumberCurrent: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT)?.let { TextFieldWrapper(it) }
        val inspectionFormOrStickerNumberPrevious: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS)?.let { TextFieldWrapper(it) }
        val inspectionSmogCertificateIndicator: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR)?.let { TextFieldWrapper(it) }
        val inspectionStationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_STATION_NUMBER)?.let { TextFieldWrapper(it) }
        val inspectorIdentificationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTOR_IDENTIFICATION_NUMBER)?.let { TextFieldWrapper(it) }
        val odometerReadingAtInspection: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ODOMETER_READING_AT_INSPECTION)?.let { TextFieldWrapper(it) }
        val vehicleBodyType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_BODY_TYPE)?.let { TextFieldWrapper(it) }
        val vehicleMake: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let { TextFieldWrapper(it) }
        val vehicleModelYear: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)?.let { TextFieldWrapper(it) }

        /**
         * These plain names are the keys passed to fieldByTypeName above. Changing one changes
         * which document field the matching property reads, and it also changes the normalized
         * name built from it.
         */
        object FieldNames {
            const val INSPECTION_ADDRESS = "InspectionAddress"
            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS = "InspectionAirPollutionDeviceConditions"
            const val INSPECTION_FACILITY_IDENTIFIER = "InspectionFacilityIdentifier"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT = "InspectionFormOrStickerNumberCurrent"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS = "InspectionFormOrStickerNumberPrevious"
            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR = "InspectionSmogCertificateIndicator"
            const val INSPECTION_STATION_NUMBER = "InspectionStationNumber"
            const val INSPECTOR_IDENTIFICATION_NUMBER = "InspectorIdentificationNumber"
            const val ODOMETER_READING_AT_INSPECTION = "OdometerReadingAtInspection"
            const val VEHICLE_BODY_TYPE = "VehicleBodyType"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
        }

        /**
         * Each name is the document's normalized type, then a dot, then the plain field name. For
         * example, VEHICLE_MAKE is "AAMVA.VehicleSafetyInspectionData" + "." + "VehicleMake",
         * which gives "AAMVA.VehicleSafetyInspectionData.VehicleMake". The properties above never
         * read these names; they use only FieldNames.
         */
        object NormalizedFieldNames {
            const val INSPECTION_ADDRESS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_ADDRESS
            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS
            const val INSPECTION_FACILITY_IDENTIFIER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_FACILITY_IDENTIFIER
            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT
            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS
            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR
            const val INSPECTION_STATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_STATION_NUMBER
            const val INSPECTOR_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTOR_IDENTIFICATION_NUMBER
            const val ODOMETER_READING_AT_INSPECTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ODOMETER_READING_AT_INSPECTION
            const val VEHICLE_BODY_TYPE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_BODY_TYPE
            const val VEHICLE_MAKE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MAKE
            const val VEHICLE_MODEL_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL_YEAR
        }

        /**
         * This reports the plain DOCUMENT_TYPE, not DOCUMENT_NORMALIZED_TYPE, as the type this
         * wrapper requires of its document.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * DLID is declared open, so other classes can extend it. Its fields are private, so subclasses
     * cannot reach them directly.
     */
    open class DLID(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Each slot below is a private, nullable TextFieldWrapper initialised to null. None of
         * them is assigned from the document in this class.
         */
        private val addressCity: TextFieldWrapper? = null
        private val addressJurisdictionCode: TextFieldWrapper? = null
        private val addressPostalCode: TextFieldWrapper? = null
        private val addressStreet1: TextFieldWrapper? = null
        private val addressStreet2: TextFieldWrapper? = null
        private val adultInformation: TextFieldWrapper? = null
        private val aliasFamilyName: TextFieldWrapper? = null
        private val aliasGivenName: TextFieldWrapper? = null
        private val aliasMiddleName: TextFieldWrapper? = null
        private val aliasPrefixName: TextFieldWrapper? = null
        private val aliasSuffixName: TextFieldWrapper? = null
        private val cardRevisionDate: TextFieldWrapper? = null
        private val complianceType: TextFieldWrapper? = null
        private val countryIdentification: TextFieldWrapper? = null
        private val customerFamilyName: TextFieldWrapper? = null
        private val customerFirstName: TextFieldWrapper? = null
        private val customerGivenNames: TextFieldWrapper? = null
        private val customerIdNumber: TextFieldWrapper? = null
        private val customerMiddleName: TextFieldWrapper? = null
        private val dateOfBirth: TextFieldWrapper? = null
        private val documentDiscriminator: TextFieldWrapper? = null
        private val documentExpirationDate: TextFieldWrapper? = null
        private val documentIssueDate: TextFieldWrapper? = null
        private val driverAliasDateOfBirthField: TextFieldWrapper? = null
        private val driverAliasFirstName: TextFieldWrapper? = null
        private val driverAliasLastName: TextFieldWrapper? = null
        private val driverAliasSocialSecurityNumber: TextFieldWrapper? = null
        private val driverLastName: TextFieldWrapper? = null
        private val driverLicenseClassificationCode: TextFieldWrapper? = null
        private val driverLicenseEndorsementsCode: TextFieldWrapper? = null
        private val driverLicenseName: TextFieldWrapper? = null
        private val driverLicenseRestrictionCode: TextFieldWrapper? = null
        private val driverNamePrefix: TextFieldWrapper? = null
        private val driverNameSuffix: TextFieldWrapper? = null
        private val driverPermitClassificationCode: TextFieldWrapper? = null
        private val driverPermitEndorsementCode: TextFieldWrapper? = null
        private val driverPermitIssueDate: TextFieldWrapper? = null
        private val driverPermitRestrictionCode: TextFieldWrapper? = null
        private val driverResidenceCity: TextFieldWrapper? = null
        private val driverResidenceJurisdictionCode: TextFieldWrapper? = null
        private val driverResidencePostalCode: TextFieldWrapper? = null
        private val driverResidenceStreetAddress1: TextFieldWrapper? = null
        private val driverResidenceStreetAddress2: TextFieldWrapper? = null
        private val familyNameTruncation: TextFieldWrapper? = null
        private val federalCommercialVehicleCodes: TextFieldWrapper? = null
        private val firstNameTruncation: TextFieldWrapper? = null
        private val hazmatEndorsementExpirationDate: TextFieldWrapper? = null
        private val hairColor: TextFieldWrapper? = null
        private val height: TextFieldWrapper? = null
        private val inventoryControlNumber: TextFieldWrapper? = null
        private val issueTimeStamp: TextFieldWrapper? = null
        private val jurisdictionSpecificEndorsementCodeDescription: TextFieldWrapper? = null
        private val jurisdictionSpecificEndorsementCodes: TextFieldWrapper? = null
        private val jurisdictionSpecificRestrictionCodeDescription: TextFieldWrapper? = null
        private val jurisdictionSpecificRestrictionCodes: TextFieldWrapper? = null
        private val jurisdictionSpecificVehicleClass: TextFieldWrapper? = null
        private val jurisdictionSpecificVehicleClassificationDescription: TextFieldWrapper? = null
        private val limitedDurationDocumentIndicator: TextFieldWrapper? = null
        private val middleNameTruncation: TextFieldWrapper? = null
        private val nameSuffix: TextFieldWrapper? = null
        private val nonResidentIndicator: TextFieldWrapper? = null
        private val numberOfDuplicates: TextFieldWrapper? = null
        private val organDonor: TextFieldWrapper? = null
        private val organDonorIndicator: TextFieldWrapper? = null
        private val permitExpirationDate: TextFieldWrapper? = null
        private val permitIdentifier: TextFieldWrapper? = null
        private val physicalDescriptionEyeColor: TextFieldWrapper? = null
        private val physicalDescriptionHeight: TextFieldWrapper? = null
        private val physicalDescriptionSex: TextFieldWrapper? = null
        private val physicalDescriptionWeightRange: TextFieldWrapper? = null
        private val placeOfBirth: TextFieldWrapper? = null
        private val raceEthnicity: TextFieldWrapper? = null
        private val socialSecurityNumber: TextFieldWrapper? = null
        private val standardEndorsementCode: TextFieldWrapper? = null
        private val standardRestrictionCode: TextFieldWrapper? = null
        private val standardVehicleClassification: TextFieldWrapper? = null
        private val under18Until: TextFieldWrapper? = null
        private val under19Until: TextFieldWrapper? = null
        private val under21Until: TextFieldWrapper? = null
        private val uniqueCustomerIdentifier: TextFieldWrapper? = null
        private val veteranIndicator: TextFieldWrapper? = null
        private val weightKilograms: TextFieldWrapper? = null
        private val weightPounds: TextFieldWrapper? = null

    }
}
