/*
 * Wraps a decoded AAMVA barcode document and its nested registration-data document so that callers
 * can read named text fields. RegistrationData looks up each field when it is constructed and
 * holds it as a nullable TextFieldWrapper. A field that the document lacks stays null. Each level
 * also exposes its field keys in two forms, as constants. The first form is the bare type name,
 * which fieldByTypeName takes. The second form is a dotted normalized path that starts with
 * "AAMVA". RegistrationData gives its base class the document type through
 * getRequiredDocumentType.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * AAMVA declares no typed field properties. Its Version, IssuerIdentificationNumber and
 * JurisdictionVersionNumber fields are reached only through the key strings in FieldNames or
 * NormalizedFieldNames.
 */
public class AAMVA public constructor(
  document: GenericDocument
) : GenericDocumentWrapper(document) {
  /**
   * The empty companion object gives other code a receiver for extension members, which are then
   * called as AAMVA.something.
   */
  public companion object

  /**
   * These are bare field type names, in the same form that fieldByTypeName receives in
   * RegistrationData.
   */
  public object FieldNames {
    public const val VERSION: String = "Version"

    public const val ISSUER_IDENTIFICATION_NUMBER: String = "IssuerIdentificationNumber"

    public const val JURISDICTION_VERSION_NUMBER: String = "JurisdictionVersionNumber"
  }

  /**
   * Each normalized name is the bare name with "AAMVA." in front, so VERSION "Version" becomes
   * "AAMVA.Version".
   */
  public object NormalizedFieldNames {
    public const val VERSION: String = "AAMVA.Version"

    public const val ISSUER_IDENTIFICATION_NUMBER: String =
      "AAMVA.IssuerIdentificationNumber"

    public const val JURISDICTION_VERSION_NUMBER: String =
      "AAMVA.JurisdictionVersionNumber"
  }

  /**
   * RegistrationData wraps the child document whose type is "RegistrationData". All of its
   * properties are initialised once, in declaration order, during construction. Each property
   * keeps the result of that single lookup.
   */
  public class RegistrationData public constructor(
    document: GenericDocument
  ) : GenericDocumentWrapper(document) {
    /**
     * The pattern here repeats for every property. If fieldByTypeName returns null, the safe call
     * skips the TextFieldWrapper constructor and the property is null. The literal must equal the
     * matching FieldNames constant, because the properties do not reference those constants.
     */
    public val registrationPlateNumber: TextFieldWrapper? =
        document.fieldByTypeName("RegistrationPlateNumber")?.let(::TextFieldWrapper)

    public val registrationExpiryDate: TextFieldWrapper? =
        document.fieldByTypeName("RegistrationExpiryDate")?.let(::TextFieldWrapper)

    public val registrationYear: TextFieldWrapper? =
        document.fieldByTypeName("RegistrationYear")?.let(::TextFieldWrapper)

    /**
     * Axles is exposed as a text field like every other property. No conversion to a number
     * happens here.
     */
    public val axles: TextFieldWrapper? = document.fieldByTypeName("Axles")?.let(::TextFieldWrapper)

    /**
     * Gross vehicle weight is also left as text. Any parsing or unit handling is up to the caller.
     */
    public val grossVehicleWeight: TextFieldWrapper? =
        document.fieldByTypeName("GrossVehicleWeight")?.let(::TextFieldWrapper)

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

    public val vehicleMake: TextFieldWrapper? =
        document.fieldByTypeName("VehicleMake")?.let(::TextFieldWrapper)

    public val vehicleBodyStyle: TextFieldWrapper? =
        document.fieldByTypeName("VehicleBodyStyle")?.let(::TextFieldWrapper)

    public val vehicleModelYear: TextFieldWrapper? =
        document.fieldByTypeName("VehicleModelYear")?.let(::TextFieldWrapper)

    public val registrationWindowStickerDecal: TextFieldWrapper? =
        document.fieldByTypeName("RegistrationWindowStickerDecal")?.let(::TextFieldWrapper)

    /**
     * The vehicle identification number is read by the same lookup. The shown code does no length
     * or format validation.
     */
    public val vehicleIdentificationNumber: TextFieldWrapper? =
        document.fieldByTypeName("VehicleIdentificationNumber")?.let(::TextFieldWrapper)

    public val vehicleModel: TextFieldWrapper? =
        document.fieldByTypeName("VehicleModel")?.let(::TextFieldWrapper)

    public val vehicleColor: TextFieldWrapper? =
        document.fieldByTypeName("VehicleColor")?.let(::TextFieldWrapper)

    public val fuel: TextFieldWrapper? = document.fieldByTypeName("Fuel")?.let(::TextFieldWrapper)

    /**
     * Issue, expiry and registration-year values stay as unparsed text. Comparing them as dates
     * needs separate parsing.
     */
    public val registrationIssueDate: TextFieldWrapper? =
        document.fieldByTypeName("RegistrationIssueDate")?.let(::TextFieldWrapper)

    public val vehicleUse: TextFieldWrapper? =
        document.fieldByTypeName("VehicleUse")?.let(::TextFieldWrapper)

    /**
     * The override returns the bare DOCUMENT_TYPE, not DOCUMENT_NORMALIZED_TYPE. Changing it
     * changes which type string the base class receives.
     */
    protected override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

    public companion object {
      public const val DOCUMENT_TYPE: String = "RegistrationData"

      /**
       * The normalized type is the parent prefix plus the bare type, "AAMVA" + "." +
       * "RegistrationData".
       */
      public const val DOCUMENT_NORMALIZED_TYPE: String = "AAMVA.RegistrationData"
    }

    /**
     * There are 22 constants here, one for each of the 22 properties above. The constants carry
     * the same strings as the literals those properties pass to fieldByTypeName. When a field is
     * added or renamed, update both the constant and the property.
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
     * Each normalized name is DOCUMENT_NORMALIZED_TYPE plus a dot plus the bare field name. For
     * example, AXLES "Axles" becomes "AAMVA.RegistrationData.Axles".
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

      /**
       * VEHICLE_USE is the last of the 22 normalized names. It follows the same prefix rule as the
       * rest of this object.
       */
      public const val VEHICLE_USE: String = "AAMVA.RegistrationData.VehicleUse"
    }
  }
}
