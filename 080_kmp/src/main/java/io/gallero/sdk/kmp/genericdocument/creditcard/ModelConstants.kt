package io.gallero.sdk.kmp.genericdocument.creditcard

import io.gallero.sdk.kmp.genericdocument.DocumentProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties

internal object ModelConstants {
    /**
     * Keys are written out as literals and must equal CreditCard.NormalizedFieldNames exactly. A
     * misspelt key gives a null lookup instead of failing at compile time.
     */
    val fieldProps = mapOf<String, FieldProperties>(
        "CreditCard.CardNumber" to
            FieldProperties(
                displayName = "Card Number",
                displayState = FieldProperties.DisplayState.AlwaysVisible,
            ),
        "CreditCard.CardholderName" to
            FieldProperties(
                displayName = "Cardholder Name",
                displayState = FieldProperties.DisplayState.AlwaysVisible,
            ),
        "CreditCard.ExpiryDate" to
            FieldProperties(
                displayName = "Expiry Date",
                displayState = FieldProperties.DisplayState.AlwaysVisible,
            ),
    )

    /**
     * Keyed by the normalized document type, which for this card is the same as DOCUMENT_TYPE.
     */
    val docProps = mapOf<String, DocumentProperties>(
        "CreditCard" to
            DocumentProperties(
                displayName = "Credit Card Fields",
            ),
    )
}
