/*
 * Wraps a generic document as a credit card, resolving its three text fields once, at
 * construction, by their plain type names. NormalizedFieldNames hold the same names prefixed with
 * the document type, matching the keys in ModelConstants.
 */
package io.gallero.sdk.kmp.genericdocument.creditcard

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

public class CreditCard(document: GenericDocument) : GenericDocumentWrapper(document) {
    public object FieldNames {
        public const val CARD_NUMBER: String = "CardNumber"
        public const val CARDHOLDER_NAME: String = "CardholderName"
        public const val EXPIRY_DATE: String = "ExpiryDate"
    }
    public object NormalizedFieldNames {
        public const val CARD_NUMBER: String = "CreditCard.${FieldNames.CARD_NUMBER}"
        public const val CARDHOLDER_NAME: String = "CreditCard.${FieldNames.CARDHOLDER_NAME}"
        public const val EXPIRY_DATE: String = "CreditCard.${FieldNames.EXPIRY_DATE}"
    }
    protected override val requiredDocumentType: String get() = DOCUMENT_TYPE
    public companion object {
        public const val DOCUMENT_TYPE: String = "CreditCard"
        public const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }
    /**
     * The card number is required: the !! throws during construction when the document has no
     * CardNumber field, while the other two fields just become null.
     */
    private val _cardNumber = document.fieldByTypeName(FieldNames.CARD_NUMBER)!!
        .let { field -> TextFieldWrapper(field) }
    public val cardNumber: TextFieldWrapper
        get() = _cardNumber
    private val _cardholderName = document.fieldByTypeName(FieldNames.CARDHOLDER_NAME)
        ?.let { field -> TextFieldWrapper(field) }
    public val cardholderName: TextFieldWrapper?
        get() = _cardholderName
    private val _expiryDate = document.fieldByTypeName(FieldNames.EXPIRY_DATE)
        ?.let { field -> TextFieldWrapper(field) }
    public val expiryDate: TextFieldWrapper?
        get() = _expiryDate
}
