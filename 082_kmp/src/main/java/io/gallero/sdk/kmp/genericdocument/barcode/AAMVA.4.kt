/*
 * Gives typed, read-only access to the text fields of a decoded AAMVA barcode document and of two
 * of its sub-documents. Each sub-document wrapper takes a GenericDocument and looks up every field
 * it knows by its short type name when it is built. It exposes each result as a nullable
 * TextFieldWrapper, so a field missing from the document becomes null rather than an error. The
 * top-level AAMVA wrapper holds only name constants for its own fields, while MotorCarrierData and
 * RegistrantAndVehicleData also declare their document type names. Each class keeps two parallel
 * name tables: short names used for lookup, and normalized names that put the dotted path of the
 * owning document type before the short name.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Wraps the root document but reads no field properties itself, so callers look up the three root
 * fields with the constants below.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * An empty companion gives other code a target for extension members called as AAMVA.name
     * without an instance.
     */
    companion object

    /**
     * These short names are the type names used for lookup. The nested sub-document classes
     * declare their own FieldNames objects, which take precedence inside their own bodies.
     */
    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"
        const val VERSION = "Version"
    }


    /**
     * Each normalized name is the owning type's normalized name, a dot, then the short name. For
     * example, "AAMVA" + "." + "Version" gives "AAMVA.Version".
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA.IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "AAMVA.JurisdictionVersionNumber"
        const val VERSION = "AAMVA.Version"
    }



    /**
     * DOCUMENT_TYPE is the short type name, and DOCUMENT_NORMALIZED_TYPE is the same name with
     * "AAMVA." in front.
     */
    class MotorCarrierData(document: GenericDocument) : GenericDocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "MotorCarrierData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.MotorCarrierData"
        }

        /**
         * Each property is evaluated once, when the wrapper is built. If fieldByTypeName finds no
         * field with that type name, the safe call yields null instead of a TextFieldWrapper.
         * Reading the property later does not repeat the lookup.
         */
        val carrierName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARRIER_NAME)?.let { TextFieldWrapper(it) }
        val city: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CITY)?.let { TextFieldWrapper(it) }
        val jurisdiction: TextFieldWrapper? = document.fieldByTypeName(FieldNames.JURISDICTION)?.let { TextFieldWrapper(it) }
        val streetAddress: TextFieldWrapper? = document.fieldByTypeName(FieldNames.STREET_ADDRESS)?.let { TextFieldWrapper(it) }
        val usdotNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.USDOT_NUMBER)?.let { TextFieldWrapper(it) }
        val zip: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ZIP)?.let { TextFieldWrapper(it) }

        /**
         * Returns the short type name, not the normalized one, as the type this wrapper expects of
         * its document.
         */
        override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

        /**
         * The initializers above resolve FieldNames to this object, not to AAMVA.FieldNames, which
         * has no CITY or ZIP.
         */
        object FieldNames {
            const val CARRIER_NAME = "CarrierName"
            const val CITY = "City"
            const val JURISDICTION = "Jurisdiction"
            const val STREET_ADDRESS = "StreetAddress"
            const val USDOT_NUMBER = "USDOTNumber"
            /**
             * "Zip" differs from RegistrantAndVehicleData's "ZipCode", so a constant from one
             * class will not find the other class's postal field.
             */
            const val ZIP = "Zip"
        }

        /**
         * Formed as DOCUMENT_NORMALIZED_TYPE, a dot, then the short name. For example,
         * "AAMVA.MotorCarrierData" + "." + "City" gives "AAMVA.MotorCarrierData.City". That value
         * differs from the registrant City entry even though both short names are "City".
         */
        object NormalizedFieldNames {
            const val CARRIER_NAME = "AAMVA.MotorCarrierData.CarrierName"
            const val CITY = "AAMVA.MotorCarrierData.City"
            const val JURISDICTION = "AAMVA.MotorCarrierData.Jurisdiction"
            const val STREET_ADDRESS = "AAMVA.MotorCarrierData.StreetAddress"
            const val USDOT_NUMBER = "AAMVA.MotorCarrierData.USDOTNumber"
            const val ZIP = "AAMVA.MotorCarrierData.Zip"
        }
    }

    /**
     * Uses the same construction-time, null-on-missing lookup as MotorCarrierData, applied to
     * nineteen fields.
     */
    class RegistrantAndVehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "RegistrantAndVehicleData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RegistrantAndVehicleData"
        }

        val address: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }
        /**
         * Weights, years, seat counts and dates are all exposed as text wrappers. Nothing here
         * parses them into numbers or dates, so any conversion, and any handling of malformed
         * values, is left to the caller.
         */
        val baseJurisdictionRegisteredWeight: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT)?.let { TextFieldWrapper(it) }
        val carrierNameRegistrant: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARRIER_NAME_REGISTRANT)?.let { TextFieldWrapper(it) }
        val city: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CITY)?.let { TextFieldWrapper(it) }
        val grossVehicleWeight: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GROSS_VEHICLE_WEIGHT)?.let { TextFieldWrapper(it) }
        val jurisdiction: TextFieldWrapper? = document.fieldByTypeName(FieldNames.JURISDICTION)?.let { TextFieldWrapper(it) }
        val modelYear: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MODEL_YEAR)?.let { TextFieldWrapper(it) }
        val numberOfSeats: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NUMBER_OF_SEATS)?.let { TextFieldWrapper(it) }
        val registrationDecalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_DECAL_NUMBER)?.let { TextFieldWrapper(it) }
        val registrationEnforcementDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_ENFORCEMENT_DATE)?.let { TextFieldWrapper(it) }
        val registrationExpirationDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_EXPIRATION_DATE)?.let { TextFieldWrapper(it) }
        val registrationIssueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_ISSUE_DATE)?.let { TextFieldWrapper(it) }
        val registrationPlateNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_PLATE_NUMBER)?.let { TextFieldWrapper(it) }
        val registrationYear: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_YEAR)?.let { TextFieldWrapper(it) }
        val typeOfVehicle: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TYPE_OF_VEHICLE)?.let { TextFieldWrapper(it) }
        val unitNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.UNIT_NUMBER)?.let { TextFieldWrapper(it) }
        val vehicleIdentificationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let { TextFieldWrapper(it) }
        val vehicleMake: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let { TextFieldWrapper(it) }
        val zipCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ZIP_CODE)?.let { TextFieldWrapper(it) }

        /**
         * Like MotorCarrierData, reports the short DOCUMENT_TYPE rather than the normalized type.
         */
        override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

        /**
         * City and Jurisdiction reuse the same short strings as MotorCarrierData. The wrapped
         * document, not the name, decides which sub-document's value is read.
         */
        object FieldNames {
            const val ADDRESS = "Address"
            const val BASE_JURISDICTION_REGISTERED_WEIGHT = "BaseJurisdictionRegisteredWeight"
            const val CARRIER_NAME_REGISTRANT = "CarrierNameRegistrant"
            const val CITY = "City"
            const val GROSS_VEHICLE_WEIGHT = "GrossVehicleWeight"
            const val JURISDICTION = "Jurisdiction"
            const val MODEL_YEAR = "ModelYear"
            const val NUMBER_OF_SEATS = "NumberOfSeats"
            const val REGISTRATION_DECAL_NUMBER = "RegistrationDecalNumber"
            const val REGISTRATION_ENFORCEMENT_DATE = "RegistrationEnforcementDate"
            const val REGISTRATION_EXPIRATION_DATE = "RegistrationExpirationDate"
            const val REGISTRATION_ISSUE_DATE = "RegistrationIssueDate"
            const val REGISTRATION_PLATE_NUMBER = "RegistrationPlateNumber"
            const val REGISTRATION_YEAR = "RegistrationYear"
            const val TYPE_OF_VEHICLE = "TypeOfVehicle"
            const val UNIT_NUMBER = "UnitNumber"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val ZIP_CODE = "ZipCode"
        }

        /**
         * Every entry starts with "AAMVA.RegistrantAndVehicleData.", so each normalized name here
         * is distinct from the root and motor carrier tables.
         */
        object NormalizedFieldNames {
            const val ADDRESS = "AAMVA.RegistrantAndVehicleData.Address"
            const val BASE_JURISDICTION_REGISTERED_WEIGHT = "AAMVA.RegistrantAndVehicleData.BaseJurisdictionRegisteredWeight"
            const val CARRIER_NAME_REGISTRANT = "AAMVA.RegistrantAndVehicleData.CarrierNameRegistrant"
            const val CITY = "AAMVA.RegistrantAndVehicleData.City"
            const val GROSS_VEHICLE_WEIGHT = "AAMVA.RegistrantAndVehicleData.GrossVehicleWeight"
            const val JURISDICTION = "AAMVA.RegistrantAndVehicleData.Jurisdiction"
            const val MODEL_YEAR = "AAMVA.RegistrantAndVehicleData.ModelYear"
            const val NUMBER_OF_SEATS = "AAMVA.RegistrantAndVehicleData.NumberOfSeats"
            const val REGISTRATION_DECAL_NUMBER = "AAMVA.RegistrantAndVehicleData.RegistrationDecalNumber"
            const val REGISTRATION_ENFORCEMENT_DATE = "AAMVA.RegistrantAndVehicleData.RegistrationEnforcementDate"
            const val REGISTRATION_EXPIRATION_DATE = "AAMVA.RegistrantAndVehicleData.RegistrationExpirationDate"
            const val REGISTRATION_ISSUE_DATE = "AAMVA.RegistrantAndVehicleData.RegistrationIssueDate"
            const val REGISTRATION_PLATE_NUMBER = "AAMVA.RegistrantAndVehicleData.RegistrationPlateNumber"
            const val REGISTRATION_YEAR = "AAMVA.RegistrantAndVehicleData.RegistrationYear"
            const val TYPE_OF_VEHICLE = "AAMVA.RegistrantAndVehicleData.TypeOfVehicle"
            const val UNIT_NUMBER = "AAMVA.RegistrantAndVehicleData.UnitNumber"
            const val VEHICLE_IDENTIFICATION_NUMBER = "AAMVA.RegistrantAndVehicleData.VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "AAMVA.RegistrantAndVehicleData.VehicleMake"
            const val ZIP_CODE = "AAMVA.RegistrantAndVehicleData.ZipCode"
        }
    }

}
