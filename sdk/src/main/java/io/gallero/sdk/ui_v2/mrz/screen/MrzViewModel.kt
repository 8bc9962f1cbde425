/*
 * Passes each constructor argument unchanged to BaseMrzViewModel and adds no state or behaviour of
 * its own.
 */
package io.gallero.sdk.ui_v2.mrz.screen

import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.common.Result
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext

/**
 * The scanner arrives as a Result, so a failed scanner setup can be handed to the base in place of
 * a scanner.
 */
@StabilityInferred(parameters = 1)
class MrzViewModel(
  configuration: MrzScannerScreenConfiguration,
  nativeConfiguration: MrzNativeConfiguration,
  mrzScannerWrapper: Result<MrzScanner>,
  dispatcher: CoroutineContext,
  flashAvailable: Boolean,
  beeper: SoundController
) : BaseMrzViewModel(configuration, nativeConfiguration, mrzScannerWrapper, dispatcher = dispatcher, flashAvailable = flashAvailable, beeper = beeper)
