/*
 * Composition local for native credit card settings, defaulting to a new default configuration.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import androidx.compose.runtime.compositionLocalOf

val LocalCreditCardNativeConfiguration = compositionLocalOf<CreditCardNativeConfiguration> {
    CreditCardNativeConfiguration()
}
