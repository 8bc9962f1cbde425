/*
 * Wraps a GenericDocument of type "BritishColumbiaDriverLicense" and exposes twenty of its text
 * fields as TextFieldWrapper properties. Each property is resolved once, during construction, by
 * looking up the plain field name from FieldNames in the wrapped document. The
 * NormalizedFieldNames constants are not used for these lookups. Every lookup ends in !!, so if
 * the document lacks any one of the twenty fields, the constructor throws a NullPointerException
 * instead of producing a partly filled wrapper.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/** British Columbia Driver License. */
class BritishColumbiaDriverLicense(document: GenericDocument) : GenericDocumentWrapper(document) {

  /**
   * Properties initialize in declaration order, so a missing Address fails here first. If Address
   * is present but BirthDate is absent, the throw comes from the next line, and so on down to
   * Weight.
   */
  val address = TextFieldWrapper(fieldByTypeName(document, FieldNames.ADDRESS)!!)
  val birthDate = TextFieldWrapper(fieldByTypeName(document, FieldNames.BIRTH_DATE)!!)
  val cardExpiry = TextFieldWrapper(fieldByTypeName(document, FieldNames.CARD_EXPIRY)!!)
  val cardNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.CARD_NUMBER)!!)
  val city = TextFieldWrapper(fieldByTypeName(document, FieldNames.CITY)!!)
  val errorControlCode = TextFieldWrapper(fieldByTypeName(document, FieldNames.ERROR_CONTROL_CODE)!!)
  val eyeColor = TextFieldWrapper(fieldByTypeName(document, FieldNames.EYE_COLOR)!!)
  val givenNames = TextFieldWrapper(fieldByTypeName(document, FieldNames.GIVEN_NAMES)!!)
  val hairColor = TextFieldWrapper(fieldByTypeName(document, FieldNames.HAIR_COLOR)!!)
  val height = TextFieldWrapper(fieldByTypeName(document, FieldNames.HEIGHT)!!)
  val lastName = TextFieldWrapper(fieldByTypeName(document, FieldNames.LAST_NAME)!!)
  val personalHealthNumber =
    TextFieldWrapper(fieldByTypeName(document, FieldNames.PERSONAL_HEALTH_NUMBER)!!)
  val postalCode = TextFieldWrapper(fieldByTypeName(document, FieldNames.POSTAL_CODE)!!)
  val province = TextFieldWrapper(fieldByTypeName(document, FieldNames.PROVINCE)!!)
  val provinceCode = TextFieldWrapper(fieldByTypeName(document, FieldNames.PROVINCE_CODE)!!)
  val securityFunction = TextFieldWrapper(fieldByTypeName(document, FieldNames.SECURITY_FUNCTION)!!)
  val securityVersion = TextFieldWrapper(fieldByTypeName(document, FieldNames.SECURITY_VERSION)!!)
  val sex = TextFieldWrapper(fieldByTypeName(document, FieldNames.SEX)!!)
  val version = TextFieldWrapper(fieldByTypeName(document, FieldNames.VERSION)!!)
  val weight = TextFieldWrapper(fieldByTypeName(document, FieldNames.WEIGHT)!!)

  /**
   * This is a getter rather than a stored value, so it returns the companion constant on every
   * read and always reports "BritishColumbiaDriverLicense", whatever the wrapped document
   * contains.
   */
  override val requiredDocumentType: String get() = DOCUMENT_TYPE

  companion object {
    /**
     * Here the plain and normalized type strings are equal. In the nested GS1 types, the
     * normalized form adds the enclosing type names as a prefix.
     */
    const val DOCUMENT_TYPE: String = "BritishColumbiaDriverLicense"

    const val DOCUMENT_NORMALIZED_TYPE: String = "BritishColumbiaDriverLicense"
  }

  /** The field names. */
  object FieldNames {
    /**
     * These are the keys the properties above pass to fieldByTypeName. Changing a value changes
     * which document field the matching property reads.
     */
    const val ADDRESS: String = "Address"
    const val BIRTH_DATE: String = "BirthDate"
    const val CARD_EXPIRY: String = "CardExpiry"
    const val CARD_NUMBER: String = "CardNumber"
    const val CITY: String = "City"
    const val ERROR_CONTROL_CODE: String = "ErrorControlCode"
    const val EYE_COLOR: String = "EyeColor"
    const val GIVEN_NAMES: String = "GivenNames"
    const val HAIR_COLOR: String = "HairColor"
    const val HEIGHT: String = "Height"
    const val LAST_NAME: String = "LastName"
    const val PERSONAL_HEALTH_NUMBER: String = "PersonalHealthNumber"
    const val POSTAL_CODE: String = "PostalCode"
    const val PROVINCE: String = "Province"
    const val PROVINCE_CODE: String = "ProvinceCode"
    const val SECURITY_FUNCTION: String = "SecurityFunction"
    const val SECURITY_VERSION: String = "SecurityVersion"
    const val SEX: String = "Sex"
    const val VERSION: String = "Version"
    const val WEIGHT: String = "Weight"
  }

  /** The normalized field names. */
  object NormalizedFieldNames {
    /**
     * Each normalized name is DOCUMENT_NORMALIZED_TYPE, then a dot, then the matching FieldNames
     * value; for example, "BritishColumbiaDriverLicense" + "." + "Address". A new field needs an
     * entry in both objects to follow this pattern.
     */
    const val ADDRESS: String = "BritishColumbiaDriverLicense.Address"
    const val BIRTH_DATE: String = "BritishColumbiaDriverLicense.BirthDate"
    const val CARD_EXPIRY: String = "BritishColumbiaDriverLicense.CardExpiry"
    const val CARD_NUMBER: String = "BritishColumbiaDriverLicense.CardNumber"
    const val CITY: String = "BritishColumbiaDriverLicense.City"
    const val ERROR_CONTROL_CODE: String = "BritishColumbiaDriverLicense.ErrorControlCode"
    const val EYE_COLOR: String = "BritishColumbiaDriverLicense.EyeColor"
    const val GIVEN_NAMES: String = "BritishColumbiaDriverLicense.GivenNames"
    const val HAIR_COLOR: String = "BritishColumbiaDriverLicense.HairColor"
    const val HEIGHT: String = "BritishColumbiaDriverLicense.Height"
    const val LAST_NAME: String = "BritishColumbiaDriverLicense.LastName"
    const val PERSONAL_HEALTH_NUMBER: String = "BritishColumbiaDriverLicense.PersonalHealthNumber"
    const val POSTAL_CODE: String = "BritishColumbiaDriverLicense.PostalCode"
    const val PROVINCE: String = "BritishColumbiaDriverLicense.Province"
    const val PROVINCE_CODE: String = "BritishColumbiaDriverLicense.ProvinceCode"
    const val SECURITY_FUNCTION: String = "BritishColumbiaDriverLicense.SecurityFunction"
    const val SECURITY_VERSION: String = "BritishColumbiaDriverLicense.SecurityVersion"
    const val SEX: String = "BritishColumbiaDriverLicense.Sex"
    const val VERSION: String = "BritishColumbiaDriverLicense.Version"
    const val WEIGHT: String = "BritishColumbiaDriverLicense.Weight"
  }
}
