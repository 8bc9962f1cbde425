/*
 * Exposes an AAMVA barcode result, held as a GenericDocument, through typed wrappers: the outer
 * class holds key strings for its own top-level fields, and the nested VehicleData reads the
 * fields of a vehicle sub-document. Each VehicleData property looks up its key once, when the
 * wrapper is built. A field that is found is wrapped in a TextFieldWrapper, and a missing one
 * leaves the property null. Two key sets sit side by side: plain type names used for lookup, and
 * normalized names that add the type path in front, such as "AAMVA.VehicleData.BodyStyle".
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Hands the document to GenericDocumentWrapper unchanged; in the code here, the class itself adds
 * only key constants and the nested VehicleData reader.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Bare type names of the top-level AAMVA fields, without the "AAMVA." prefix that
     * NormalizedFieldNames adds.
     */
    object FieldNames {
        public const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
        public const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"
        public const val VERSION = "Version"
    }

    /**
     * The same three fields keyed by normalized path, built as "AAMVA." plus the plain name, so
     * ISSUER_IDENTIFICATION_NUMBER here is FieldNames.ISSUER_IDENTIFICATION_NUMBER with the
     * prefix. A field added to one object needs a matching entry in the other, since nothing links
     * them.
     */
    object NormalizedFieldNames {
        public const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA.IssuerIdentificationNumber"
        public const val JURISDICTION_VERSION_NUMBER = "AAMVA.JurisdictionVersionNumber"
        public const val VERSION = "AAMVA.Version"
    }

    /**
     * Reader for the vehicle sub-document. Every property below is filled in the constructor, so
     * each lookup runs once at construction, not on each read. A null property means
     * fieldByTypeName returned no field for that name.
     */
    class VehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {
        /**
         * Ties this wrapper to the plain type name "VehicleData" from the companion, not to the
         * normalized "AAMVA.VehicleData".
         */
        override val requiredDocumentType = DOCUMENT_TYPE

        /**
         * Inside VehicleData, FieldNames resolves to the nested VehicleData.FieldNames, not
         * AAMVA.FieldNames, because the inner declaration shadows the outer one; that is why
         * BODY_STYLE compiles here. The ?.let wraps only a non-null lookup result, so a missing
         * field yields null rather than a wrapper around nothing.
         */
        val bodyStyle = document.fieldByTypeName(FieldNames.BODY_STYLE)?.let { TextFieldWrapper(it) }
        val dateJunked = document.fieldByTypeName(FieldNames.DATE_JUNKED)?.let { TextFieldWrapper(it) }
        val dateRecovered = document.fieldByTypeName(FieldNames.DATE_RECOVERED)?.let { TextFieldWrapper(it) }
        val dateStolen = document.fieldByTypeName(FieldNames.DATE_STOLEN)?.let { TextFieldWrapper(it) }
        val engineDisplacement = document.fieldByTypeName(FieldNames.ENGINE_DISPLACEMENT)?.let { TextFieldWrapper(it) }
        val engineSize = document.fieldByTypeName(FieldNames.ENGINE_SIZE)?.let { TextFieldWrapper(it) }
        val fuelType = document.fieldByTypeName(FieldNames.FUEL_TYPE)?.let { TextFieldWrapper(it) }
        val horsepower = document.fieldByTypeName(FieldNames.HORSEPOWER)?.let { TextFieldWrapper(it) }
        val iftaIndicator = document.fieldByTypeName(FieldNames.IFTA_INDICATOR)?.let { TextFieldWrapper(it) }
        val irpIndicator = document.fieldByTypeName(FieldNames.IRP_INDICATOR)?.let { TextFieldWrapper(it) }
        val junkedIndicator = document.fieldByTypeName(FieldNames.JUNKED_INDICATOR)?.let { TextFieldWrapper(it) }
        val msrp = document.fieldByTypeName(FieldNames.MSRP)?.let { TextFieldWrapper(it) }
        val majorCode = document.fieldByTypeName(FieldNames.MAJOR_CODE)?.let { TextFieldWrapper(it) }
        val makeYear = document.fieldByTypeName(FieldNames.MAKE_YEAR)?.let { TextFieldWrapper(it) }
        val manufactureGrossWeight = document.fieldByTypeName(FieldNames.MANUFACTURE_GROSS_WEIGHT)?.let { TextFieldWrapper(it) }
        val minorCode = document.fieldByTypeName(FieldNames.MINOR_CODE)?.let { TextFieldWrapper(it) }
        val numberOfAxles = document.fieldByTypeName(FieldNames.NUMBER_OF_AXLES)?.let { TextFieldWrapper(it) }
        val numberOfCylinders = document.fieldByTypeName(FieldNames.NUMBER_OF_CYLINDERS)?.let { TextFieldWrapper(it) }
        val numberOfDoors = document.fieldByTypeName(FieldNames.NUMBER_OF_DOORS)?.let { TextFieldWrapper(it) }
        val stolenIndicator = document.fieldByTypeName(FieldNames.STOLEN_INDICATOR)?.let { TextFieldWrapper(it) }
        val transmissionCode = document.fieldByTypeName(FieldNames.TRANSMISSION_CODE)?.let { TextFieldWrapper(it) }
        val unladenWeight = document.fieldByTypeName(FieldNames.UNLADEN_WEIGHT)?.let { TextFieldWrapper(it) }
        val vltClacFromDate = document.fieldByTypeName(FieldNames.VLT_CLAC_FROM_DATE)?.let { TextFieldWrapper(it) }
        /**
         * This property and vehicleIdentificationNumber look up two distinct keys,
         * "VehicleIdNumber" and "VehicleIdentificationNumber", so either, both or neither may be
         * non-null, depending on which fields the document carries.
         */
        val vehicleIdNumber = document.fieldByTypeName(FieldNames.VEHICLE_ID_NUMBER)?.let { TextFieldWrapper(it) }
        val vehicleIdentificationNumber = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let { TextFieldWrapper(it) }
        val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let { TextFieldWrapper(it) }
        val vehicleModel = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)?.let { TextFieldWrapper(it) }
        val vehicleStatusCode = document.fieldByTypeName(FieldNames.VEHICLE_STATUS_CODE)?.let { TextFieldWrapper(it) }
        val vehicleTypeCode = document.fieldByTypeName(FieldNames.VEHICLE_TYPE_CODE)?.let { TextFieldWrapper(it) }

        /**
         * Plain keys that the properties above pass to fieldByTypeName. Changing a string value
         * here changes which document field a property reads; renaming a constant only affects
         * source references.
         */
        object FieldNames {
            public const val BODY_STYLE = "BodyStyle"
            public const val DATE_JUNKED = "DateJunked"
            public const val DATE_RECOVERED = "DateRecovered"
            public const val DATE_STOLEN = "DateStolen"
            public const val ENGINE_DISPLACEMENT = "EngineDisplacement"
            public const val ENGINE_SIZE = "EngineSize"
            public const val FUEL_TYPE = "FuelType"
            public const val HORSEPOWER = "Horsepower"
            public const val IFTA_INDICATOR = "IFTAIndicator"
            public const val IRP_INDICATOR = "IRPIndicator"
            public const val JUNKED_INDICATOR = "JunkedIndicator"
            public const val MSRP = "MSRP"
            public const val MAJOR_CODE = "MajorCode"
            public const val MAKE_YEAR = "MakeYear"
            public const val MANUFACTURE_GROSS_WEIGHT = "ManufactureGrossWeight"
            public const val MINOR_CODE = "MinorCode"
            public const val NUMBER_OF_AXLES = "NumberOfAxles"
            public const val NUMBER_OF_CYLINDERS = "NumberOfCylinders"
            public const val NUMBER_OF_DOORS = "NumberOfDoors"
            public const val STOLEN_INDICATOR = "StolenIndicator"
            public const val TRANSMISSION_CODE = "TransmissionCode"
            public const val UNLADEN_WEIGHT = "UnladenWeight"
            public const val VLT_CLAC_FROM_DATE = "VLTClacFromDate"
            public const val VEHICLE_ID_NUMBER = "VehicleIdNumber"
            public const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            public const val VEHICLE_MAKE = "VehicleMake"
            public const val VEHICLE_MODEL = "VehicleModel"
            public const val VEHICLE_STATUS_CODE = "VehicleStatusCode"
            public const val VEHICLE_TYPE_CODE = "VehicleTypeCode"
        }

        companion object {
            /**
             * Plain document type name, used as requiredDocumentType and as the last segment of
             * the normalized type.
             */
            const val DOCUMENT_TYPE = "VehicleData"
            /**
             * Derived at compile time: "AAMVA." + "VehicleData" gives "AAMVA.VehicleData", which
             * then prefixes every key in NormalizedFieldNames below.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA." + DOCUMENT_TYPE
        }

        /**
         * Full path keys, each built as DOCUMENT_NORMALIZED_TYPE plus a dot plus the plain field
         * name. For example, BODY_STYLE is "AAMVA.VehicleData" + ".BodyStyle" =
         * "AAMVA.VehicleData.BodyStyle". The properties above read only the plain FieldNames,
         * never these. Each suffix must match its FieldNames counterpart by hand.
         */
        object NormalizedFieldNames {
            public const val BODY_STYLE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".BodyStyle"
            public const val DATE_JUNKED = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".DateJunked"
            public const val DATE_RECOVERED = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".DateRecovered"
            public const val DATE_STOLEN = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".DateStolen"
            public const val ENGINE_DISPLACEMENT = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".EngineDisplacement"
            public const val ENGINE_SIZE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".EngineSize"
            public const val FUEL_TYPE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".FuelType"
            public const val HORSEPOWER = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".Horsepower"
            public const val IFTA_INDICATOR = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".IFTAIndicator"
            public const val IRP_INDICATOR = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".IRPIndicator"
            public const val JUNKED_INDICATOR = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".JunkedIndicator"
            public const val MSRP = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".MSRP"
            public const val MAJOR_CODE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".MajorCode"
            public const val MAKE_YEAR = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".MakeYear"
            public const val MANUFACTURE_GROSS_WEIGHT = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".ManufactureGrossWeight"
            public const val MINOR_CODE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".MinorCode"
            public const val NUMBER_OF_AXLES = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".NumberOfAxles"
            public const val NUMBER_OF_CYLINDERS = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".NumberOfCylinders"
            public const val NUMBER_OF_DOORS = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".NumberOfDoors"
            public const val STOLEN_INDICATOR = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".StolenIndicator"
            public const val TRANSMISSION_CODE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".TransmissionCode"
            public const val UNLADEN_WEIGHT = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".UnladenWeight"
            /**
             * The suffix keeps the spelling "VLTClacFromDate" of FieldNames.VLT_CLAC_FROM_DATE;
             * both must match character for character for the two keys to name the same field.
             */
            public const val VLT_CLAC_FROM_DATE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VLTClacFromDate"
            public const val VEHICLE_ID_NUMBER = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VehicleIdNumber"
            public const val VEHICLE_IDENTIFICATION_NUMBER = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VehicleIdentificationNumber"
            public const val VEHICLE_MAKE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VehicleMake"
            public const val VEHICLE_MODEL = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VehicleModel"
            public const val VEHICLE_STATUS_CODE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VehicleStatusCode"
            public const val VEHICLE_TYPE_CODE = VehicleData.DOCUMENT_NORMALIZED_TYPE + ".VehicleTypeCode"
        }
    }

    /**
     * An empty companion still gives the class a Companion object on which extension functions and
     * properties can be declared.
     */
    companion object
}
