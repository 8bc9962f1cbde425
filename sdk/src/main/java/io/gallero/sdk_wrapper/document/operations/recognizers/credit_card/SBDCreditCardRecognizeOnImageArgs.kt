/*
 * Pairs one image with the credit card scanner settings for recognizing it.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.credit_card

import androidx.annotation.Keep

import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

/**
 * Defaults let the class be built without arguments.
 */
@Keep
class SBDCreditCardRecognizeOnImageArgs(
        val image: SBImageInput = SBImageInput(),
        val configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration()
)
