/*
 * Builds a BaseTextPatternViewModel from fixed values instead of caller-supplied services, so the
 * screen can run without a working scanner or real sound output.
 */
package io.gallero.sdk.ui_v2.textpattern.screen

import io.gallero.common.Result
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers

/**
 * The base receives Result.UnknownError in place of a scanner, runs on Dispatchers.Main, and
 * always reports flash as available.
 */
class StubTextPatternViewModel(
    configuration: TextPatternScannerScreenConfiguration,
    textPatternScanner: TextPatternScanner
) : BaseTextPatternViewModel(
    configuration = configuration,
    textPatternScannerWrapper = Result.UnknownError("Stub"),
    dispatcher = Dispatchers.Main,
    flashAvailable = true,
    beeper = StubSoundController()
)
