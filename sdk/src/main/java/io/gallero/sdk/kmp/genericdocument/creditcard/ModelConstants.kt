/*
 * Holds default display text and visibility for the credit card fields and document, keyed by
 * normalized name.
 */
package io.gallero.sdk.kmp.genericdocument.creditcard

import io.gallero.sdk.kmp.genericdocument.DocumentProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties

internal object ModelConstants {
    /**
     * Keys match the CreditCard.NormalizedFieldNames values, and all three fields default to
     * AlwaysVisible.
     */
    val fieldProps = mapOf<String, FieldProperties>(
        "CreditCard.CardNumber" to
            FieldProperties(
                defaultDisplayText = "Card Number",
                defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible,
            ),
        "CreditCard.CardholderName" to
            FieldProperties(
                defaultDisplayText = "Cardholder Name",
                defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible,
            ),
        "CreditCard.ExpiryDate" to
            FieldProperties(
                defaultDisplayText = "Expiry Date",
                defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible,
            ),
    )

    /**
     * Keyed by the document type "CreditCard", which is also its normalized name.
     */
    val docProps = mapOf<String, DocumentProperties>(
        "CreditCard" to
            DocumentProperties(
                defaultDisplayText = "Credit Card Fields",
            ),
    )
}
