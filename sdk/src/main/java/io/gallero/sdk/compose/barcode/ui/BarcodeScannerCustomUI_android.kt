package io.gallero.sdk.compose.barcode.ui

import androidx.annotation.FloatRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.compose.barcode.ArOverlayConfiguration
import io.gallero.sdk.compose.barcode.CameraZoomRange
import io.gallero.sdk.compose.barcode.FinderViewConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.toCommonBarcodeItem
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonFailure

/**
 * A composable barcode scanner UI with customizable settings.
 *
 * This composable function provides a barcode scanner UI with various configuration options
 * such as detection, flash, zoom, and scanner configuration.
 * It also supports real-time barcode detection and tap callbacks, as well as reporting errors.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param detectionEnabled Whether barcode detection is enabled.
 * @param flashEnabled Whether the flash is enabled.
 * @param cameraZoomFactor The zoom factor for the camera.
 * @param cameraZoomRange The range for camera zoom.
 * @param cameraModule The camera module to use for scanning.
 * @param minFocusDistanceLock Whether to lock the minimum focus distance.
 * @param touchToFocusEnabled Whether touch-to-focus is enabled.
 * @param scannerConfiguration Configuration for the barcode scanner.
 * @param arOverlayConfiguration Configuration for the AR overlay.
 * @param finderConfiguration Configuration for the finder.
 * @param cameraLiveScannerResolution Resolution for the live camera preview and scanning.
 * @param hardwareButtonsEnabled Whether hardware buttons are enabled.
 * @param onBarcodesDetected Callback triggered when barcodes are detected.
 * @param onBarcodeTap Callback triggered when a barcode is tapped.
 * @param onError Callback triggered when an error occurs.
 */
@Composable
fun BarcodeScannerCustomUI(
    modifier: Modifier,
    detectionEnabled: Boolean = true,
    flashEnabled: Boolean = false,
    @FloatRange(from = .0, to = 1.0) cameraZoomFactor: Float = 0f,
    cameraZoomRange: CameraZoomRange? = CameraZoomRange(),
    cameraModule: CameraModule? = CameraModule.BACK,
    minFocusDistanceLock: Boolean = false,
    touchToFocusEnabled: Boolean = true,
    scannerConfiguration: BarcodeScannerConfiguration? = BarcodeScannerConfiguration(),
    arOverlayConfiguration: ArOverlayConfiguration? = ArOverlayConfiguration(),
    finderConfiguration: FinderViewConfiguration? = FinderViewConfiguration(),
    cameraLiveScannerResolution: CameraLiveScannerResolution? = CameraLiveScannerResolution.FULL_HD,
    hardwareButtonsEnabled: Boolean = true,
    onBarcodesDetected: ((List<BarcodeItem>) -> Unit)? = null,
    onBarcodeTap: ((BarcodeItem, Boolean) -> Unit)? = null,
    onError: ((Result.Failure) -> Unit)? = null,
) {
    val context = LocalContext.current

    // The view and its callbacks are built only once, so they read these holders' .value to see
    // the latest parameters and lambdas without the view being rebuilt.
    val currentFlashEnabled = rememberUpdatedState(flashEnabled)
    val currentCameraZoomFactor = rememberUpdatedState(cameraZoomFactor)
    val currentCameraZoomRange = rememberUpdatedState(cameraZoomRange)
    val currentDetectionEnabled = rememberUpdatedState(detectionEnabled)
    val currentArOverlayConfiguration = rememberUpdatedState(arOverlayConfiguration)
    val currentOnBarcodesDetected = rememberUpdatedState(onBarcodesDetected)
    val currentOnBarcodeTap = rememberUpdatedState(onBarcodeTap)
    val currentOnError = rememberUpdatedState(onError)
    // Creation can fail. The result is kept so the failure can be reported once from the effect
    // below.
    val barcodeScanner = remember {
        GalleroSDK.native.createBarcodeScanner()
    }
    val barcodeHighlights = remember { mutableStateListOf<String>() }

    // The scanner is remembered without keys, so this view is also created once per composition.
    val barcodeScannerView = remember(barcodeScanner) {
        // No view is created when the scanner could not be created.
        barcodeScanner.getOrNull()?.let { scanner ->
            /**
             * Create a barcode scanner view with the initial settings.
             */
            BarcodeScannerView(context).apply {
                // The scanning interval is set to 0 before the camera and scanning behavior are
                // initialised.
                viewController.barcodeScanningInterval = 0
                initCamera()
                initScanningBehavior(
                    barcodeScanner = scanner,
                    resultHandler = { result, _ ->
                        result
                            .onSuccess {
                                // Invoke, if barcodes are found and detection is enabled.
                                if (it.barcodes.isNotEmpty() && currentDetectionEnabled.value) {
                                    // Converted to the common item type before it leaves the view
                                    // callback.
                                    val items = it.barcodes.map { barcode -> barcode.toCommonBarcodeItem() }
                                    currentOnBarcodesDetected.value?.invoke(items)
                                }
                            }
                            .onFailure {
                                // Report the error.
                                currentOnError.value?.invoke(it.toCommonFailure())
                            }

                        // Continue scanning.
                        return@initScanningBehavior false
                    },
                    callback = ScannerViewCallback(
                        barcodeScannerView = this,
                        latestCameraZoomRangeState = currentCameraZoomRange,
                        latestError = currentOnError,
                        latestCameraZoomFactorState = currentCameraZoomFactor,
                        latestFlashEnabledState = currentFlashEnabled,
                        latestDetectionEnabledState = currentDetectionEnabled,
                        highlightedBarcodeItems = barcodeHighlights,
                        latestBarcodeTap = currentOnBarcodeTap
                    )
                )
            }
        }
    }

    // Report a failure to create the barcode scanner.
    LaunchedEffect(barcodeScanner) {
        // Runs once per scanner instance. On failure no view exists, so this is the only error
        // reported.
        barcodeScanner.onFailure {
            currentOnError.value?.invoke(it.toCommonFailure())
        }
    }

    // Observe the state of the AR overlay and redraw the UI when it changes.
    LaunchedEffect(arOverlayConfiguration) {
        // Passes both the new value and the state holder, so later updates can read the latest
        // configuration.
        barcodeScannerView?.applyArOverlayConfiguration(
            arOverlayConfiguration = arOverlayConfiguration,
            currentArOverlayConfiguration = currentArOverlayConfiguration,
            barcodeHighlights = barcodeHighlights,
        )
    }

    // Observe the scanner configuration and re-initialize the scanning behavior when there is a change.
    LaunchedEffect(scannerConfiguration) {
        // Runs even when no view exists, because it acts on the scanner result and not on the
        // view.
        barcodeScanner.applyScannerConfiguration(
            scannerConfiguration = scannerConfiguration,
            currentOnError = currentOnError,
        )
    }

    // Observe and update the flash (torch) usage.
    LaunchedEffect(flashEnabled) {
        barcodeScannerView?.applyFlashEnabled(flashEnabled)
    }

    // Observe and update the barcode detection.
    LaunchedEffect(detectionEnabled) {
        barcodeScannerView?.applyDetectionEnabled(detectionEnabled)
    }

    // Observe and update the minimum focus distance.
    LaunchedEffect(minFocusDistanceLock) {
        barcodeScannerView?.applyMinFocusDistanceLock(minFocusDistanceLock)
    }

    // Observe and update the touch-to-focus option.
    LaunchedEffect(touchToFocusEnabled) {
        barcodeScannerView?.applyTouchToFocus(touchToFocusEnabled)
    }

    // Observe and update the camera module.
    LaunchedEffect(cameraModule) {
        barcodeScannerView?.applyCameraModule(cameraModule)
    }

    // Observe and update the camera's zoom ratio.
    LaunchedEffect(cameraZoomFactor, cameraZoomRange) {
        // A null range skips zoom entirely, so the zoom factor is then ignored too. The range is
        // set before the ratio so the ratio lands inside the new range.
        cameraZoomRange?.let { range ->
            setPhysicalZoomRange(barcodeScannerView, range, currentOnError.value)
            // The error callback is read at launch. A later change to onError alone does not
            // restart this effect.
            setPhysicalZoomRatio(barcodeScannerView, cameraZoomFactor, range, currentOnError.value)
        }
    }

    // Observe and update the finder view configuration.
    LaunchedEffect(finderConfiguration) {
        finderConfiguration?.let { barcodeScannerView?.applyFinderConfiguration(it) }
    }

    // Observe and update the camera live preview and scanning resolution.
    LaunchedEffect(cameraLiveScannerResolution) {
        cameraLiveScannerResolution?.let { barcodeScannerView?.applyCameraLiveScannerResolution(it) }
    }

    // When the scanner could not be created, nothing is rendered.
    barcodeScannerView?.let { view ->
        AndroidView(
            factory = { view },
            modifier = modifier
        )
    }

    // Disposal is tied to the single view instance and runs when the composable leaves the
    // composition.
    DisposableEffect(barcodeScannerView) {
        // Handle cleanup when the composable is removed from the composition tree
        onDispose {
            barcodeScannerView?.let {
                disposeBarcodeScanner(barcodeScannerView = it)
            }
        }
    }
}

/**
 * Applies the zoom ratio to the camera, based on the provided zoom factor and range.
 *
 * @param cameraZoomFactor A value between 0.0 and 1.0 representing the zoom level.
 * @param cameraZoomRange The range for camera zoom.
 */
internal fun setPhysicalZoomRatio(
    scannerView: BarcodeScannerView?,
    cameraZoomFactor: Float,
    cameraZoomRange: CameraZoomRange,
    latestError: ((Result.Failure) -> Unit)?,
) {
    val minPhysicalZoom = cameraZoomRange.minZoom.toFloat()
    val maxPhysicalZoom = cameraZoomRange.maxZoom.toFloat()
    try {
        scannerView?.cameraConfiguration?.setPhysicalZoomRatio(
            cameraZoomFactor * (maxPhysicalZoom - minPhysicalZoom) + minPhysicalZoom
        )
    } catch (exception: Exception) {
        // Exceptions are reported through the callback and not rethrown into the effect. The
        // callback is the one current when the effect started.
        latestError?.invoke(Result.Failure(exception))
    }
}

/**
 * Sets the physical zoom range for the camera.
 *
 * @param cameraZoomRange The minimum and maximum camera zoom range.
 */
internal fun setPhysicalZoomRange(
    scannerView: BarcodeScannerView?,
    cameraZoomRange: CameraZoomRange,
    latestError: ((Result.Failure) -> Unit)?,
) {
    // A null view or camera configuration skips the call silently, with no error reported.
    try {
        scannerView?.cameraConfiguration?.setPhysicalZoomRange(
            ZoomRange(
                minZoomRatio = cameraZoomRange.minZoom.toFloat(),
                maxZoomRatio = cameraZoomRange.maxZoom.toFloat()
            )
        )
    } catch (exception: Exception) {
        // Report the error.
        latestError?.invoke(Result.Failure(exception))
    }
}
