/*
 * Extends the shared Compose camera view model for barcode scanning. It pins orientation lock and FPS
 * limit to fixed values. It builds a frame handler only when
 * scannerWrapper yields a scanner. Every scan result is republished through shared flows: all
 * results go to scanningResults, and successful ones also go to arOverlayFlow, paired with their
 * frame.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class BarcodeScannerViewModelInternal(
    initialCameraModule: CameraModule = CameraModule.BACK,
    initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0, 10.0, 20.0, 30.0),
    defaultZoomFactor: Double = 1.0,
    initialTorchEnabled: Boolean = false,
    initialMinFocusDistanceLock: Boolean = false,
    initialTouchToFocusEnabled: Boolean = false,
    initialPinchToZoomEnabled: Boolean = true,
    initialSnapAnimationEnabled: Boolean = true,
    initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    scannerWrapper: Result<BarcodeScanner>,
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
    private val scannerWrapper = scannerWrapper

    private val flashAvailable = flashAvailable

    /**
     * This is null when scannerWrapper holds no scanner. In that case no result handler is
     * registered, and neither flow ever emits.
     */
    private val frameHandler: BarcodeScannerFrameHandler? = scannerWrapper.getOrNull()?.let {
        BarcodeScannerFrameHandler(it).apply {
            setScanningInterval(50)
        }
    }

    /**
     * With no replay and no extra buffer, emit waits until every current collector takes the
     * value. A value emitted while nothing is collecting is dropped.
     */
    internal val _scanningResults = MutableSharedFlow<Result<BarcodeScannerResult>>()
    val scanningResults: SharedFlow<Result<BarcodeScannerResult>> = _scanningResults

    internal val _arOverlayFlow = MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>()
    val arOverlayFlow: SharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>> = _arOverlayFlow

    /**
     * runBlocking blocks whichever thread calls this handler until collectors accept each
     * emission, so slow collectors hold up delivery of later results.
     */
    val handler = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
        runBlocking { _scanningResults.emit(result) }

        if (result is Result.Success) {
            val res = result.data
            runBlocking { _arOverlayFlow.emit(res to frame) }
        } else {
            runBlocking { _arOverlayFlow.resetReplayCache() }
        }

        false
    }

    fun getFrameHandler(): BarcodeScannerFrameHandler? {
        return frameHandler
    }

    /**
     * Property initializers and init blocks run in declaration order, so frameHandler and handler
     * are already set here. Moving this block above them would register an uninitialized handler.
     */
    init {
        frameHandler?.addResultHandler(handler)
    }
}
