/*
 * Feeds camera frames into a barcode scanner and republishes each scan result as shared flows for
 * the UI. It passes its camera settings to the base camera view model, with orientation lock fixed
 * to NONE and resolution AUTO. When the scanner result holds a scanner, it is wrapped in a frame
 * handler with a scanning interval of 50, and the result handler is registered on it in init. Each
 * result goes to scanningResults first, then to arOverlayFlow.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking

internal class BarcodeScannerViewModelInternal(
    private val initialCameraModule: CameraModule = CameraModule.BACK,
    private val initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0, 10.0, 20.0, 30.0),
    private val defaultZoomFactor: Double = 1.0,
    private val initialTorchEnabled: Boolean = false,
    private val initialMinFocusDistanceLock: Boolean = false,
    private val initialTouchToFocusEnabled: Boolean = false,
    private val initialPinchToZoomEnabled: Boolean = true,
    private val initialSnapAnimationEnabled: Boolean = true,
    private val initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    private val scannerWrapper: Result<BarcodeScanner>,
    private val flashAvailable: Boolean = true
) : GalleroComposeCameraViewModel(
    initialCameraModule,
    initialZoomSteps,
    defaultZoomFactor,
    initialTorchEnabled,
    initialMinFocusDistanceLock,
    initialTouchToFocusEnabled,
    initialPinchToZoomEnabled,
    initialSnapAnimationEnabled,
    OrientationLockMode.NONE,
    initialCameraPreviewMode,
    flashAvailable,
    0,
    CameraLiveScannerResolution.AUTO,
) {
    // Null when the scanner could not be created
    val frameHandler = scannerWrapper.getOrNull()?.let { BarcodeScannerFrameHandler(it) }?.apply { scanningInterval = 50 }

    /**
     * Both flows have no replay or buffer, so emit waits for active collectors, and a value
     * emitted while nobody collects is lost.
     */
    private val _scanningResults = MutableSharedFlow<Result<BarcodeScannerResult>>()
    val scanningResults: SharedFlow<Result<BarcodeScannerResult>> = _scanningResults

    private val _arOverlayFlow = MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame?>?>()
    val arOverlayFlow: SharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame?>?> = _arOverlayFlow

    /**
     * runBlocking holds the thread that delivers the result until both emits finish, so slow
     * collectors delay the return.
     */
    val handler = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
        runBlocking { _scanningResults.emit(result) }
        // A result that is not a success sends null, so overlay collectors never keep receiving
        // the previous pair.
        when (result) {
            is Result.Success -> runBlocking { _arOverlayFlow.emit(result.data to frame) }
            else -> runBlocking { _arOverlayFlow.emit(null) }
        }

        // Leave the frame to the other result handlers
        return@ResultHandler false
    }

    /**
     * Runs after the property initializers, so handler is already set; with no scanner nothing is
     * registered and neither flow ever emits.
     */
    init {
        frameHandler?.addResultHandler(handler)
    }
}
