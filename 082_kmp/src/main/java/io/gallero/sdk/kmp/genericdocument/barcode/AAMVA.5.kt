/*
 * Gives typed, read-only access to AAMVA barcode data held in a GenericDocument, and
 * VehicleOwnerData does the same for the owner and address fields of its own document. When a
 * VehicleOwnerData is built, each property looks up its field once, using the plain name from the
 * nested FieldNames object. A match is wrapped in a TextFieldWrapper, and a field the document
 * lacks leaves the property null. The NormalizedFieldNames objects repeat the same names with the
 * type path as a prefix. getRequiredDocumentType reports the plain type name to the
 * GenericDocumentWrapper base.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Wraps the top-level document. VehicleOwnerData is a nested class, not an inner one, so it holds
 * no reference to an AAMVA instance and is built from its own GenericDocument.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document = document) {
  /**
   * Empty, but it still gives a receiver for extension members declared on AAMVA.Companion.
   */
  companion object {}

  /**
   * Plain field type names of the top-level document. VehicleOwnerData declares its own FieldNames
   * object, which shadows this one inside that class.
   */
  object FieldNames {

    const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
    const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"
    const val VERSION = "Version"
  }

  /**
   * Each value is the plain name from FieldNames with the type as a prefix, so VERSION "Version"
   * becomes "AAMVA.Version". Keep both objects in step when adding a field.
   */
  object NormalizedFieldNames {

    const val ISSUER_IDENTIFICATION_NUMBER = "AAMVA.IssuerIdentificationNumber"
    const val JURISDICTION_VERSION_NUMBER = "AAMVA.JurisdictionVersionNumber"
    const val VERSION = "AAMVA.Version"
  }

  /**
   * Wraps the vehicle owner and address fields of a generic document.
   */
  class VehicleOwnerData(document: GenericDocument) : GenericDocumentWrapper(document = document) {

    /**
     * DOCUMENT_NORMALIZED_TYPE is DOCUMENT_TYPE with the parent type as a prefix, the same scheme
     * the NormalizedFieldNames constants follow.
     */
    companion object {

      const val DOCUMENT_TYPE = "VehicleOwnerData"
      const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.VehicleOwnerData"
    }

    /**
     * Returns the required document type value as `String`.
     */
    override fun getRequiredDocumentType(): String {
      // The plain name, not DOCUMENT_NORMALIZED_TYPE, is what this override returns to the base
      // wrapper.
      return DOCUMENT_TYPE
    }

    /**
     * Properties are set once, in declaration order, from the constructor parameter rather than
     * from a property. Here FieldNames resolves to VehicleOwnerData.FieldNames. A missing field
     * yields null and a found one is wrapped, and the lookup is not repeated on later reads.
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
     * The name, total name, last name and middle name properties are separate lookups. None is
     * derived from another, so each can be null on its own.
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
     * Mailing and residence addresses are looked up under distinct names. A document that carries
     * only one set leaves the five properties of the other set null.
     */
    val mailingAddress1: TextFieldWrapper? = fieldByTypeName(
      document = document,
      typeName = FieldNames.MAILING_ADDRESS_1
    )?.let { TextFieldWrapper(field = it) }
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
     * The second-owner block mirrors the first-owner block field for field, using the
     * SECOND_OWNER_ constants.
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
     * These are the names the properties above pass to fieldByTypeName. Renaming a value here
     * changes which document field a property finds.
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
     * For example, FIRST_OWNER_ID_NUMBER "FirstOwnerIdNumber" becomes
     * "AAMVA.VehicleOwnerData.FirstOwnerIdNumber": DOCUMENT_NORMALIZED_TYPE, then a dot, then the
     * plain name.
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
}
