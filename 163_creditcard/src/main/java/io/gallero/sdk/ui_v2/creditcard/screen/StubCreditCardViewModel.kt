/*
 * Builds a credit-card view model that needs only a screen configuration and scanner, filling the
 * rest with fixed values.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController

import kotlinx.coroutines.Dispatchers

/**
 * Runs on Dispatchers.Main, always reports flash as available and uses StubSoundController for
 * sound.
 */
class StubCreditCardViewModel(
    configuration: CreditCardScannerScreenConfiguration,
    cardScanner: CreditCardScanner,
) : BaseCreditCardViewModel(
    configuration,
    CreditCardNativeConfiguration(),
    cardScanner,
    dispatcher = Dispatchers.Main,
    flashAvailable = true,
    beeper = StubSoundController(),
)
