/*
 * Creates the production credit-card view model by passing every constructor argument through to
 * BaseCreditCardViewModel unchanged, so the caller supplies the scanner, coroutine context, flash
 * availability and sound controller.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController

import kotlin.coroutines.CoroutineContext

/**
 * The last three arguments are passed by name, so their order here need not match the base
 * constructor's parameter order.
 */
class CreditCardViewModel(
    configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    cardScanner: CreditCardScanner,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseCreditCardViewModel(
    configuration,
    nativeConfiguration,
    cardScanner,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper,
)
