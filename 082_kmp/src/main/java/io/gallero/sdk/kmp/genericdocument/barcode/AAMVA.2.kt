/*
 * Gives typed access to the fields of an AAMVA barcode result held in a GenericDocument. AAMVA
 * wraps the top-level document and holds name constants for its own fields. The nested TitleData
 * wraps a document whose required type is "TitleData" and exposes each of its named fields as a
 * nullable TextFieldWrapper. Each property is filled once, in declaration order, while the wrapper
 * is built: the name is passed to fieldByTypeName and any match is wrapped. Every field name
 * exists twice: as a bare name and as a dot-joined normalized path that prefixes the enclosing
 * type names.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Top-level wrapper; it declares no field properties of its own, only the name constants below and
 * the nested TitleData wrapper.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Even though it is empty, the companion gives a receiver, AAMVA.Companion, that extension
     * functions can be declared on.
     */
    companion object

    /**
     * Bare field names of the top-level document, in the form that the TitleData properties pass
     * to fieldByTypeName for their own fields.
     */
    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER: String = "IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER: String = "JurisdictionVersionNumber"
        const val VERSION: String = "Version"
    }

    /**
     * Each normalized name is the bare name with "AAMVA." in front, for example "Version" becomes
     * "AAMVA.Version"; keep both objects in step when a name changes.
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER: String = "AAMVA.IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER: String = "AAMVA.JurisdictionVersionNumber"
        const val VERSION: String = "AAMVA.Version"
    }

    /**
     * Wraps a title document and resolves its fields from the document passed in, which the
     * property initializers read directly.
     */
    class TitleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * The plain type is what requiredDocumentType returns; the normalized type adds the parent
         * prefix, giving "AAMVA.TitleData".
         */
        companion object {
            const val DOCUMENT_TYPE: String = "TitleData"
            const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.TitleData"
        }

        /**
         * Lookup keys used by the properties below; a key that does not match a field in the
         * document leaves its property null rather than failing.
         */
        object FieldNames {
            const val ADDRESS_CITY: String = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE: String = "AddressJurisdictionCode"
            const val ADDRESS_STREET: String = "AddressStreet"
            const val ADDRESS_ZIP_CODE: String = "AddressZipCode"
            const val BUSINESS_NAME: String = "BusinessName"
            const val FAMILY_NAME: String = "FamilyName"
            const val FIRST_LIEN_HOLDER_ID: String = "FirstLienHolderId"
            const val FIRST_LIEN_HOLDER_NAME: String = "FirstLienHolderName"
            const val GIVEN_NAME: String = "GivenName"
            const val NEW_USED_INDICATOR: String = "NewUsedIndicator"
            const val ODOMETER_DATE: String = "OdometerDate"
            const val ODOMETER_DISCLOSURE: String = "OdometerDisclosure"
            const val ODOMETER_READING_KILOMETERS: String = "OdometerReadingKilometers"
            const val ODOMETER_READING_MILEAGE: String = "OdometerReadingMileage"
            const val PREVIOUS_TITLE_NUMBER: String = "PreviousTitleNumber"
            const val PREVIOUS_TITLING_JURISDICTION: String = "PreviousTitlingJurisdiction"
            const val TITLE_BRAND: String = "TitleBrand"
            const val TITLE_ISSUE_DATE: String = "TitleIssueDate"
            const val TITLE_NUMBER: String = "TitleNumber"
            const val TITLING_JURISDICTION: String = "TitlingJurisdiction"
            const val VEHICLE_BODY_STYLE: String = "VehicleBodyStyle"
            const val VEHICLE_COLOR: String = "VehicleColor"
            const val VEHICLE_IDENTIFICATION_NUMBER: String = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE: String = "VehicleMake"
            const val VEHICLE_MODEL: String = "VehicleModel"
            const val VEHICLE_MODEL_YEAR: String = "VehicleModelYear"
            const val VEHICLE_PURCHASE_DATE: String = "VehiclePurchaseDate"
        }

        /**
         * Each entry is "AAMVA.TitleData." plus the matching bare name, so "VehicleMake" maps to
         * "AAMVA.TitleData.VehicleMake"; adding a field means adding it here, in FieldNames and as
         * a property.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY: String = "AAMVA.TitleData.AddressCity"
            const val ADDRESS_JURISDICTION_CODE: String = "AAMVA.TitleData.AddressJurisdictionCode"
            const val ADDRESS_STREET: String = "AAMVA.TitleData.AddressStreet"
            const val ADDRESS_ZIP_CODE: String = "AAMVA.TitleData.AddressZipCode"
            const val BUSINESS_NAME: String = "AAMVA.TitleData.BusinessName"
            const val FAMILY_NAME: String = "AAMVA.TitleData.FamilyName"
            const val FIRST_LIEN_HOLDER_ID: String = "AAMVA.TitleData.FirstLienHolderId"
            const val FIRST_LIEN_HOLDER_NAME: String = "AAMVA.TitleData.FirstLienHolderName"
            const val GIVEN_NAME: String = "AAMVA.TitleData.GivenName"
            const val NEW_USED_INDICATOR: String = "AAMVA.TitleData.NewUsedIndicator"
            const val ODOMETER_DATE: String = "AAMVA.TitleData.OdometerDate"
            const val ODOMETER_DISCLOSURE: String = "AAMVA.TitleData.OdometerDisclosure"
            const val ODOMETER_READING_KILOMETERS: String = "AAMVA.TitleData.OdometerReadingKilometers"
            const val ODOMETER_READING_MILEAGE: String = "AAMVA.TitleData.OdometerReadingMileage"
            const val PREVIOUS_TITLE_NUMBER: String = "AAMVA.TitleData.PreviousTitleNumber"
            const val PREVIOUS_TITLING_JURISDICTION: String = "AAMVA.TitleData.PreviousTitlingJurisdiction"
            const val TITLE_BRAND: String = "AAMVA.TitleData.TitleBrand"
            const val TITLE_ISSUE_DATE: String = "AAMVA.TitleData.TitleIssueDate"
            const val TITLE_NUMBER: String = "AAMVA.TitleData.TitleNumber"
            const val TITLING_JURISDICTION: String = "AAMVA.TitleData.TitlingJurisdiction"
            const val VEHICLE_BODY_STYLE: String = "AAMVA.TitleData.VehicleBodyStyle"
            const val VEHICLE_COLOR: String = "AAMVA.TitleData.VehicleColor"
            const val VEHICLE_IDENTIFICATION_NUMBER: String = "AAMVA.TitleData.VehicleIdentificationNumber"
            const val VEHICLE_MAKE: String = "AAMVA.TitleData.VehicleMake"
            const val VEHICLE_MODEL: String = "AAMVA.TitleData.VehicleModel"
            const val VEHICLE_MODEL_YEAR: String = "AAMVA.TitleData.VehicleModelYear"
            const val VEHICLE_PURCHASE_DATE: String = "AAMVA.TitleData.VehiclePurchaseDate"
        }

        /**
         * Every property follows this pattern: a null lookup result short-circuits the safe call
         * and the property is null, otherwise the field is wrapped once and the same wrapper is
         * returned on every read.
         */
        val addressCity: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_CITY)?.let {
                TextFieldWrapper(it)
            }
        val addressJurisdictionCode: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }
        val addressStreet: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_STREET)?.let {
                TextFieldWrapper(it)
            }
        val addressZipCode: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_ZIP_CODE)?.let {
                TextFieldWrapper(it)
            }
        val businessName: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.BUSINESS_NAME)?.let {
                TextFieldWrapper(it)
            }
        /**
         * Family and given name are separate lookups, so either one can be present while the other
         * is null.
         */
        val familyName: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.FAMILY_NAME)?.let {
                TextFieldWrapper(it)
            }
        val firstLienHolderId: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.FIRST_LIEN_HOLDER_ID)?.let {
                TextFieldWrapper(it)
            }
        val firstLienHolderName: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.FIRST_LIEN_HOLDER_NAME)?.let {
                TextFieldWrapper(it)
            }
        val givenName: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.GIVEN_NAME)?.let {
                TextFieldWrapper(it)
            }
        val newUsedIndicator: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.NEW_USED_INDICATOR)?.let {
                TextFieldWrapper(it)
            }
        val odometerDate: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_DATE)?.let {
                TextFieldWrapper(it)
            }
        val odometerDisclosure: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_DISCLOSURE)?.let {
                TextFieldWrapper(it)
            }
        /**
         * The kilometre and mileage readings come from two independent keys; each is null on its
         * own if its key is absent, and the code does not derive one from the other.
         */
        val odometerReadingKilometers: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_KILOMETERS)?.let {
                TextFieldWrapper(it)
            }
        val odometerReadingMileage: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_MILEAGE)?.let {
                TextFieldWrapper(it)
            }
        val previousTitleNumber: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.PREVIOUS_TITLE_NUMBER)?.let {
                TextFieldWrapper(it)
            }
        /**
         * The name argument is split over several lines only for length; the lookup works the same
         * way as for the other properties.
         */
        val previousTitlingJurisdiction: TextFieldWrapper? =
            document.fieldByTypeName(
                FieldNames.PREVIOUS_TITLING_JURISDICTION
            )?.let {
                TextFieldWrapper(it)
            }
        val titleBrand: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.TITLE_BRAND)?.let {
                TextFieldWrapper(it)
            }
        val titleIssueDate: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.TITLE_ISSUE_DATE)?.let {
                TextFieldWrapper(it)
            }
        val titleNumber: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.TITLE_NUMBER)?.let {
                TextFieldWrapper(it)
            }
        val titlingJurisdiction: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.TITLING_JURISDICTION)?.let {
                TextFieldWrapper(it)
            }
        val vehicleBodyStyle: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_BODY_STYLE)?.let {
                TextFieldWrapper(it)
            }
        val vehicleColor: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_COLOR)?.let {
                TextFieldWrapper(it)
            }
        /**
         * Same lookup-and-wrap step as the other properties; the value is kept as text inside a
         * TextFieldWrapper and is not parsed or checked here.
         */
        val vehicleIdentificationNumber: TextFieldWrapper? =
            document.fieldByTypeName(
                FieldNames.VEHICLE_IDENTIFICATION_NUMBER
            )?.let {
                TextFieldWrapper(it)
            }
        val vehicleMake: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let {
                TextFieldWrapper(it)
            }
        val vehicleModel: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_MODEL)?.let {
                TextFieldWrapper(it)
            }
        val vehicleModelYear: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)?.let {
                TextFieldWrapper(it)
            }
        /**
         * Last property initializer; because initializers run in declaration order, a property
         * placed above another cannot read that later property's value during construction.
         */
        val vehiclePurchaseDate: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_PURCHASE_DATE)?.let {
                TextFieldWrapper(it)
            }

        /**
         * This is a getter over a compile-time constant rather than a stored field, so it returns
         * "TitleData" even if it is read before this class's property initializers have run.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }
}
