/*
 * Builds a document-scanning camera view model by handing the camera settings to
 * GalleroComposeCameraViewModel, with orientation lock fixed to NONE, fpsLimit to 0 and live
 * resolution to AUTO. When a scanner is present, a DocumentScannerFrameHandler is built from it
 * and init registers handler on it. Each result that handler receives goes into two shared flows:
 * one carries every raw result, and the other carries either the detection with its frame or null.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui_v2.common.CameraFocusMode
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking

/** Internal implementation (do not use directly). */
internal class DocumentScannerViewModelInternal(
    initialCameraModule: CameraModule = CameraModule.BACK,
    initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    defaultZoomFactor: Double = 1.0,
    initialTorchEnabled: Boolean = false,
    initialFocusMode: CameraFocusMode = CameraFocusMode.CONTINUOUS_AUTOFOCUS,
    initialFocusLockDistance: Double = 0.0,
    initialTouchToFocusEnabled: Boolean = false,
    initialPinchToZoomEnabled: Boolean = true,
    initialSnapAnimationEnabled: Boolean = true,
    initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    scannerWrapper: Result<DocumentScanner>,
    flashAvailable: Boolean = true
) : GalleroComposeCameraViewModel(
    initialCameraModule = initialCameraModule,
    initialZoomSteps = initialZoomSteps,
    defaultZoomFactor = defaultZoomFactor,
    initialTorchEnabled = initialTorchEnabled,
    initialFocusMode = initialFocusMode,
    initialFocusLockDistance = initialFocusLockDistance,
    initialTouchToFocusEnabled = initialTouchToFocusEnabled,
    initialPinchToZoomEnabled = initialPinchToZoomEnabled,
    initialSnapAnimationEnabled = initialSnapAnimationEnabled,
    initialOrientationLockMode = OrientationLockMode.NONE,
    initialCameraPreviewMode = initialCameraPreviewMode,
    flashAvailable = flashAvailable,
    fpsLimit = 0,
    cameraLiveScannerResolution = CameraLiveScannerResolution.AUTO,
) {
    /**
     * Null when getOrNull gives null; in that case init registers nothing and neither flow ever
     * emits.
     */
    val frameHandler = scannerWrapper.getOrNull()?.let { DocumentScannerFrameHandler(it) }

    /**
     * Built with default settings, so there is no replay: collectors only see results emitted
     * after they subscribe.
     */
    private val _scanningResults = MutableSharedFlow<Result<DocumentDetectionResult>>()
    val scanningResults: SharedFlow<Result<DocumentDetectionResult>> = _scanningResults

    private val _arOverlayFlow = MutableSharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>?>()
    val arOverlayFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>?> = _arOverlayFlow

    /**
     * Each emit runs inside runBlocking, so the calling thread waits until every current
     * subscriber of the unbuffered flow has taken the value; with no subscribers, emit returns at
     * once. For each frame, scanningResults is emitted before arOverlayFlow.
     */
    val handler = DocumentScannerFrameHandler.ResultHandler { result, frame ->
        runBlocking { _scanningResults.emit(result) }
        if (result is Result.Success) {
            val res = (result as Result.Success<DocumentDetectionResult>).data
            runBlocking { _arOverlayFlow.emit(Pair(res, frame)) }
        } else {
            // Clears the overlay when no detection result is available
            runBlocking { _arOverlayFlow.emit(null) }
        }
        false
    }

    /**
     * Properties initialize in declaration order, so handler is already set here; moving this
     * block above handler would register an uninitialized value.
     */
    init {
        frameHandler?.addResultHandler(handler)
    }
}
