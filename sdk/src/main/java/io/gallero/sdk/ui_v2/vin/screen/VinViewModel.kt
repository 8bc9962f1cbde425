package io.gallero.sdk.ui_v2.vin.screen

import io.gallero.common.Result
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.vin.VinScanner
import kotlin.coroutines.CoroutineContext

/** The VIN screen's view model as the `VinModule` makes it: every dependency goes unchanged to the base. */
class VinViewModel(
    configuration: VinScannerScreenConfiguration,
    scanner: Result<VinScanner>,
    backgroundDispatcher: CoroutineContext,
    hasFlash: Boolean,
    soundController: SoundController,
) : BaseVinViewModel(configuration, scanner, backgroundDispatcher, hasFlash, soundController)
