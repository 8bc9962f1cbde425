/*
 * Wraps a GenericDocument of credit-card type and reads its cardholder name, card number and
 * expiry date into TextFieldWrapper properties at construction. FieldNames holds the field type
 * names used for lookup, and NormalizedFieldNames builds from them the keys that ModelConstants
 * uses.
 */
package io.gallero.sdk.creditcard.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * The card number is required: if the document has no CardNumber field, the !! throws during
 * construction. A missing name or expiry date only leaves that property null.
 */
class CreditCard(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * The required document type for credit cards.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val CARDHOLDER_NAME = "CardholderName"
        const val CARD_NUMBER = "CardNumber"
        const val EXPIRY_DATE = "ExpiryDate"
    }

    /**
     * Each value is the normalized type, a dot, then the field name, for example
     * "CreditCard.CardNumber".
     */
    object NormalizedFieldNames {
        const val CARDHOLDER_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARDHOLDER_NAME}"
        const val CARD_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CARD_NUMBER}"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EXPIRY_DATE}"
    }

    companion object {
        const val DOCUMENT_TYPE = "CreditCard"
        const val DOCUMENT_NORMALIZED_TYPE = "CreditCard"
    }

    /**
     * The cardholder name field value.
     */
    val cardholderName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CARDHOLDER_NAME)?.let { TextFieldWrapper(it) }

    /**
     * The card number field value.
     */
    val cardNumber : TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.CARD_NUMBER)!!)

    /**
     * The expiry date field value.
     */
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
}
