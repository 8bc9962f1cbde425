/*
 * Turns a GenericDocument tree into typed accessors. The outer wrapper reads three fields of the
 * root document and builds a wrapper for each child document type it looks for, and that wrapper
 * reads its own text fields from the child by type name. Every lookup runs once during
 * construction, and its result is kept in a val. Optional fields and children stay null when their
 * lookup returns null, while IssuerIdentificationNumber, Version and the RawDocument child are
 * unwrapped with !! and make construction throw when absent. DriverLicense, IDCard and
 * EnhancedDriverLicense share one field set through the open DLID base and differ only in the type
 * they report through requiredDocumentType.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Suppresses the unused-declaration warning for this class and everything nested in it, so public
 * accessors and constants that are never read in this file raise no warnings.
 */
@Suppress("unused")
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document)  {

    /**
     * These are the root wrapper's constants. DOCUMENT_TYPE is what requiredDocumentType returns
     * at the bottom of the class, and nothing in this class compares it with the wrapped document
     * itself.
     */
    companion object {

        const val DOCUMENT_TYPE = "AAMVA"

        /**
         * Unlike the nested wrappers, the root's normalized type has no prefix. Each nested
         * DOCUMENT_NORMALIZED_TYPE in this file begins with this value and a dot; for example,
         * "AAMVA" + "." + "IDCard" gives "AAMVA.IDCard".
         */
        const val DOCUMENT_NORMALIZED_TYPE = "AAMVA"
    }

    /**
     * These are the short type names queried on the root document itself. The lookups below pass
     * these values, not the dotted normalized forms, so renaming a constant here changes which
     * field is found.
     */
    object FieldNames {
        /**
         * This field is required. issuerIdentificationNumber unwraps its lookup with !!, so a root
         * document without a field of this type name makes the AAMVA constructor throw a
         * NullPointerException before any child wrapper is built.
         */
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"

        /**
         * This field is optional. jurisdictionVersionNumber reaches it through a safe call, so its
         * absence only leaves that property null.
         */
        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"

        /**
         * This field is required, like the issuer number. The version lookup is also unwrapped
         * with !!, and it runs after the issuer and jurisdiction lookups, so a root missing only
         * this field throws after those two have succeeded.
         */
        const val VERSION = "Version"
    }

    /**
     * These are the dotted counterparts of FieldNames, each built from the root normalized type, a
     * dot and the short name; for example, "AAMVA" + "." + "Version" = "AAMVA.Version". No lookup
     * in this class uses them; they are only published as constants.
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA.IssuerIdentificationNumber"

        const val JURISDICTION_VERSION_NUMBER = "AAMVA.JurisdictionVersionNumber"

        const val VERSION = "AAMVA.Version"
    }

    /**
     * Wraps a child of type "DriverLicense". Every field accessor comes from DLID, whose
     * constructor runs all its lookups against the child passed in here. This subclass adds only
     * its constants and the type it reports.
     */
    class DriverLicense(document: GenericDocument) : DLID(document) {

        companion object {

            /**
             * The root looks up its child with this constant, and requiredDocumentType returns it
             * too. The type used to find the child and the type this wrapper reports therefore
             * come from one value.
             */
            const val DOCUMENT_TYPE = "DriverLicense"

            /**
             * The field names shared through DLID are normalized with the "AAMVA.DLID." prefix
             * rather than with this value, so "AAMVA.DriverLicense" is not a prefix of any
             * normalized field name in this file.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.DriverLicense"
        }

        /**
         * Returned through a getter, so the constant is read on every access and no backing field
         * is stored.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * Has the same shape as DriverLicense: all fields are inherited from DLID and read from the
     * child that the root found under "IDCard". The root looks up each variant on its own, so a
     * document with both a DriverLicense and an IDCard child gets both wrappers, each reading its
     * own child.
     */
    class IDCard(document: GenericDocument) : DLID(document) {

        companion object {

            /**
             * The root's idCard lookup uses this constant directly, so changing it changes both
             * which child is found and what this wrapper reports.
             */
            const val DOCUMENT_TYPE = "IDCard"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.IDCard"
        }

        /**
         * Returns "IDCard", which matches the constant the root used to find this child.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * Third DLID variant. The root builds it from the child returned for "EnhancedDriverLicense",
     * independently of the other two, so any combination of the three variant properties may be
     * non-null.
     */
    class EnhancedDriverLicense(document: GenericDocument) : DLID(document) {

        companion object {

            /**
             * Like the other DLID variants, this constant is passed to childByDocumentType by the
             * root, not a separate literal.
             */
            const val DOCUMENT_TYPE = "EnhancedDriverLicense"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.EnhancedDriverLicense"
        }

        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * Wraps the RawDocument child without exposing any fields of its own. It extends
     * GenericDocumentWrapper directly rather than DLID, and unlike the other children, the root
     * treats it as mandatory.
     */
    class RawDocument(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {

            /**
             * The root passes this constant to childByDocumentType and then unwraps the result
             * with !!, so a root document without a child of this type cannot be wrapped.
             */
            const val DOCUMENT_TYPE = "RawDocument"

            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RawDocument"
        }

        /**
         * Reports "RawDocument", the same constant the root uses for its mandatory child lookup.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * Wraps the child the root finds under "TitleData". Each property below looks up one text
     * field in that child by its FieldNames value and is null when the lookup returns null. None
     * of the values is converted or checked here.
     */
    class TitleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            /**
             * The root's titleData lookup passes the literal "TitleData" instead of this constant,
             * so the two strings must be changed together.
             */
            const val DOCUMENT_TYPE: String = "TitleData"
            /**
             * Not used for any lookup in this class; it only prefixes the NormalizedFieldNames
             * values below.
             */
            const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.TitleData"
        }

        /**
         * These are the short names passed to fieldByTypeName by the properties below. Each
         * property is declared in the same alphabetical order as its name here.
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
         * Each value is "AAMVA.TitleData." followed by the matching FieldNames value, for example
         * "AAMVA.TitleData" + "." + "TitleNumber". They are written out as literals, so a renamed
         * short name must be updated in both objects.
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
         * Every property of this class follows this pattern. fieldByTypeName returns a nullable
         * field, and the safe call wraps it in a TextFieldWrapper only when it is non-null. A null
         * property therefore means the lookup returned null, which is not the same as a field with
         * empty text.
         */
        val addressCity: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_CITY)?.let {
                TextFieldWrapper(it)
            }
        val addressJurisdictionCode: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)?.let {
                TextFieldWrapper(it)
            }
        /**
         * The street, city, jurisdiction code and zip code are four separate lookups. Nothing
         * joins them into one address, and any of them may be null on its own.
         */
        val addressStreet: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_STREET)?.let {
                TextFieldWrapper(it)
            }
        val addressZipCode: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ADDRESS_ZIP_CODE)?.let {
                TextFieldWrapper(it)
            }
        /**
         * Held next to givenName and familyName. Each is looked up on its own, so a title may
         * yield a business name, a person's names, both or neither.
         */
        val businessName: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.BUSINESS_NAME)?.let {
                TextFieldWrapper(it)
            }
        val familyName: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.FAMILY_NAME)?.let {
                TextFieldWrapper(it)
            }
        /**
         * The id and the name of the first lien holder are separate type names and separate
         * lookups. Nothing pairs them, so one can be null while the other is set.
         */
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
        /**
         * Wrapped as text exactly as stored in the child; this class does not interpret the
         * indicator's value.
         */
        val newUsedIndicator: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.NEW_USED_INDICATOR)?.let {
                TextFieldWrapper(it)
            }
        /**
         * The odometer date and disclosure are independent of the two reading fields that follow
         * and are not checked against them.
         */
        val odometerDate: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_DATE)?.let {
                TextFieldWrapper(it)
            }
        val odometerDisclosure: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_DISCLOSURE)?.let {
                TextFieldWrapper(it)
            }
        /**
         * Kilometer and mileage readings are two independent fields. This class neither converts
         * one into the other nor fills one from the other, so either may be null.
         */
        val odometerReadingKilometers: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_KILOMETERS)?.let {
                TextFieldWrapper(it)
            }
        val odometerReadingMileage: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.ODOMETER_READING_MILEAGE)?.let {
                TextFieldWrapper(it)
            }
        /**
         * previousTitleNumber and previousTitlingJurisdiction mirror titleNumber and
         * titlingJurisdiction but use their own type names. They are read only when the child
         * carries those separate keys.
         */
        val previousTitleNumber: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.PREVIOUS_TITLE_NUMBER)?.let {
                TextFieldWrapper(it)
            }
        /**
         * Split over three lines only for width; it behaves exactly like the single-line lookups
         * around it.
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
        /**
         * The title issue date is wrapped as text; no date parsing or comparison with vehicle or
         * odometer dates happens here.
         */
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
         * The short name "VehicleIdentificationNumber" is used by several wrappers in this file.
         * Each looks it up only in its own child document, so TitleData and RegistrationData hold
         * separate fields even when they share a key.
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
         * This is the last lookup of this class; its initializer runs after all the others because
         * Kotlin runs property initializers in declaration order.
         */
        val vehiclePurchaseDate: TextFieldWrapper? =
            document.fieldByTypeName(FieldNames.VEHICLE_PURCHASE_DATE)?.let {
                TextFieldWrapper(it)
            }

        /**
         * Returns "TitleData" through a getter, so the value is read from the constant on every
         * access rather than stored in a backing field.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE
    }

    /**
     * Wraps the child the root finds under "RegistrationData". Unlike TitleData, its property
     * initializers pass string literals instead of FieldNames constants, so each literal must stay
     * equal to its constant. The public modifiers restate Kotlin's default visibility and change
     * nothing.
     */
    public class RegistrationData public constructor(
      document: GenericDocument
    ) : GenericDocumentWrapper(document) {
      /**
       * ::TextFieldWrapper is a constructor reference, equivalent to { TextFieldWrapper(it) }. let
       * calls it only on a non-null field, so the property is null when the lookup returns null.
       */
      public val registrationPlateNumber: TextFieldWrapper? =
          document.fieldByTypeName("RegistrationPlateNumber")?.let(::TextFieldWrapper)

      /**
       * Looked up as "RegistrationExpiryDate". RegistrantAndVehicleData reads a differently
       * spelled "RegistrationExpirationDate", so code moving between the two wrappers must use the
       * right key.
       */
      public val registrationExpiryDate: TextFieldWrapper? =
          document.fieldByTypeName("RegistrationExpiryDate")?.let(::TextFieldWrapper)

      public val registrationYear: TextFieldWrapper? =
          document.fieldByTypeName("RegistrationYear")?.let(::TextFieldWrapper)

      /**
       * Axles and fuel fit on one line but follow the same lookup-and-wrap rule as the longer
       * declarations.
       */
      public val axles: TextFieldWrapper? = document.fieldByTypeName("Axles")?.let(::TextFieldWrapper)

      /**
       * Gross vehicle weight is wrapped as text; no unit or numeric check is applied here.
       */
      public val grossVehicleWeight: TextFieldWrapper? =
          document.fieldByTypeName("GrossVehicleWeight")?.let(::TextFieldWrapper)

      /**
       * Registrant names and businessName are independent lookups, so a registration may yield any
       * combination of them.
       */
      public val registrantGivenName: TextFieldWrapper? =
          document.fieldByTypeName("RegistrantGivenName")?.let(::TextFieldWrapper)

      public val registrantFamilyName: TextFieldWrapper? =
          document.fieldByTypeName("RegistrantFamilyName")?.let(::TextFieldWrapper)

      public val businessName: TextFieldWrapper? =
          document.fieldByTypeName("BusinessName")?.let(::TextFieldWrapper)

      public val addressStreet: TextFieldWrapper? =
          document.fieldByTypeName("AddressStreet")?.let(::TextFieldWrapper)

      public val addressCity: TextFieldWrapper? =
          document.fieldByTypeName("AddressCity")?.let(::TextFieldWrapper)

      public val addressJurisdictionCode: TextFieldWrapper? =
          document.fieldByTypeName("AddressJurisdictionCode")?.let(::TextFieldWrapper)

      public val addressZipCode: TextFieldWrapper? =
          document.fieldByTypeName("AddressZipCode")?.let(::TextFieldWrapper)

      /**
       * The vehicle make, body style, model year, model and colour are each read by their own
       * literal key and are not combined.
       */
      public val vehicleMake: TextFieldWrapper? =
          document.fieldByTypeName("VehicleMake")?.let(::TextFieldWrapper)

      public val vehicleBodyStyle: TextFieldWrapper? =
          document.fieldByTypeName("VehicleBodyStyle")?.let(::TextFieldWrapper)

      public val vehicleModelYear: TextFieldWrapper? =
          document.fieldByTypeName("VehicleModelYear")?.let(::TextFieldWrapper)

      /**
       * The literal here is "RegistrationWindowStickerDecal"; RegistrantAndVehicleData uses
       * "RegistrationDecalNumber", which is a different type name.
       */
      public val registrationWindowStickerDecal: TextFieldWrapper? =
          document.fieldByTypeName("RegistrationWindowStickerDecal")?.let(::TextFieldWrapper)

      public val vehicleIdentificationNumber: TextFieldWrapper? =
          document.fieldByTypeName("VehicleIdentificationNumber")?.let(::TextFieldWrapper)

      public val vehicleModel: TextFieldWrapper? =
          document.fieldByTypeName("VehicleModel")?.let(::TextFieldWrapper)

      public val vehicleColor: TextFieldWrapper? =
          document.fieldByTypeName("VehicleColor")?.let(::TextFieldWrapper)

      public val fuel: TextFieldWrapper? = document.fieldByTypeName("Fuel")?.let(::TextFieldWrapper)

      public val registrationIssueDate: TextFieldWrapper? =
          document.fieldByTypeName("RegistrationIssueDate")?.let(::TextFieldWrapper)

      public val vehicleUse: TextFieldWrapper? =
          document.fieldByTypeName("VehicleUse")?.let(::TextFieldWrapper)

      /**
       * Declared protected here, while the other wrappers' overrides carry no modifier. In Kotlin,
       * an override without a modifier keeps the visibility of the member it overrides.
       */
      protected override val requiredDocumentType: String get() = DOCUMENT_TYPE

      /**
       * Declared after the properties that do not use it. Its members are const, so their place in
       * the class body has no effect on initialization order.
       */
      public companion object {
        /**
         * The root's registrationData lookup uses the literal "RegistrationData" rather than this
         * constant, so the two must match.
         */
        public const val DOCUMENT_TYPE: String = "RegistrationData"

        public const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.RegistrationData"
      }

      /**
       * Not read by this class's initializers, which repeat these values as literals. A change
       * here alone would leave the lookups unchanged.
       */
      public object FieldNames {
        public const val REGISTRATION_PLATE_NUMBER: String = "RegistrationPlateNumber"

        public const val REGISTRATION_EXPIRY_DATE: String = "RegistrationExpiryDate"

        public const val REGISTRATION_YEAR: String = "RegistrationYear"

        public const val AXLES: String = "Axles"

        public const val GROSS_VEHICLE_WEIGHT: String = "GrossVehicleWeight"

        public const val REGISTRANT_GIVEN_NAME: String = "RegistrantGivenName"

        public const val REGISTRANT_FAMILY_NAME: String = "RegistrantFamilyName"

        public const val BUSINESS_NAME: String = "BusinessName"

        public const val ADDRESS_STREET: String = "AddressStreet"

        public const val ADDRESS_CITY: String = "AddressCity"

        public const val ADDRESS_JURISDICTION_CODE: String = "AddressJurisdictionCode"

        public const val ADDRESS_ZIP_CODE: String = "AddressZipCode"

        public const val VEHICLE_MAKE: String = "VehicleMake"

        public const val VEHICLE_BODY_STYLE: String = "VehicleBodyStyle"

        public const val VEHICLE_MODEL_YEAR: String = "VehicleModelYear"

        public const val REGISTRATION_WINDOW_STICKER_DECAL: String =
          "RegistrationWindowStickerDecal"

        public const val VEHICLE_IDENTIFICATION_NUMBER: String = "VehicleIdentificationNumber"

        public const val VEHICLE_MODEL: String = "VehicleModel"

        public const val VEHICLE_COLOR: String = "VehicleColor"

        public const val FUEL: String = "Fuel"

        public const val REGISTRATION_ISSUE_DATE: String = "RegistrationIssueDate"

        public const val VEHICLE_USE: String = "VehicleUse"
      }

      /**
       * Each value is "AAMVA.RegistrationData." followed by the matching FieldNames value; for
       * example, "AAMVA.RegistrationData" + "." + "Fuel" gives "AAMVA.RegistrationData.Fuel".
       */
      public object NormalizedFieldNames {
        public const val REGISTRATION_PLATE_NUMBER: String =
          "AAMVA.RegistrationData.RegistrationPlateNumber"

        public const val REGISTRATION_EXPIRY_DATE: String =
          "AAMVA.RegistrationData.RegistrationExpiryDate"

        public const val REGISTRATION_YEAR: String = "AAMVA.RegistrationData.RegistrationYear"

        public const val AXLES: String = "AAMVA.RegistrationData.Axles"

        public const val GROSS_VEHICLE_WEIGHT: String = "AAMVA.RegistrationData.GrossVehicleWeight"

        public const val REGISTRANT_GIVEN_NAME: String = "AAMVA.RegistrationData.RegistrantGivenName"

        public const val REGISTRANT_FAMILY_NAME: String =
          "AAMVA.RegistrationData.RegistrantFamilyName"

        public const val BUSINESS_NAME: String = "AAMVA.RegistrationData.BusinessName"

        public const val ADDRESS_STREET: String = "AAMVA.RegistrationData.AddressStreet"

        public const val ADDRESS_CITY: String = "AAMVA.RegistrationData.AddressCity"

        public const val ADDRESS_JURISDICTION_CODE: String =
          "AAMVA.RegistrationData.AddressJurisdictionCode"

        public const val ADDRESS_ZIP_CODE: String = "AAMVA.RegistrationData.AddressZipCode"

        public const val VEHICLE_MAKE: String = "AAMVA.RegistrationData.VehicleMake"

        public const val VEHICLE_BODY_STYLE: String = "AAMVA.RegistrationData.VehicleBodyStyle"

        public const val VEHICLE_MODEL_YEAR: String = "AAMVA.RegistrationData.VehicleModelYear"

        public const val REGISTRATION_WINDOW_STICKER_DECAL: String =
          "AAMVA.RegistrationData.RegistrationWindowStickerDecal"

        public const val VEHICLE_IDENTIFICATION_NUMBER: String =
          "AAMVA.RegistrationData.VehicleIdentificationNumber"

        public const val VEHICLE_MODEL: String = "AAMVA.RegistrationData.VehicleModel"

        public const val VEHICLE_COLOR: String = "AAMVA.RegistrationData.VehicleColor"

        public const val FUEL: String = "AAMVA.RegistrationData.Fuel"

        public const val REGISTRATION_ISSUE_DATE: String =
          "AAMVA.RegistrationData.RegistrationIssueDate"

        public const val VEHICLE_USE: String = "AAMVA.RegistrationData.VehicleUse"
      }
    }

    /**
     * Wraps the child the root finds under "MotorCarrierData" and reads six fields from it. The
     * properties are declared before FieldNames, which works because the referenced names are
     * compile-time constants.
     */
    class MotorCarrierData(document: GenericDocument) : GenericDocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "MotorCarrierData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.MotorCarrierData"
        }

        /**
         * Each of the six lookups is independent; a null property means only that its own lookup
         * returned null.
         */
        val carrierName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARRIER_NAME)?.let { TextFieldWrapper(it) }
        val city: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CITY)?.let { TextFieldWrapper(it) }
        val jurisdiction: TextFieldWrapper? = document.fieldByTypeName(FieldNames.JURISDICTION)?.let { TextFieldWrapper(it) }
        val streetAddress: TextFieldWrapper? = document.fieldByTypeName(FieldNames.STREET_ADDRESS)?.let { TextFieldWrapper(it) }
        /**
         * The key is the constant's value "USDOTNumber", not the property name usdotNumber.
         */
        val usdotNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.USDOT_NUMBER)?.let { TextFieldWrapper(it) }
        /**
         * This child's postal code key is "Zip", whereas RegistrantAndVehicleData uses "ZipCode"
         * and TitleData uses "AddressZipCode". Each wrapper queries only its own spelling.
         */
        val zip: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ZIP)?.let { TextFieldWrapper(it) }

        /**
         * Reports "MotorCarrierData", which the root's literal lookup key must equal.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        object FieldNames {
            const val CARRIER_NAME = "CarrierName"
            const val CITY = "City"
            const val JURISDICTION = "Jurisdiction"
            const val STREET_ADDRESS = "StreetAddress"
            const val USDOT_NUMBER = "USDOTNumber"
            const val ZIP = "Zip"
        }

        /**
         * Built like the other normalized names: "AAMVA.MotorCarrierData" + "." + "USDOTNumber"
         * gives "AAMVA.MotorCarrierData.USDOTNumber".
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
     * Wraps the child the root finds under "RegistrantAndVehicleData" and reads nineteen fields
     * from it. Each is read by its FieldNames value and is null when its lookup returns null.
     */
    class RegistrantAndVehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {
        companion object {
            const val DOCUMENT_TYPE = "RegistrantAndVehicleData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RegistrantAndVehicleData"
        }

        /**
         * A single "Address" field, unlike the split street fields used by TitleData and
         * RegistrationData. City, jurisdiction and zipCode are still separate lookups in this
         * child.
         */
        val address: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }
        /**
         * The two weights come from separate keys, baseJurisdictionRegisteredWeight and
         * grossVehicleWeight, and no relation between them is checked.
         */
        val baseJurisdictionRegisteredWeight: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT)?.let { TextFieldWrapper(it) }
        val carrierNameRegistrant: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARRIER_NAME_REGISTRANT)?.let { TextFieldWrapper(it) }
        val city: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CITY)?.let { TextFieldWrapper(it) }
        val grossVehicleWeight: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GROSS_VEHICLE_WEIGHT)?.let { TextFieldWrapper(it) }
        val jurisdiction: TextFieldWrapper? = document.fieldByTypeName(FieldNames.JURISDICTION)?.let { TextFieldWrapper(it) }
        /**
         * Queried as "ModelYear", not the "VehicleModelYear" used by TitleData and
         * RegistrationData.
         */
        val modelYear: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MODEL_YEAR)?.let { TextFieldWrapper(it) }
        /**
         * The seat count is wrapped as text; it is not parsed into a number here.
         */
        val numberOfSeats: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NUMBER_OF_SEATS)?.let { TextFieldWrapper(it) }
        val registrationDecalNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_DECAL_NUMBER)?.let { TextFieldWrapper(it) }
        /**
         * Enforcement, expiration and issue dates are three separate fields returned as text, and
         * no ordering between them is checked here.
         */
        val registrationEnforcementDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_ENFORCEMENT_DATE)?.let { TextFieldWrapper(it) }
        val registrationExpirationDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_EXPIRATION_DATE)?.let { TextFieldWrapper(it) }
        val registrationIssueDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_ISSUE_DATE)?.let { TextFieldWrapper(it) }
        /**
         * Plate number and registration year share their keys with RegistrationData, but each
         * wrapper reads them from its own child.
         */
        val registrationPlateNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_PLATE_NUMBER)?.let { TextFieldWrapper(it) }
        val registrationYear: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REGISTRATION_YEAR)?.let { TextFieldWrapper(it) }
        val typeOfVehicle: TextFieldWrapper? = document.fieldByTypeName(FieldNames.TYPE_OF_VEHICLE)?.let { TextFieldWrapper(it) }
        val unitNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.UNIT_NUMBER)?.let { TextFieldWrapper(it) }
        val vehicleIdentificationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let { TextFieldWrapper(it) }
        val vehicleMake: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let { TextFieldWrapper(it) }
        val zipCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ZIP_CODE)?.let { TextFieldWrapper(it) }

        /**
         * Reports "RegistrantAndVehicleData", the value the root's literal lookup key must equal.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        /**
         * These are the short keys for the nineteen properties above, listed in the same
         * alphabetical order.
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
         * Each value is "AAMVA.RegistrantAndVehicleData." plus the FieldNames value; for example,
         * "AAMVA.RegistrantAndVehicleData" + "." + "ZipCode" gives
         * "AAMVA.RegistrantAndVehicleData.ZipCode".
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

    /**
     * Wraps the vehicle owner and address fields of a generic document.
     */
    class VehicleOwnerData(document: GenericDocument) : GenericDocumentWrapper(document = document) {

      /**
       * These are the owner wrapper's constants. The root's vehicleOwnerData lookup passes the
       * literal "VehicleOwnerData", which must equal DOCUMENT_TYPE.
       */
      companion object {

        const val DOCUMENT_TYPE = "VehicleOwnerData"
        const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.VehicleOwnerData"
      }

      /**
       * Returns the required document type value as `String`.
       */
      override val requiredDocumentType: String get() {
        // This is a block-bodied getter, so the constant is produced on each read and no backing
        // field exists.
        return DOCUMENT_TYPE
      }

      /**
       * Unlike the other wrappers, these properties call fieldByTypeName with named document and
       * typeName arguments instead of as document.fieldByTypeName(...). The nullable result is
       * then wrapped by passing it as the named field argument.
       */
      val firstOwnerIdNumber: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.FIRST_OWNER_ID_NUMBER
      )?.let { TextFieldWrapper(field = it) }
      val firstOwnerLastName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.FIRST_OWNER_LAST_NAME
      )?.let { TextFieldWrapper(field = it) }
      val firstOwnerLegalStatus: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.FIRST_OWNER_LEGAL_STATUS
      )?.let { TextFieldWrapper(field = it) }
      val firstOwnerMiddleName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.FIRST_OWNER_MIDDLE_NAME
      )?.let { TextFieldWrapper(field = it) }
      /**
       * Owner names come as separate first, middle, last, plain and total name fields. Each is an
       * independent lookup, and none is built from the others.
       */
      val firstOwnerName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.FIRST_OWNER_NAME
      )?.let { TextFieldWrapper(field = it) }
      val firstOwnerTotalName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.FIRST_OWNER_TOTAL_NAME
      )?.let { TextFieldWrapper(field = it) }
      /**
       * Mailing and residence addresses use distinct key sets. A child that carries only mailing
       * fields leaves all five residence properties null, and the reverse holds as well.
       */
      val mailingAddress1: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.MAILING_ADDRESS_1
      )?.let { TextFieldWrapper(field = it) }
      /**
       * The second address line is its own lookup, so a non-null mailingAddress2 says nothing
       * about mailingAddress1.
       */
      val mailingAddress2: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.MAILING_ADDRESS_2
      )?.let { TextFieldWrapper(field = it) }
      val mailingCity: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.MAILING_CITY
      )?.let { TextFieldWrapper(field = it) }
      val mailingJurisdictionCode: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.MAILING_JURISDICTION_CODE
      )?.let { TextFieldWrapper(field = it) }
      val mailingZipCode: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.MAILING_ZIP_CODE
      )?.let { TextFieldWrapper(field = it) }
      /**
       * The residence set mirrors the mailing set key for key, with a "Residence" prefix instead
       * of "Mailing".
       */
      val residenceAddress1: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.RESIDENCE_ADDRESS_1
      )?.let { TextFieldWrapper(field = it) }
      val residenceAddress2: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.RESIDENCE_ADDRESS_2
      )?.let { TextFieldWrapper(field = it) }
      val residenceCity: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.RESIDENCE_CITY
      )?.let { TextFieldWrapper(field = it) }
      val residenceJurisdictionCode: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.RESIDENCE_JURISDICTION_CODE
      )?.let { TextFieldWrapper(field = it) }
      val residenceZipCode: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.RESIDENCE_ZIP_CODE
      )?.let { TextFieldWrapper(field = it) }
      /**
       * Second-owner fields mirror the first-owner set with their own keys. For a child that holds
       * a single owner, they all stay null.
       */
      val secondOwnerIdNumber: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.SECOND_OWNER_ID_NUMBER
      )?.let { TextFieldWrapper(field = it) }
      val secondOwnerLastName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.SECOND_OWNER_LAST_NAME
      )?.let { TextFieldWrapper(field = it) }
      val secondOwnerLegalStatus: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.SECOND_OWNER_LEGAL_STATUS
      )?.let { TextFieldWrapper(field = it) }
      val secondOwnerMiddleName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.SECOND_OWNER_MIDDLE_NAME
      )?.let { TextFieldWrapper(field = it) }
      val secondOwnerName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.SECOND_OWNER_NAME
      )?.let { TextFieldWrapper(field = it) }
      val secondOwnerTotalName: TextFieldWrapper? = fieldByTypeName(
        document = document,
        typeName = FieldNames.SECOND_OWNER_TOTAL_NAME
      )?.let { TextFieldWrapper(field = it) }

      /**
       * These are twenty-two short names, one per property above. The properties reference these
       * constants, so renaming a value here changes the key those properties query.
       */
      object FieldNames {

        const val FIRST_OWNER_ID_NUMBER = "FirstOwnerIdNumber"
        const val FIRST_OWNER_LAST_NAME = "FirstOwnerLastName"
        const val FIRST_OWNER_LEGAL_STATUS = "FirstOwnerLegalStatus"
        const val FIRST_OWNER_MIDDLE_NAME = "FirstOwnerMiddleName"
        const val FIRST_OWNER_NAME = "FirstOwnerName"
        const val FIRST_OWNER_TOTAL_NAME = "FirstOwnerTotalName"
        const val MAILING_ADDRESS_1 = "MailingAddress1"
        const val MAILING_ADDRESS_2 = "MailingAddress2"
        const val MAILING_CITY = "MailingCity"
        const val MAILING_JURISDICTION_CODE = "MailingJurisdictionCode"
        const val MAILING_ZIP_CODE = "MailingZipCode"
        const val RESIDENCE_ADDRESS_1 = "ResidenceAddress1"
        const val RESIDENCE_ADDRESS_2 = "ResidenceAddress2"
        const val RESIDENCE_CITY = "ResidenceCity"
        const val RESIDENCE_JURISDICTION_CODE = "ResidenceJurisdictionCode"
        const val RESIDENCE_ZIP_CODE = "ResidenceZipCode"
        const val SECOND_OWNER_ID_NUMBER = "SecondOwnerIdNumber"
        const val SECOND_OWNER_LAST_NAME = "SecondOwnerLastName"
        const val SECOND_OWNER_LEGAL_STATUS = "SecondOwnerLegalStatus"
        const val SECOND_OWNER_MIDDLE_NAME = "SecondOwnerMiddleName"
        const val SECOND_OWNER_NAME = "SecondOwnerName"
        const val SECOND_OWNER_TOTAL_NAME = "SecondOwnerTotalName"
      }

      /**
       * Each value is "AAMVA.VehicleOwnerData." plus the FieldNames value; for example,
       * "AAMVA.VehicleOwnerData" + "." + "MailingZipCode" gives
       * "AAMVA.VehicleOwnerData.MailingZipCode".
       */
      object NormalizedFieldNames {

        const val FIRST_OWNER_ID_NUMBER = "AAMVA.VehicleOwnerData.FirstOwnerIdNumber"
        const val FIRST_OWNER_LAST_NAME = "AAMVA.VehicleOwnerData.FirstOwnerLastName"
        const val FIRST_OWNER_LEGAL_STATUS = "AAMVA.VehicleOwnerData.FirstOwnerLegalStatus"
        const val FIRST_OWNER_MIDDLE_NAME = "AAMVA.VehicleOwnerData.FirstOwnerMiddleName"
        const val FIRST_OWNER_NAME = "AAMVA.VehicleOwnerData.FirstOwnerName"
        const val FIRST_OWNER_TOTAL_NAME = "AAMVA.VehicleOwnerData.FirstOwnerTotalName"
        const val MAILING_ADDRESS_1 = "AAMVA.VehicleOwnerData.MailingAddress1"
        const val MAILING_ADDRESS_2 = "AAMVA.VehicleOwnerData.MailingAddress2"
        const val MAILING_CITY = "AAMVA.VehicleOwnerData.MailingCity"
        const val MAILING_JURISDICTION_CODE = "AAMVA.VehicleOwnerData.MailingJurisdictionCode"
        const val MAILING_ZIP_CODE = "AAMVA.VehicleOwnerData.MailingZipCode"
        const val RESIDENCE_ADDRESS_1 = "AAMVA.VehicleOwnerData.ResidenceAddress1"
        const val RESIDENCE_ADDRESS_2 = "AAMVA.VehicleOwnerData.ResidenceAddress2"
        const val RESIDENCE_CITY = "AAMVA.VehicleOwnerData.ResidenceCity"
        const val RESIDENCE_JURISDICTION_CODE = "AAMVA.VehicleOwnerData.ResidenceJurisdictionCode"
        const val RESIDENCE_ZIP_CODE = "AAMVA.VehicleOwnerData.ResidenceZipCode"
        const val SECOND_OWNER_ID_NUMBER = "AAMVA.VehicleOwnerData.SecondOwnerIdNumber"
        const val SECOND_OWNER_LAST_NAME = "AAMVA.VehicleOwnerData.SecondOwnerLastName"
        const val SECOND_OWNER_LEGAL_STATUS = "AAMVA.VehicleOwnerData.SecondOwnerLegalStatus"
        const val SECOND_OWNER_MIDDLE_NAME = "AAMVA.VehicleOwnerData.SecondOwnerMiddleName"
        const val SECOND_OWNER_NAME = "AAMVA.VehicleOwnerData.SecondOwnerName"
        const val SECOND_OWNER_TOTAL_NAME = "AAMVA.VehicleOwnerData.SecondOwnerTotalName"
      }
    }

    /**
     * Wraps the child the root finds under "VehicleData" and reads twenty-nine fields from it. Its
     * properties omit their type, which Kotlin infers as TextFieldWrapper? from the safe call.
     */
    class VehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {
       /**
        * Overrides with a stored property initialized from the constant rather than with a getter.
        * The value therefore lives in a backing field that is set when this subclass's
        * initializers run.
        */
       override val requiredDocumentType = DOCUMENT_TYPE

       /**
        * Each property is null when fieldByTypeName returns null for its key, and otherwise wraps
        * the field found. The initializers run in declaration order, after the
        * requiredDocumentType initializer above.
        */
       val bodyStyle = document.fieldByTypeName(FieldNames.BODY_STYLE)?.let { TextFieldWrapper(it) }
       /**
        * The junked, recovered and stolen dates are independent of the junkedIndicator and
        * stolenIndicator fields; nothing checks that a date and its indicator agree.
        */
       val dateJunked = document.fieldByTypeName(FieldNames.DATE_JUNKED)?.let { TextFieldWrapper(it) }
       val dateRecovered = document.fieldByTypeName(FieldNames.DATE_RECOVERED)?.let { TextFieldWrapper(it) }
       val dateStolen = document.fieldByTypeName(FieldNames.DATE_STOLEN)?.let { TextFieldWrapper(it) }
       /**
        * Engine displacement and engine size are two separate keys, and neither is derived from
        * the other.
        */
       val engineDisplacement = document.fieldByTypeName(FieldNames.ENGINE_DISPLACEMENT)?.let { TextFieldWrapper(it) }
       val engineSize = document.fieldByTypeName(FieldNames.ENGINE_SIZE)?.let { TextFieldWrapper(it) }
       val fuelType = document.fieldByTypeName(FieldNames.FUEL_TYPE)?.let { TextFieldWrapper(it) }
       val horsepower = document.fieldByTypeName(FieldNames.HORSEPOWER)?.let { TextFieldWrapper(it) }
       val iftaIndicator = document.fieldByTypeName(FieldNames.IFTA_INDICATOR)?.let { TextFieldWrapper(it) }
       val irpIndicator = document.fieldByTypeName(FieldNames.IRP_INDICATOR)?.let { TextFieldWrapper(it) }
       val junkedIndicator = document.fieldByTypeName(FieldNames.JUNKED_INDICATOR)?.let { TextFieldWrapper(it) }
       /**
        * Kept as text like every other value here; nothing converts it to a number.
        */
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
       /**
        * Queried with the key "VLTClacFromDate", exactly as written in FieldNames.
        */
       val vltClacFromDate = document.fieldByTypeName(FieldNames.VLT_CLAC_FROM_DATE)?.let { TextFieldWrapper(it) }
       /**
        * Two different keys are read here, "VehicleIdNumber" for vehicleIdNumber and
        * "VehicleIdentificationNumber" for vehicleIdentificationNumber. They are never merged, so
        * either, both or neither may be set.
        */
       val vehicleIdNumber = document.fieldByTypeName(FieldNames.VEHICLE_ID_NUMBER)?.let { TextFieldWrapper(it) }
       val vehicleIdentificationNumber = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)?.let { TextFieldWrapper(it) }
       val vehicleMake = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let { TextFieldWrapper(it) }
       val vehicleModel = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)?.let { TextFieldWrapper(it) }
       val vehicleStatusCode = document.fieldByTypeName(FieldNames.VEHICLE_STATUS_CODE)?.let { TextFieldWrapper(it) }
       val vehicleTypeCode = document.fieldByTypeName(FieldNames.VEHICLE_TYPE_CODE)?.let { TextFieldWrapper(it) }

       /**
        * Declared after the properties that read it. Because the values are const, they are fixed
        * at compile time and available whatever the declaration order.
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

       /**
        * The companion comes after FieldNames and before NormalizedFieldNames, which builds on
        * DOCUMENT_NORMALIZED_TYPE. Const expressions are resolved at compile time, so this order
        * is not required.
        */
       companion object {
           const val DOCUMENT_TYPE = "VehicleData"
           /**
            * This const string concatenation is evaluated at compile time: "AAMVA." +
            * "VehicleData" gives "AAMVA.VehicleData".
            */
           const val DOCUMENT_NORMALIZED_TYPE = "AAMVA." + DOCUMENT_TYPE
       }

       /**
        * Every name is derived from DOCUMENT_NORMALIZED_TYPE, so renaming the type constant
        * renames them all; for example, "AAMVA.VehicleData" + ".BodyStyle" gives
        * "AAMVA.VehicleData.BodyStyle". The suffixes are literals, not FieldNames references, so
        * they must be kept equal by hand.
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
     * Wraps the child the root finds under "VehicleSafetyInspectionData" and reads twelve
     * inspection and vehicle fields from it. Each is null when its lookup returns null.
     */
    class VehicleSafetyInspectionData(document: GenericDocument) : GenericDocumentWrapper(document) {

       companion object {
           /**
            * "AAMVA" + "." + "VehicleSafetyInspectionData" is folded at compile time into
            * "AAMVA.VehicleSafetyInspectionData". Declaring it before DOCUMENT_TYPE has no effect
            * because both are const.
            */
           const val DOCUMENT_NORMALIZED_TYPE = "AAMVA" + "." + "VehicleSafetyInspectionData"
           const val DOCUMENT_TYPE = "VehicleSafetyInspectionData"
       }

       /**
        * Each initializer references a FieldNames constant declared further down; const values
        * make that forward reference valid.
        */
       val inspectionAddress: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_ADDRESS)?.let { TextFieldWrapper(it) }
       val inspectionAirPollutionDeviceConditions: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS)?.let { TextFieldWrapper(it) }
       val inspectionFacilityIdentifier: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_FACILITY_IDENTIFIER)?.let { TextFieldWrapper(it) }
       /**
        * Current and previous form-or-sticker numbers are two keys read independently, and nothing
        * checks that they differ.
        */
       val inspectionFormOrStickerNumberCurrent: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT)?.let { TextFieldWrapper(it) }
       val inspectionFormOrStickerNumberPrevious: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS)?.let { TextFieldWrapper(it) }
       val inspectionSmogCertificateIndicator: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR)?.let { TextFieldWrapper(it) }
       val inspectionStationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTION_STATION_NUMBER)?.let { TextFieldWrapper(it) }
       val inspectorIdentificationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSPECTOR_IDENTIFICATION_NUMBER)?.let { TextFieldWrapper(it) }
       /**
        * The odometer reading at inspection is kept as text; it is not compared with any odometer
        * field of TitleData.
        */
       val odometerReadingAtInspection: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ODOMETER_READING_AT_INSPECTION)?.let { TextFieldWrapper(it) }
       /**
        * This child's body field is "VehicleBodyType", while TitleData and RegistrationData use
        * "VehicleBodyStyle" and VehicleData uses "BodyStyle".
        */
       val vehicleBodyType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_BODY_TYPE)?.let { TextFieldWrapper(it) }
       val vehicleMake: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)?.let { TextFieldWrapper(it) }
       val vehicleModelYear: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)?.let { TextFieldWrapper(it) }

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
        * Built from the companion's constant and the matching FieldNames value, so each short name
        * is written only once. For example, INSPECTION_ADDRESS is
        * "AAMVA.VehicleSafetyInspectionData" + "." + "InspectionAddress".
        */
       object NormalizedFieldNames {
           /**
            * The unqualified DOCUMENT_NORMALIZED_TYPE resolves to the enclosing class's companion
            * constant, which a nested object may use without a qualifier.
            */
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
        * Reports "VehicleSafetyInspectionData", the value the root's literal lookup key must
        * equal.
        */
       override val requiredDocumentType: String
           get() = DOCUMENT_TYPE
    }

    // Document containing the data elements that are specific for AAMVA Driver's License Identifications.
    open class DLID : GenericDocumentWrapper {

        /**
         * These are the short keys for the DLID fields. The constructor below passes string
         * literals with the same values instead of these constants, so a change here alone does
         * not change any lookup.
         */
        public object FieldNames {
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
           public const val CUSTOMER_ID_NUMBER: String = "CustomerIdNumber"
           public const val CUSTOMER_MIDDLE_NAME: String = "CustomerMiddleName"
           public const val DATE_OF_BIRTH: String = "DateOfBirth"
           public const val DOCUMENT_DISCRIMINATOR: String = "DocumentDiscriminator"
           public const val DOCUMENT_EXPIRATION_DATE: String = "DocumentExpirationDate"
           public const val DOCUMENT_ISSUE_DATE: String = "DocumentIssueDate"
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
           public const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE: String = "HAZMATEndorsementExpirationDate"
           public const val HAIR_COLOR: String = "HairColor"
           public const val HEIGHT: String = "Height"
           public const val INVENTORY_CONTROL_NUMBER: String = "InventoryControlNumber"
           public const val ISSUE_TIME_STAMP: String = "IssueTimeStamp"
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
           public const val NAME_SUFFIX: String = "NameSuffix"
           public const val NON_RESIDENT_INDICATOR: String = "NonResidentIndicator"
           public const val NUMBER_OF_DUPLICATES: String = "NumberOfDuplicates"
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
           public const val UNDER_18_UNTIL: String = "Under18Until"
           public const val UNDER_19_UNTIL: String = "Under19Until"
           public const val UNDER_21_UNTIL: String = "Under21Until"
           public const val UNIQUE_CUSTOMER_IDENTIFIER: String = "UniqueCustomerIdentifier"
           public const val VETERAN_INDICATOR: String = "VeteranIndicator"
           public const val WEIGHT_KILOGRAMS: String = "WeightKilograms"
           public const val WEIGHT_POUNDS: String = "WeightPounds"
        }

        /**
         * These names use the prefix "AAMVA.DLID." even though no DLID normalized type constant
         * exists; for example, "AAMVA.DLID" + "." + "DateOfBirth". They therefore do not start
         * with the normalized type of DriverLicense, IDCard or EnhancedDriverLicense.
         */
        public object NormalizedFieldNames {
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
            public const val WEIGHT_POUNDS: String = "AAMVA.DLID.WeightPounds"
        }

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
            // Each val declared above has no initializer, so it must be assigned in this
            // constructor, the class's only one. Kotlin accepts exactly one assignment per val
            // here and rejects the class if one is missing, so a new field needs both a
            // declaration and a line in this list.
            addressCity = document.fieldByTypeName("AddressCity")?.let { TextFieldWrapper(it) }
            addressJurisdictionCode = document.fieldByTypeName("AddressJurisdictionCode")?.let { TextFieldWrapper(it) }
            addressPostalCode = document.fieldByTypeName("AddressPostalCode")?.let { TextFieldWrapper(it) }
            addressStreet1 = document.fieldByTypeName("AddressStreet1")?.let { TextFieldWrapper(it) }
            addressStreet2 = document.fieldByTypeName("AddressStreet2")?.let { TextFieldWrapper(it) }
            // Assignments follow the alphabetical order of the keys, not the order of the
            // declarations above. The lookups do not depend on each other, so the order does not
            // change any result.
            adultInformation = document.fieldByTypeName("AdultInformation")?.let { TextFieldWrapper(it) }
            aliasFamilyName = document.fieldByTypeName("AliasFamilyName")?.let { TextFieldWrapper(it) }
            aliasGivenName = document.fieldByTypeName("AliasGivenName")?.let { TextFieldWrapper(it) }
            aliasMiddleName = document.fieldByTypeName("AliasMiddleName")?.let { TextFieldWrapper(it) }
            aliasPrefixName = document.fieldByTypeName("AliasPrefixName")?.let { TextFieldWrapper(it) }
            aliasSuffixName = document.fieldByTypeName("AliasSuffixName")?.let { TextFieldWrapper(it) }
            // The card revision date is wrapped as text; no date parsing or format check happens
            // in this constructor.
            cardRevisionDate = document.fieldByTypeName("CardRevisionDate")?.let { TextFieldWrapper(it) }
            complianceType = document.fieldByTypeName("ComplianceType")?.let { TextFieldWrapper(it) }
            // Wrapped as text; this constructor does not check the value against any list of
            // country codes.
            countryIdentification = document.fieldByTypeName("CountryIdentification")?.let { TextFieldWrapper(it) }
            // Family, first, middle and given names are four separate keys. customerGivenNames is
            // not split on commas or merged with the first and middle names.
            customerFamilyName = document.fieldByTypeName("CustomerFamilyName")?.let { TextFieldWrapper(it) }
            customerFirstName = document.fieldByTypeName("CustomerFirstName")?.let { TextFieldWrapper(it) }
            customerGivenNames = document.fieldByTypeName("CustomerGivenNames")?.let { TextFieldWrapper(it) }
            customerIdNumber = document.fieldByTypeName("CustomerIdNumber")?.let { TextFieldWrapper(it) }
            customerMiddleName = document.fieldByTypeName("CustomerMiddleName")?.let { TextFieldWrapper(it) }
            // Wrapped as text like the other dates. under18Until, under19Until and under21Until
            // are read from their own keys rather than computed from it.
            dateOfBirth = document.fieldByTypeName("DateOfBirth")?.let { TextFieldWrapper(it) }
            documentDiscriminator = document.fieldByTypeName("DocumentDiscriminator")?.let { TextFieldWrapper(it) }
            documentExpirationDate = document.fieldByTypeName("DocumentExpirationDate")?.let { TextFieldWrapper(it) }
            documentIssueDate = document.fieldByTypeName("DocumentIssueDate")?.let { TextFieldWrapper(it) }
            // The key keeps the trailing "Field" of "DriverAliasDateOfBirthField", matching both
            // the property and FieldNames.
            driverAliasDateOfBirthField = document.fieldByTypeName("DriverAliasDateOfBirthField")?.let { TextFieldWrapper(it) }
            driverAliasFirstName = document.fieldByTypeName("DriverAliasFirstName")?.let { TextFieldWrapper(it) }
            driverAliasLastName = document.fieldByTypeName("DriverAliasLastName")?.let { TextFieldWrapper(it) }
            driverAliasSocialSecurityNumber = document.fieldByTypeName("DriverAliasSocialSecurityNumber")?.let { TextFieldWrapper(it) }
            // driverLastName and customerFamilyName come from different keys and are never
            // reconciled here, so a document may fill either one.
            driverLastName = document.fieldByTypeName("DriverLastName")?.let { TextFieldWrapper(it) }
            driverLicenseClassificationCode = document.fieldByTypeName("DriverLicenseClassificationCode")?.let { TextFieldWrapper(it) }
            // The license endorsements key is the plural "DriverLicenseEndorsementsCode", while
            // the permit key is the singular "DriverPermitEndorsementCode". Each literal must keep
            // its own spelling.
            driverLicenseEndorsementsCode = document.fieldByTypeName("DriverLicenseEndorsementsCode")?.let { TextFieldWrapper(it) }
            driverLicenseName = document.fieldByTypeName("DriverLicenseName")?.let { TextFieldWrapper(it) }
            driverLicenseRestrictionCode = document.fieldByTypeName("DriverLicenseRestrictionCode")?.let { TextFieldWrapper(it) }
            driverNamePrefix = document.fieldByTypeName("DriverNamePrefix")?.let { TextFieldWrapper(it) }
            // driverNameSuffix and nameSuffix are distinct keys, and each is read on its own.
            driverNameSuffix = document.fieldByTypeName("DriverNameSuffix")?.let { TextFieldWrapper(it) }
            driverPermitClassificationCode = document.fieldByTypeName("DriverPermitClassificationCode")?.let { TextFieldWrapper(it) }
            driverPermitEndorsementCode = document.fieldByTypeName("DriverPermitEndorsementCode")?.let { TextFieldWrapper(it) }
            driverPermitIssueDate = document.fieldByTypeName("DriverPermitIssueDate")?.let { TextFieldWrapper(it) }
            driverPermitRestrictionCode = document.fieldByTypeName("DriverPermitRestrictionCode")?.let { TextFieldWrapper(it) }
            // The residence address fields are a separate key set from AddressCity, AddressStreet1
            // and the related fields at the top of this list, so a document may carry either set.
            driverResidenceCity = document.fieldByTypeName("DriverResidenceCity")?.let { TextFieldWrapper(it) }
            driverResidenceJurisdictionCode = document.fieldByTypeName("DriverResidenceJurisdictionCode")?.let { TextFieldWrapper(it) }
            driverResidencePostalCode = document.fieldByTypeName("DriverResidencePostalCode")?.let { TextFieldWrapper(it) }
            driverResidenceStreetAddress1 = document.fieldByTypeName("DriverResidenceStreetAddress1")?.let { TextFieldWrapper(it) }
            driverResidenceStreetAddress2 = document.fieldByTypeName("DriverResidenceStreetAddress2")?.let { TextFieldWrapper(it) }
            // There are three truncation keys, one each for family, first and middle name, and
            // each is read independently.
            familyNameTruncation = document.fieldByTypeName("FamilyNameTruncation")?.let { TextFieldWrapper(it) }
            federalCommercialVehicleCodes = document.fieldByTypeName("FederalCommercialVehicleCodes")?.let { TextFieldWrapper(it) }
            firstNameTruncation = document.fieldByTypeName("FirstNameTruncation")?.let { TextFieldWrapper(it) }
            // The property name is camel-cased to hazmat, but the key keeps the upper-case
            // "HAZMATEndorsementExpirationDate" spelling used in FieldNames.
            hazmatEndorsementExpirationDate = document.fieldByTypeName("HAZMATEndorsementExpirationDate")?.let { TextFieldWrapper(it) }
            hairColor = document.fieldByTypeName("HairColor")?.let { TextFieldWrapper(it) }
            // height and physicalDescriptionHeight are read from different keys, and neither is
            // derived from the other.
            height = document.fieldByTypeName("Height")?.let { TextFieldWrapper(it) }
            inventoryControlNumber = document.fieldByTypeName("InventoryControlNumber")?.let { TextFieldWrapper(it) }
            issueTimeStamp = document.fieldByTypeName("IssueTimeStamp")?.let { TextFieldWrapper(it) }
            // Codes and their descriptions are separate keys, so a code field can be present
            // without its description and the reverse.
            jurisdictionSpecificEndorsementCodeDescription = document.fieldByTypeName("JurisdictionSpecificEndorsementCodeDescription")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificEndorsementCodes = document.fieldByTypeName("JurisdictionSpecificEndorsementCodes")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificRestrictionCodeDescription = document.fieldByTypeName("JurisdictionSpecificRestrictionCodeDescription")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificRestrictionCodes = document.fieldByTypeName("JurisdictionSpecificRestrictionCodes")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificVehicleClass = document.fieldByTypeName("JurisdictionSpecificVehicleClass")?.let { TextFieldWrapper(it) }
            jurisdictionSpecificVehicleClassificationDescription = document.fieldByTypeName("JurisdictionSpecificVehicleClassificationDescription")?.let { TextFieldWrapper(it) }
            limitedDurationDocumentIndicator = document.fieldByTypeName("LimitedDurationDocumentIndicator")?.let { TextFieldWrapper(it) }
            middleNameTruncation = document.fieldByTypeName("MiddleNameTruncation")?.let { TextFieldWrapper(it) }
            nameSuffix = document.fieldByTypeName("NameSuffix")?.let { TextFieldWrapper(it) }
            nonResidentIndicator = document.fieldByTypeName("NonResidentIndicator")?.let { TextFieldWrapper(it) }
            numberOfDuplicates = document.fieldByTypeName("NumberOfDuplicates")?.let { TextFieldWrapper(it) }
            // OrganDonor and OrganDonorIndicator are two keys and two properties, so a document
            // may carry one, both or neither.
            organDonor = document.fieldByTypeName("OrganDonor")?.let { TextFieldWrapper(it) }
            organDonorIndicator = document.fieldByTypeName("OrganDonorIndicator")?.let { TextFieldWrapper(it) }
            permitExpirationDate = document.fieldByTypeName("PermitExpirationDate")?.let { TextFieldWrapper(it) }
            permitIdentifier = document.fieldByTypeName("PermitIdentifier")?.let { TextFieldWrapper(it) }
            physicalDescriptionEyeColor = document.fieldByTypeName("PhysicalDescriptionEyeColor")?.let { TextFieldWrapper(it) }
            physicalDescriptionHeight = document.fieldByTypeName("PhysicalDescriptionHeight")?.let { TextFieldWrapper(it) }
            physicalDescriptionSex = document.fieldByTypeName("PhysicalDescriptionSex")?.let { TextFieldWrapper(it) }
            // The weight range key is separate from the WeightKilograms and WeightPounds keys read
            // at the end.
            physicalDescriptionWeightRange = document.fieldByTypeName("PhysicalDescriptionWeightRange")?.let { TextFieldWrapper(it) }
            placeOfBirth = document.fieldByTypeName("PlaceOfBirth")?.let { TextFieldWrapper(it) }
            raceEthnicity = document.fieldByTypeName("RaceEthnicity")?.let { TextFieldWrapper(it) }
            // The cardholder's social security number and the alias one read earlier come from
            // different keys.
            socialSecurityNumber = document.fieldByTypeName("SocialSecurityNumber")?.let { TextFieldWrapper(it) }
            // The standard endorsement, restriction and classification codes are separate from the
            // jurisdiction-specific ones above.
            standardEndorsementCode = document.fieldByTypeName("StandardEndorsementCode")?.let { TextFieldWrapper(it) }
            standardRestrictionCode = document.fieldByTypeName("StandardRestrictionCode")?.let { TextFieldWrapper(it) }
            standardVehicleClassification = document.fieldByTypeName("StandardVehicleClassification")?.let { TextFieldWrapper(it) }
            // These are three age-threshold dates, each with its own key; none is computed from
            // dateOfBirth or from the others.
            under18Until = document.fieldByTypeName("Under18Until")?.let { TextFieldWrapper(it) }
            under19Until = document.fieldByTypeName("Under19Until")?.let { TextFieldWrapper(it) }
            under21Until = document.fieldByTypeName("Under21Until")?.let { TextFieldWrapper(it) }
            uniqueCustomerIdentifier = document.fieldByTypeName("UniqueCustomerIdentifier")?.let { TextFieldWrapper(it) }
            veteranIndicator = document.fieldByTypeName("VeteranIndicator")?.let { TextFieldWrapper(it) }
            // Kilograms and pounds are two independent keys. No unit conversion fills one from the
            // other, so either may be null while the other is set.
            weightKilograms = document.fieldByTypeName("WeightKilograms")?.let { TextFieldWrapper(it) }
            weightPounds = document.fieldByTypeName("WeightPounds")?.let { TextFieldWrapper(it) }
        }
    }

    /**
     * This field is required. The lookup result is unwrapped with !!, so a root without this field
     * throws a NullPointerException here and no AAMVA instance is returned. The property type is
     * therefore a non-null TextFieldWrapper, unlike most accessors in this file.
     */
    val issuerIdentificationNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUER_IDENTIFICATION_NUMBER)!!)

    /**
     * This is the optional counterpart to the two required header fields; a null lookup result
     * leaves it null.
     */
    val jurisdictionVersionNumber = document.fieldByTypeName(FieldNames.JURISDICTION_VERSION_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * The second required header field, also unwrapped with !!. It is evaluated after the issuer
     * and jurisdiction lookups.
     */
    val version = TextFieldWrapper(document.fieldByTypeName(FieldNames.VERSION)!!)

    /**
     * Child wrappers are built only for children that childByDocumentType returns. The literal key
     * must equal TitleData.DOCUMENT_TYPE, which the wrapper then reports through
     * requiredDocumentType. A null result leaves titleData null without any exception.
     */
    val titleData = document.childByDocumentType("TitleData")?.let { TitleData(it) }

    /**
     * The same literal-key rule applies: "RegistrationData" must match
     * RegistrationData.DOCUMENT_TYPE.
     */
    val registrationData = document.childByDocumentType("RegistrationData")?.let { RegistrationData(it) }

    /**
     * The literal "MotorCarrierData" must match MotorCarrierData.DOCUMENT_TYPE; a null result
     * leaves the property null.
     */
    val motorCarrierData = document.childByDocumentType("MotorCarrierData")?.let { MotorCarrierData(it) }

    val registrantAndVehicleData = document.childByDocumentType("RegistrantAndVehicleData")?.let { RegistrantAndVehicleData(it) }

    /**
     * The literal "VehicleOwnerData" must match VehicleOwnerData.DOCUMENT_TYPE; the wrapper's own
     * lookups then run against this child only.
     */
    val vehicleOwnerData = document.childByDocumentType("VehicleOwnerData")?.let { VehicleOwnerData(it) }

    val vehicleData = document.childByDocumentType("VehicleData")?.let { VehicleData(it) }

    /**
     * Wrapped over several lines only for width; it behaves like the single-line child lookups
     * above it.
     */
    val vehicleSafetyInspectionData = document.childByDocumentType("VehicleSafetyInspectionData")?.let {
        VehicleSafetyInspectionData(
            it
        )
    }

    /**
     * The three DLID variants are looked up with their classes' DOCUMENT_TYPE constants instead of
     * literals, so the lookup key and the reported type cannot drift apart.
     */
    val driverLicense = document.childByDocumentType(DriverLicense.DOCUMENT_TYPE)?.let { DriverLicense(it) }

    val idCard = document.childByDocumentType(IDCard.DOCUMENT_TYPE)?.let { IDCard(it) }

    val enhancedDriverLicense = document.childByDocumentType(EnhancedDriverLicense.DOCUMENT_TYPE)?.let { EnhancedDriverLicense(it) }

    /**
     * This child is mandatory: !! throws if the lookup returns null. Because this is the last
     * initializer, every other lookup, including the optional child wrappers, has already run when
     * it fails, but the exception still aborts construction.
     */
    val rawDocument = RawDocument(document.childByDocumentType(RawDocument.DOCUMENT_TYPE)!!)

    /**
     * The root reports "AAMVA" through the companion constant, which is read on each access.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

}
