/*
 * Adds document detection to the shared camera view model. When a scanner is available, a frame
 * handler is built around it, and the init block attaches this class's result handler to it. Each
 * detection result goes to two shared flows: one carries every result, and the other carries the
 * detected document with its frame for the overlay, or null to clear it.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking

/**
 * Abstraction on top of the [GalleroComposeCameraViewModel] which is used
 * to add extra scanner functionality to the shared camera view model.
 */
class DocumentScannerViewModelInternal(
    initialCameraModule: CameraModule = CameraModule.BACK,
    initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    defaultZoomFactor: Double = 1.0,
    initialTorchEnabled: Boolean = false,
    initialMinFocusDistanceLock: Boolean = false,
    initialTouchToFocusEnabled: Boolean = false,
    initialPinchToZoomEnabled: Boolean = true,
    initialSnapAnimationEnabled: Boolean = true,
    initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    scannerWrapper: Result<DocumentScanner>,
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
        initialCameraPreviewMode = initialCameraPreviewMode,
        initialOrientationLockMode = OrientationLockMode.NONE,
        flashAvailable = flashAvailable,
        initialFpsLimit = 0,
    ) {
    /**
     * Null when the scanner Result holds no value; then no handler is attached and neither flow
     * ever emits.
     */
    val frameHandler: DocumentScannerFrameHandler? = scannerWrapper.getOrNull()?.let { scanner ->
        DocumentScannerFrameHandler(scanner)
    }

    /**
     * Made with no replay and no buffer, so a value emitted while nothing collects is dropped, and
     * emit waits until every active collector has taken it.
     */
    private val _scanningResults: MutableSharedFlow<Result<DocumentDetectionResult>> = MutableSharedFlow()
    val scanningResults: SharedFlow<Result<DocumentDetectionResult>> = _scanningResults

    private val _arOverlayFlow: MutableSharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>?> = MutableSharedFlow()
    val arOverlayFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>?> = _arOverlayFlow

    /**
     * Called for each processed frame. runBlocking lets this non-suspending callback call the
     * suspending emit, holding the caller's thread until slow collectors catch up.
     */
    val handler = DocumentScannerFrameHandler.ResultHandler { result, frame ->
        runBlocking {
            // Every result, success or failure, is emitted here before the overlay flow is
            // updated.
            _scanningResults.emit(result)
        }
        if (result is Result.Success) {
            runBlocking {
                _arOverlayFlow.emit(result.data to frame)
            }
        } else {
            // Clear the overlay when detection did not succeed
            runBlocking {
                _arOverlayFlow.emit(null)
            }
        }

        // The same value is returned for every frame, whatever the result.
        return@ResultHandler false
    }

    init {
        // This has to come after handler's declaration, since initializers run in source order and
        // handler would not yet be assigned before it.
        frameHandler?.addResultHandler(handler)
    }
}
