/*
 * Builds a BaseCheckScannerViewModel from only a screen configuration and a scanner result, fixing
 * every other dependency. These are a default CheckNativeConfiguration, the Main dispatcher, and
 * StubSoundController and StubShakeAutoSnappingPredicate for beeping and shake checks.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.common.Result
import io.gallero.sdk.camera.autosnapping.StubShakeAutoSnappingPredicate
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController

import kotlinx.coroutines.Dispatchers

/**
 * flashAvailable is passed as true every time, without asking the device.
 */
class StubCheckScannerViewModel(
    configuration: CheckScannerScreenConfiguration,
    checkScannerWrapper: Result<CheckScanner>,
) : BaseCheckScannerViewModel(
        configuration = configuration,
        nativeConfiguration = CheckNativeConfiguration(),
        checkScannerWrapper = checkScannerWrapper,
        dispatcher = Dispatchers.Main,
        flashAvailable = true,
        beeper = StubSoundController(),
        shakePredicate = StubShakeAutoSnappingPredicate(),
    )
