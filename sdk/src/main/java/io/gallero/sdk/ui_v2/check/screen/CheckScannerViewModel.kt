/*
 * Concrete internal view model that passes every caller-supplied dependency straight to
 * BaseCheckScannerViewModel and adds no behaviour of its own. Unlike StubCheckScannerViewModel,
 * the caller chooses the native configuration, the coroutine context, flash availability, sound
 * controller and shake predicate.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.common.Result
import io.gallero.sdk.camera.autosnapping.ShakeAutoSnappingPredicate
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController

import kotlin.coroutines.CoroutineContext

/**
 * dispatcher becomes backgroundDispatcher and checkScannerWrapper becomes scannerWrapper. The
 * Result is handed over as is, so a failed scanner result reaches the base class unchanged.
 */
internal class CheckScannerViewModel(
    configuration: CheckScannerScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    checkScannerWrapper: Result<CheckScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
    shakePredicate: ShakeAutoSnappingPredicate,
) : BaseCheckScannerViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        scannerWrapper = checkScannerWrapper,
        backgroundDispatcher = dispatcher,
        flashAvailable = flashAvailable,
        beeper = beeper,
        shakePredicate = shakePredicate,
    )
