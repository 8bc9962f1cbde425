/*
 * Exposes BaseTextPatternViewModel with every dependency supplied by the caller, passing each
 * constructor argument through unchanged by name.
 */
package io.gallero.sdk.ui_v2.textpattern.screen

import io.gallero.common.Result
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext

/**
 * Because the scanner arrives wrapped in a Result, a failed scanner setup reaches the base as a
 * value instead of being thrown here.
 */
class TextPatternViewModel(
    configuration: TextPatternScannerScreenConfiguration,
    textPatternScannerWrapper: Result<TextPatternScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseTextPatternViewModel(
    configuration = configuration,
    textPatternScannerWrapper = textPatternScannerWrapper,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper
)
