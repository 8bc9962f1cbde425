/*
 * Builds a BaseMrzViewModel from fixed values so the MRZ screen can run without a working scanner.
 */
package io.gallero.sdk.ui_v2.mrz.screen

import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.common.Result
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers

/**
 * The base always gets an UnknownError scanner result, a default native configuration, the main
 * dispatcher, flash reported as available and a stub beeper.
 */
@StabilityInferred(parameters = 1)
class StubMrzViewModel(
  configuration: MrzScannerScreenConfiguration,
  mrzScanner: MrzScanner
) : BaseMrzViewModel(
  configuration,
  nativeConfiguration = MrzNativeConfiguration(),
  mrzScannerResult = Result.UnknownError("Stub"),
  dispatcher = Dispatchers.Main,
  flashAvailable = true,
  beeper = StubSoundController()
)
