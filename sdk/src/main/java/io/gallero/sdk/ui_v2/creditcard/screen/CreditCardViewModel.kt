/*
 * Passes every constructor argument straight to BaseCreditCardViewModel, so the caller chooses the
 * native configuration, coroutine context, flash availability and sound controller that
 * StubCreditCardViewModel fixes.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import io.gallero.common.Result
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController

import kotlin.coroutines.CoroutineContext

/**
 * The scanner arrives as a Result, so a failed scanner creation reaches the base class instead of
 * being thrown here, and the dispatcher may be any CoroutineContext.
 */
internal class CreditCardViewModel(
    configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    cardScannerWrapper: Result<CreditCardScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseCreditCardViewModel(
    configuration = configuration,
    nativeConfiguration = nativeConfiguration,
    creditCardScannerWrapper = cardScannerWrapper,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper
)
