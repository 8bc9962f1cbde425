/*
 * Builds the credit card screen's view model with fixed defaults, so a caller only supplies the
 * screen configuration and the scanner result.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import io.gallero.common.Result
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController

import kotlinx.coroutines.Dispatchers

/**
 * Fixed choices are a default native configuration, the main dispatcher, flash reported as
 * available, and a stub sound controller in place of a real beeper.
 */
internal class StubCreditCardViewModel(
    configuration: CreditCardScannerScreenConfiguration,
    cardScannerWrapper: Result<CreditCardScanner>,
) : BaseCreditCardViewModel(
    configuration = configuration,
    nativeConfiguration = CreditCardNativeConfiguration(),
    creditCardScannerWrapper = cardScannerWrapper,
    dispatcher = Dispatchers.Main,
    flashAvailable = true,
    beeper = StubSoundController(),
)
