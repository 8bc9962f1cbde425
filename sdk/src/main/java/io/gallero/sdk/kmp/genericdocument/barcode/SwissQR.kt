/*
 * Gives typed, read-only access to the fields of a SwissQR GenericDocument. Each property looks up
 * one field by its name from FieldNames and wraps the result in a TextFieldWrapper. The properties
 * are plain vals with initializers, so all lookups run once, in declaration order, while the
 * object is being built, and later reads just return the stored wrapper. Every field is optional
 * except majorVersion: if that lookup finds nothing, the constructor throws. NormalizedFieldNames
 * holds the same names with the document type as a prefix.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * The same document is passed to the base class and used in every property initializer below, so
 * the fields are read from the exact object the wrapper holds.
 */
class SwissQR(document: GenericDocument) : GenericDocumentWrapper(document) {
  /**
   * This is a getter with no backing field, so it returns the constant even if the base class
   * reads it before SwissQR's own initializers have run; a stored val here could still be null at
   * that point.
   */
  override val requiredDocumentType: String get() = DOCUMENT_TYPE

  /**
   * Optional fields follow this pattern: when fieldByTypeName returns null, the property is null;
   * otherwise it holds a new TextFieldWrapper around the field that was found.
   */
  val additionalBillingInformation: TextFieldWrapper? = fieldByTypeName(document, FieldNames.ADDITIONAL_BILLING_INFORMATION)?.let { TextFieldWrapper(it) }

  val additionalInfoTrailer: TextFieldWrapper? = fieldByTypeName(document, FieldNames.ADDITIONAL_INFO_TRAILER)?.let { TextFieldWrapper(it) }

  val additionalInfoUnstructured: TextFieldWrapper? = fieldByTypeName(document, FieldNames.ADDITIONAL_INFO_UNSTRUCTURED)?.let { TextFieldWrapper(it) }

  val alternativeProcedureParameter: TextFieldWrapper? = fieldByTypeName(document, FieldNames.ALTERNATIVE_PROCEDURE_PARAMETER)?.let { TextFieldWrapper(it) }

  /**
   * The amount is exposed as a text field, not as a number, so callers that need a numeric value
   * must parse it and handle text that fails to parse.
   */
  val amount: TextFieldWrapper? = fieldByTypeName(document, FieldNames.AMOUNT)?.let { TextFieldWrapper(it) }

  /**
   * Currency is a separate field from amount, and either one can be null on its own, so callers
   * cannot assume that an amount comes with a currency.
   */
  val currency: TextFieldWrapper? = fieldByTypeName(document, FieldNames.CURRENCY)?.let { TextFieldWrapper(it) }

  val debtorAddressType: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_ADDRESS_TYPE)?.let { TextFieldWrapper(it) }

  val debtorBuildingOrAddressLine2: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_BUILDING_OR_ADDRESS_LINE_2)?.let { TextFieldWrapper(it) }

  val debtorCountry: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_COUNTRY)?.let { TextFieldWrapper(it) }

  val debtorName: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_NAME)?.let { TextFieldWrapper(it) }

  val debtorPlace: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_PLACE)?.let { TextFieldWrapper(it) }

  val debtorPostalCode: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_POSTAL_CODE)?.let { TextFieldWrapper(it) }

  val debtorStreetOrAddressLine1: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DEBTOR_STREET_OR_ADDRESS_LINE_1)?.let { TextFieldWrapper(it) }

  /**
   * As with amount, the due date stays text and no date parsing happens in this class.
   */
  val dueDate: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DUE_DATE)?.let { TextFieldWrapper(it) }

  val encoding: TextFieldWrapper? = fieldByTypeName(document, FieldNames.ENCODING)?.let { TextFieldWrapper(it) }

  val finalPayeeAddressType: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_ADDRESS_TYPE)?.let { TextFieldWrapper(it) }

  val finalPayeeBuildingOrAddressLine2: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2)?.let { TextFieldWrapper(it) }

  val finalPayeeCountry: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_COUNTRY)?.let { TextFieldWrapper(it) }

  val finalPayeeName: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_NAME)?.let { TextFieldWrapper(it) }

  val finalPayeePlace: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_PLACE)?.let { TextFieldWrapper(it) }

  val finalPayeePostalCode: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_POSTAL_CODE)?.let { TextFieldWrapper(it) }

  val finalPayeeStreetOrAddressLine1: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1)?.let { TextFieldWrapper(it) }

  /**
   * The lookup key is the string "IBAN" from FieldNames, not the property name, so renaming this
   * property does not change which field is read.
   */
  val iban: TextFieldWrapper? = fieldByTypeName(document, FieldNames.IBAN)?.let { TextFieldWrapper(it) }

  /**
   * Unlike the others, this uses a plain let with it!!, so a document without a MajorVersion field
   * makes the constructor throw a NullPointerException. Properties declared above this one have
   * already been initialized by then, but the object is never returned.
   */
  val majorVersion: TextFieldWrapper = fieldByTypeName(document, FieldNames.MAJOR_VERSION).let { TextFieldWrapper(it!!) }

  val payeeAddressType: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_ADDRESS_TYPE)?.let { TextFieldWrapper(it) }

  val payeeBuildingOrAddressLine2: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_BUILDING_OR_ADDRESS_LINE_2)?.let { TextFieldWrapper(it) }

  val payeeCountry: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_COUNTRY)?.let { TextFieldWrapper(it) }

  val payeeName: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_NAME)?.let { TextFieldWrapper(it) }

  val payeePlace: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_PLACE)?.let { TextFieldWrapper(it) }

  val payeePostalCode: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_POSTAL_CODE)?.let { TextFieldWrapper(it) }

  val payeeStreetOrAddressLine1: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYEE_STREET_OR_ADDRESS_LINE_1)?.let { TextFieldWrapper(it) }

  val paymentReference: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYMENT_REFERENCE)?.let { TextFieldWrapper(it) }

  val paymentReferenceType: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PAYMENT_REFERENCE_TYPE)?.let { TextFieldWrapper(it) }

  /**
   * DOCUMENT_TYPE is what requiredDocumentType returns. Both constants currently hold the same
   * text, so code that compares against either one gets the same result.
   */
  companion object {
    /** Unique document type identifier */
    const val DOCUMENT_TYPE: String = "SwissQR"

    /** Normalized document type identifier */
    const val DOCUMENT_NORMALIZED_TYPE: String = "SwissQR"
  }

  /**
   * These strings are the keys passed to fieldByTypeName. A value here must match the field's name
   * inside the document exactly as that function compares it, or the matching property silently
   * becomes null (or, for MAJOR_VERSION, construction fails).
   */
  object FieldNames {
    const val ADDITIONAL_BILLING_INFORMATION: String = "AdditionalBillingInformation"
    const val ADDITIONAL_INFO_TRAILER: String = "AdditionalInfoTrailer"
    const val ADDITIONAL_INFO_UNSTRUCTURED: String = "AdditionalInfoUnstructured"
    const val ALTERNATIVE_PROCEDURE_PARAMETER: String = "AlternativeProcedureParameter"
    const val AMOUNT: String = "Amount"
    const val CURRENCY: String = "Currency"
    const val DEBTOR_ADDRESS_TYPE: String = "DebtorAddressType"
    const val DEBTOR_BUILDING_OR_ADDRESS_LINE_2: String = "DebtorBuildingOrAddressLine2"
    const val DEBTOR_COUNTRY: String = "DebtorCountry"
    const val DEBTOR_NAME: String = "DebtorName"
    const val DEBTOR_PLACE: String = "DebtorPlace"
    const val DEBTOR_POSTAL_CODE: String = "DebtorPostalCode"
    const val DEBTOR_STREET_OR_ADDRESS_LINE_1: String = "DebtorStreetOrAddressLine1"
    const val DUE_DATE: String = "DueDate"
    const val ENCODING: String = "Encoding"
    const val FINAL_PAYEE_ADDRESS_TYPE: String = "FinalPayeeAddressType"
    const val FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2: String = "FinalPayeeBuildingOrAddressLine2"
    const val FINAL_PAYEE_COUNTRY: String = "FinalPayeeCountry"
    const val FINAL_PAYEE_NAME: String = "FinalPayeeName"
    const val FINAL_PAYEE_PLACE: String = "FinalPayeePlace"
    const val FINAL_PAYEE_POSTAL_CODE: String = "FinalPayeePostalCode"
    const val FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1: String = "FinalPayeeStreetOrAddressLine1"
    /**
     * This value is all capitals while the other names use mixed case; it is used as written, with
     * no case change anywhere in this class.
     */
    const val IBAN: String = "IBAN"
    /**
     * This is the only name whose missing field makes the constructor throw, so changing this
     * string affects whether any SwissQR can be built.
     */
    const val MAJOR_VERSION: String = "MajorVersion"
    const val PAYEE_ADDRESS_TYPE: String = "PayeeAddressType"
    const val PAYEE_BUILDING_OR_ADDRESS_LINE_2: String = "PayeeBuildingOrAddressLine2"
    const val PAYEE_COUNTRY: String = "PayeeCountry"
    const val PAYEE_NAME: String = "PayeeName"
    const val PAYEE_PLACE: String = "PayeePlace"
    const val PAYEE_POSTAL_CODE: String = "PayeePostalCode"
    const val PAYEE_STREET_OR_ADDRESS_LINE_1: String = "PayeeStreetOrAddressLine1"
    const val PAYMENT_REFERENCE: String = "PaymentReference"
    const val PAYMENT_REFERENCE_TYPE: String = "PaymentReferenceType"
  }

  /**
   * Each value is the FieldNames value with "SwissQR." in front. For example, AMOUNT "Amount"
   * becomes "SwissQR.Amount". The property initializers above do not use these, so a new field
   * needs an entry in FieldNames, an entry here and a property, added by hand.
   */
  object NormalizedFieldNames {
    const val ADDITIONAL_BILLING_INFORMATION: String = "SwissQR.AdditionalBillingInformation"
    const val ADDITIONAL_INFO_TRAILER: String = "SwissQR.AdditionalInfoTrailer"
    const val ADDITIONAL_INFO_UNSTRUCTURED: String = "SwissQR.AdditionalInfoUnstructured"
    const val ALTERNATIVE_PROCEDURE_PARAMETER: String = "SwissQR.AlternativeProcedureParameter"
    const val AMOUNT: String = "SwissQR.Amount"
    const val CURRENCY: String = "SwissQR.Currency"
    const val DEBTOR_ADDRESS_TYPE: String = "SwissQR.DebtorAddressType"
    const val DEBTOR_BUILDING_OR_ADDRESS_LINE_2: String = "SwissQR.DebtorBuildingOrAddressLine2"
    const val DEBTOR_COUNTRY: String = "SwissQR.DebtorCountry"
    const val DEBTOR_NAME: String = "SwissQR.DebtorName"
    const val DEBTOR_PLACE: String = "SwissQR.DebtorPlace"
    const val DEBTOR_POSTAL_CODE: String = "SwissQR.DebtorPostalCode"
    const val DEBTOR_STREET_OR_ADDRESS_LINE_1: String = "SwissQR.DebtorStreetOrAddressLine1"
    const val DUE_DATE: String = "SwissQR.DueDate"
    const val ENCODING: String = "SwissQR.Encoding"
    const val FINAL_PAYEE_ADDRESS_TYPE: String = "SwissQR.FinalPayeeAddressType"
    const val FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2: String = "SwissQR.FinalPayeeBuildingOrAddressLine2"
    const val FINAL_PAYEE_COUNTRY: String = "SwissQR.FinalPayeeCountry"
    const val FINAL_PAYEE_NAME: String = "SwissQR.FinalPayeeName"
    const val FINAL_PAYEE_PLACE: String = "SwissQR.FinalPayeePlace"
    const val FINAL_PAYEE_POSTAL_CODE: String = "SwissQR.FinalPayeePostalCode"
    const val FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1: String = "SwissQR.FinalPayeeStreetOrAddressLine1"
    const val IBAN: String = "SwissQR.IBAN"
    const val MAJOR_VERSION: String = "SwissQR.MajorVersion"
    const val PAYEE_ADDRESS_TYPE: String = "SwissQR.PayeeAddressType"
    const val PAYEE_BUILDING_OR_ADDRESS_LINE_2: String = "SwissQR.PayeeBuildingOrAddressLine2"
    const val PAYEE_COUNTRY: String = "SwissQR.PayeeCountry"
    const val PAYEE_NAME: String = "SwissQR.PayeeName"
    const val PAYEE_PLACE: String = "SwissQR.PayeePlace"
    const val PAYEE_POSTAL_CODE: String = "SwissQR.PayeePostalCode"
    const val PAYEE_STREET_OR_ADDRESS_LINE_1: String = "SwissQR.PayeeStreetOrAddressLine1"
    const val PAYMENT_REFERENCE: String = "SwissQR.PaymentReference"
    /**
     * Entries in both objects and the properties above are kept in the same alphabetical order,
     * which makes it easier to check that the three lists still match one to one.
     */
    const val PAYMENT_REFERENCE_TYPE: String = "SwissQR.PaymentReferenceType"
  }
}
