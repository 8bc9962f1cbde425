/*
 * Configures the shared camera view model for MRZ scanning, fixing orientation lock to none and
 * the frame-rate limit to zero, and passing the torch and snap-animation settings on as the base
 * class's flash settings. When the scanner result holds a scanner, it is wrapped in a frame
 * handler. A result handler registered in init forwards each scan result into a shared flow.
 * Property initializers run in declaration order, so both the frame handler and the result handler
 * exist before init links them.
 */
package io.gallero.sdk.ui_v2.mrz.screen

import io.gallero.common.Result
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class MrzScannerViewModelInternal(
    initialCameraModule: CameraModule = CameraModule.BACK,
    initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    defaultZoomFactor: Double = 1.0,
    initialTorchEnabled: Boolean = false,
    initialMinFocusDistanceLock: Boolean = false,
    initialTouchToFocusEnabled: Boolean = false,
    initialPinchToZoomEnabled: Boolean = true,
    initialSnapAnimationEnabled: Boolean = true,
    initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    scannerWrapper: Result<MrzScanner>,
    flashAvailable: Boolean = true,
) : GalleroComposeCameraViewModel(
    initialCameraModule = initialCameraModule,
    initialZoomSteps = initialZoomSteps,
    defaultZoomFactor = defaultZoomFactor,
    initialFlashEnabled = initialTorchEnabled,
    initialMinFocusDistanceLock = initialMinFocusDistanceLock,
    initialTouchToFocusEnabled = initialTouchToFocusEnabled,
    initialPinchToZoomEnabled = initialPinchToZoomEnabled,
    initialPlayFlashOnSnap = initialSnapAnimationEnabled,
    initialOrientationLockMode = OrientationLockMode.NONE,
    initialCameraPreviewMode = initialCameraPreviewMode,
    flashAvailable = flashAvailable,
    initialFpsLimit = 0,
) {

    /**
     * This is null when scannerWrapper holds no scanner, and then init registers nothing.
     */
    val frameHandler = scannerWrapper.getOrNull()?.let {
        MrzScannerFrameHandler(it)
    }

    /**
     * Default MutableSharedFlow settings give no replay and no buffer, so results emitted with no
     * active collector are dropped.
     */
    internal val _scanningResults = MutableSharedFlow<Result<MrzScannerResult>>()
    val scanningResults: SharedFlow<Result<MrzScannerResult>> = _scanningResults

    val handler = MrzScannerFrameHandler.ResultHandler { result, _ ->
        runBlocking {
            _scanningResults.emit(result)
        }
        return@ResultHandler false
    }


    /**
     * This must come after the handler property is declared; otherwise a null handler would be
     * registered.
     */
    init {
        frameHandler?.addResultHandler(handler)
    }

}
