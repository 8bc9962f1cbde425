/*
 * Maps credit-card normalized field keys to display labels and visibility, and maps the normalized
 * document type to its title.
 */
package io.gallero.sdk.creditcard.entity

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.genericdocument.FieldProperties.DisplayState

object ModelConstants {
    /**
     * All three fields use DisplayState.AlwaysVisible, and each key is one of the dotted
     * NormalizedFieldNames values.
     */
    val fieldProps = mapOf(
        CreditCard.NormalizedFieldNames.CARD_NUMBER to FieldProperties("Card Number", DisplayState.AlwaysVisible),
        CreditCard.NormalizedFieldNames.CARDHOLDER_NAME to FieldProperties("Cardholder Name", DisplayState.AlwaysVisible),
        CreditCard.NormalizedFieldNames.EXPIRY_DATE to FieldProperties("Expiry Date", DisplayState.AlwaysVisible),
    )

    val docProps = mapOf(
        CreditCard.DOCUMENT_NORMALIZED_TYPE to DocumentProperties("Credit Card Fields"),
    )
}
