package io.gallero.sdk.ui_v2.creditcard.configuration

import androidx.compose.runtime.Immutable

/** Settings of the credit card screen that only native hosts set (as [LocalCreditCardNativeConfiguration]). */
@Immutable
data class CreditCardNativeConfiguration(
    val enableContinuousScanning: Boolean = false
)
