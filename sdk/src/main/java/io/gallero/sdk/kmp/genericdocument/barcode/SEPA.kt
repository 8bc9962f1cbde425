/*
 * Wraps a GenericDocument read from a SEPA barcode and exposes its fields as TextFieldWrapper
 * properties, each looked up once by field type name when the object is built. Seven fields are
 * required and four are optional. A missing required field makes construction throw, while a
 * missing optional field leaves its property null. The wrapper reports DOCUMENT_TYPE to its base
 * class through requiredDocumentType.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * SEPA barcode document.
 */
class SEPA (document: GenericDocument) : GenericDocumentWrapper(document) {
  companion object {
    const val DOCUMENT_TYPE = "SEPA"
    const val DOCUMENT_NORMALIZED_TYPE = "SEPA"
  }

  /**
   * These are the field names with a "SEPA." prefix, for example "SEPA.Amount". This class does
   * not use them for its own lookups.
   */
  object NormalizedFieldNames {
    const val AMOUNT = "SEPA.Amount"
    const val CHARACTER_SET = "SEPA.CharacterSet"
    const val IDENTIFICATION = "SEPA.Identification"
    const val INFORMATION = "SEPA.Information"
    const val PURPOSE = "SEPA.Purpose"
    const val RECEIVER_BIC = "SEPA.ReceiverBIC"
    const val RECEIVER_IBAN = "SEPA.ReceiverIBAN"
    const val RECEIVER_NAME = "SEPA.ReceiverName"
    const val REMITTANCE = "SEPA.Remittance"
    const val SERVICE_TAG = "SEPA.ServiceTag"
    const val VERSION = "SEPA.Version"
  }

  /**
   * These plain names are the keys passed to fieldByTypeName by the properties below.
   */
  object FieldNames {
    const val AMOUNT = "Amount"
    const val CHARACTER_SET = "CharacterSet"
    const val IDENTIFICATION = "Identification"
    const val INFORMATION = "Information"
    const val PURPOSE = "Purpose"
    const val RECEIVER_BIC = "ReceiverBIC"
    const val RECEIVER_IBAN = "ReceiverIBAN"
    const val RECEIVER_NAME = "ReceiverName"
    const val REMITTANCE = "Remittance"
    const val SERVICE_TAG = "ServiceTag"
    const val VERSION = "Version"
  }

  override val requiredDocumentType: String
    get() = DOCUMENT_TYPE

  /**
   * Optional fields map to null through ?.let when the document lacks them.
   */
  val amount: TextFieldWrapper? = document.fieldByTypeName(FieldNames.AMOUNT)?.let { TextFieldWrapper(it) }
  /**
   * A missing CharacterSet makes !! throw NullPointerException, so the whole SEPA construction
   * fails. Properties initialize in order, so the first missing required field is the one that
   * throws.
   */
  val characterSet: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.CHARACTER_SET)!!)
  val identification: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.IDENTIFICATION)!!)
  val information: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INFORMATION)?.let { TextFieldWrapper(it) }
  val purpose: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PURPOSE)?.let { TextFieldWrapper(it) }
  val receiverBIC: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RECEIVER_BIC)!!)
  val receiverIBAN: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RECEIVER_IBAN)!!)
  val receiverName: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RECEIVER_NAME)!!)
  val remittance: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REMITTANCE)?.let { TextFieldWrapper(it) }
  val serviceTag: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.SERVICE_TAG)!!)
  val version: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.VERSION)!!)
}
