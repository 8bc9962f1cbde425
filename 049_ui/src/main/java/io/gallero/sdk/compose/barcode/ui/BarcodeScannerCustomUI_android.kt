/*
 * Embeds the SDK's Android barcode scanner view in Jetpack Compose and connects it to the
 * composable's parameters and callbacks. The composable creates a native barcode scanner once and
 * builds a BarcodeScannerView around it. Each scan result is turned into common BarcodeItem values
 * for onBarcodesDetected, and failures go to onError. The scanning callbacks read parameters
 * through rememberUpdatedState holders, so the long-lived view always sees current values without
 * being rebuilt. Camera, finder, overlay and detection settings are pushed to the view by
 * LaunchedEffects keyed on the parameters they use, and the preview is stopped when the view
 * leaves composition.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.annotation.FloatRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import io.gallero.common.Result.OperationCanceledError
import io.gallero.common.Result.Success
import io.gallero.common.Result.UnknownError
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.compose.barcode.ArOverlayConfiguration
import io.gallero.sdk.compose.barcode.CameraZoomRange
import io.gallero.sdk.compose.barcode.FinderViewConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.rgbaHexColor
import io.gallero.sdk.compose.barcode.utils.extensions.toCommonBarcodeItem
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toCommonFailure
import io.gallero.sdk.ui.camera.GalleroCameraContainerView

/**
 * Android actual of the shared composable. If the native scanner cannot be created, nothing is
 * drawn and every settings effect finds a null view and does nothing.
 */
@Composable
actual fun BarcodeScannerCustomUI(
    modifier: Modifier,
    detectionEnabled: Boolean,
    flashEnabled: Boolean,
    @FloatRange(from = 0.0, to = 1.0) cameraZoomFactor: Float,
    cameraZoomRange: CameraZoomRange?,
    cameraModule: CameraModule?,
    minFocusDistanceLock: Boolean,
    touchToFocusEnabled: Boolean,
    scannerConfiguration: BarcodeScannerConfiguration?,
    arOverlayConfiguration: ArOverlayConfiguration?,
    finderConfiguration: FinderViewConfiguration?,
    cameraLiveScannerResolution: CameraLiveScannerResolution?,
    hardwareButtonsEnabled: Boolean,
    onBarcodesDetected: ((List<BarcodeItem>) -> Unit)?,
    onBarcodeTap: ((BarcodeItem, Boolean) -> Unit)?,
    onError: ((Result.Failure) -> Unit)?
) {

    val context = LocalContext.current

    // Always use the latest values inside the scanning callbacks
    val latestFlashEnabledState = rememberUpdatedState(flashEnabled)
    val latestCameraZoomFactorState = rememberUpdatedState(cameraZoomFactor)
    val latestCameraZoomRangeState = rememberUpdatedState(cameraZoomRange)
    val latestDetectionEnabledState = rememberUpdatedState(detectionEnabled)
    val latestArOverlayConfigurationState = rememberUpdatedState(arOverlayConfiguration)
    val latestBarcodesDetectedState = rememberUpdatedState(onBarcodesDetected)
    val latestBarcodeTapState = rememberUpdatedState(onBarcodeTap)
    val latestErrorState = rememberUpdatedState(onError)

    // Created only on first composition. The result can hold a failure, which is why the view
    // below is built through getOrNull and may be null.
    val barcodeScannerResult = remember {
        GalleroSDK.native.createBarcodeScanner()
    }

    // Snapshot-aware set shared by the tap callback and the AR overlay effect, so both work on the
    // same highlighted items.
    val highlightedBarcodeItems = remember { mutableStateSetOf<BarcodeItem>() }

    // Keyed on a value that is itself remembered once, so the view is built a single time per
    // composition lifetime and is null when scanner creation failed.
    val scannerView = remember(barcodeScannerResult) {
        barcodeScannerResult.getOrNull()?.let { barcodeScanner ->

            val barcodeHudView =
                BarcodeScannerView(context).apply {
                    // Scan every frame without waiting between scans
                    viewController.setBarcodeScanningInterval(0)
                    initCamera()
                    initScanningBehavior(
                        barcodeScanner = barcodeScanner,
                        isImmediateScanCallback = { result, _ ->

                            val handledResult = if (result is Success) {
                                // Only the success branch is guarded, so an exception from the
                                // barcode conversion or from the user's detection callback becomes
                                // a failure instead of escaping into the scanner.
                                try {
                                    val barcodeRecognizerResult = result.data

                                    // Frames with no barcodes, or any frame while detection is
                                    // disabled, skip the callback. The original result is still
                                    // passed on unchanged.
                                    if (barcodeRecognizerResult.barcodes.isNotEmpty() &&
                                        latestDetectionEnabledState.value) {

                                        val barcodeEntries =
                                            barcodeRecognizerResult.barcodes.map {
                                                it.toCommonBarcodeItem()
                                            }

                                        // Reads the holder at call time, so a lambda passed in a
                                        // later recomposition is the one invoked.
                                        latestBarcodesDetectedState.value?.invoke(barcodeEntries)
                                    }
                                    result
                                } catch (e: io.gallero.common.Result.Failure) {
                                    // Failures that are themselves thrown are kept as they are, so
                                    // their specific type reaches the error callback.
                                    e
                                } catch (e: Throwable) {
                                    // When the exception carries no message, the fixed text is
                                    // used instead.
                                    UnknownError(e.message ?: "Unknown error")
                                }
                            } else {
                                result
                            }

                            if (handledResult is io.gallero.common.Result.Failure &&
                                handledResult !is OperationCanceledError) {
                                // Cancelled operations are excluded, so stopping a scan is not
                                // reported to onError as an error.
                                try {
                                    latestErrorState.value?.invoke(handledResult.toCommonFailure())
                                } catch (e: Throwable) {
                                    // Errors thrown by the error callback are ignored
                                }
                            }

                            false
                        },
                        scannerViewCallback = scannerViewCallback(
                            this,
                            latestCameraZoomRangeState,
                            latestErrorState,
                            latestCameraZoomFactorState,
                            latestFlashEnabledState,
                            latestDetectionEnabledState,
                            highlightedBarcodeItems,
                            latestBarcodeTapState
                        ),
                    )
                }

            barcodeHudView
        }
    }
    // The key never changes after the first composition, so this runs once with the remembered
    // creation result and the latest error callback holder.
    LaunchedEffect(barcodeScannerResult) {
        barcodeScannerEffect(
            barcodeScannerResult = barcodeScannerResult,
            latestError = latestErrorState
        )
    }
    // Restarts whenever the overlay configuration changes. It receives both the new value and the
    // holder, plus the shared highlighted set.
    LaunchedEffect(arOverlayConfiguration) {
        arOverlayEffect(
            scannerView = scannerView,
            arOverlayConfiguration = arOverlayConfiguration,
            latestArOverlayConfigurationState = latestArOverlayConfigurationState,
            highlightedBarcodeItems = highlightedBarcodeItems
        )
    }
    LaunchedEffect(scannerConfiguration) {
        scannerConfigurationEffect(
            barcodeScannerResult = barcodeScannerResult,
            configuration = scannerConfiguration,
            latestError = latestErrorState,
        )
    }
    LaunchedEffect(flashEnabled) {
        flashEffect(
            scannerView = scannerView,
            flashEnabled = flashEnabled,
        )
    }
    LaunchedEffect(detectionEnabled) {
        detectionEffect(
            scannerView = scannerView,
            detectionEnabled = detectionEnabled,
        )
    }
    LaunchedEffect(minFocusDistanceLock) {
        focusDistanceLockEffect(
            scannerView = scannerView,
            minFocusDistanceLock = minFocusDistanceLock
        )
    }

    LaunchedEffect(touchToFocusEnabled) {
        touchToFocusEffect(
            scannerView = scannerView,
            touchToFocusEnabled = touchToFocusEnabled
        )
    }

    LaunchedEffect(cameraModule) {
        cameraModuleEffect(
            cameraModule = cameraModule,
            scannerView = scannerView
        )
    }

    // Keyed on both inputs, because the ratio depends on the factor and on the range bounds. The
    // error callback is captured by value at launch, not through its holder.
    LaunchedEffect(cameraZoomFactor, cameraZoomRange) {
        setPhysicalZoomRatio(
            scannerView = scannerView,
            cameraZoomFactor = cameraZoomFactor,
            cameraZoomRange = cameraZoomRange,
            latestError = latestErrorState.value
        )
    }
    // Runs alongside the ratio effect whenever the range changes, so the camera's allowed zoom
    // range and the mapped ratio are both refreshed.
    LaunchedEffect(cameraZoomRange) {
        setPhysicalZoomRange(
            scannerView = scannerView,
            cameraZoomRange = cameraZoomRange,
            latestError = latestErrorState.value
        )
    }

    // Applies every finder setting in one pass. The aspect ratio is passed as a single-item list,
    // and insets are truncated to whole numbers, for example 12.7 becomes 12.
    LaunchedEffect(finderConfiguration) {
        scannerView?.finderViewController?.let {
            val configuration = finderConfiguration!!
            it.setFinderEnabled(configuration.enabled)
            it.setStrokeWidth(configuration.lineWidth)
            it.setStrokeColor(configuration.lineColor.rgbaHexColor())
            it.setOverlayColor(configuration.backgroundColor.rgbaHexColor())
            it.setRequiredAspectRatios(
                listOf(
                    AspectRatio(
                        configuration.aspectRatio.width,
                        configuration.aspectRatio.height
                    )
                )
            )
            it.setFinderInset(
                configuration.insets.left.toInt(),
                configuration.insets.top.toInt(),
                configuration.insets.right.toInt(),
                configuration.insets.bottom.toInt()
            )
        }
    }
    LaunchedEffect(cameraLiveScannerResolution) {
        // The camera container is looked up by id inside the scanner view, and nothing happens if
        // it is not found. The common resolution is converted to the Android type by a JSON
        // round-trip.
        scannerView?.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)?.setLiveScannerResolution(
            io.gallero.sdk.ui.camera.CameraLiveScannerResolution.fromJson(
                cameraLiveScannerResolution!!.toJson().content
            )
        )
    }

    // The view only exists if the barcode scanner could be created
    if (scannerView != null) {
        // The factory returns the remembered instance, so the same view is reused rather than
        // created again by AndroidView.
        AndroidView(
            factory = { scannerView },
            modifier = modifier,
        )
    }

    // Keyed on the view, so the preview stops when the composable leaves composition or if a
    // different view instance ever replaces it.
    DisposableEffect(scannerView) {
        onDispose {
            scannerView?.viewController?.stopPreview()
        }
    }
}

/**
 * Maps a normalized zoom factor onto the configured zoom range and applies it as the physical zoom
 * ratio. Exceptions raised by the camera configuration are reported through the given error
 * callback instead of being thrown.
 */
private fun setPhysicalZoomRatio(
    scannerView: BarcodeScannerView?,
    cameraZoomFactor: Float,
    cameraZoomRange: CameraZoomRange?,
    latestError: ((Result.Failure) -> Unit)?
) {
    val minZoom = cameraZoomRange!!.minZoom.toFloat()
    val maxZoom = cameraZoomRange.maxZoom.toFloat()
    try {
        // Linear interpolation: with minZoom 1, maxZoom 5 and factor 0.25 the ratio is 1 + 0.25 ×
        // 4 = 2.0. A factor of 0 gives minZoom and a factor of 1 gives maxZoom.
        scannerView?.cameraConfiguration?.physicalZoomRatio = minZoom + cameraZoomFactor * (maxZoom - minZoom)
    } catch (t: Exception) {
        latestError?.invoke(Result.Failure(t))
    }
}

/**
 * Pushes the zoom range bounds, converted to Float, to the camera configuration. Exceptions from
 * the setter are reported through the error callback.
 */
private fun setPhysicalZoomRange(
    scannerView: BarcodeScannerView?,
    cameraZoomRange: CameraZoomRange?,
    latestError: ((Result.Failure) -> Unit)?
) {
    try {
        scannerView?.cameraConfiguration?.physicalZoomRange = ZoomRange(
            min = cameraZoomRange!!.minZoom.toFloat(),
            max = cameraZoomRange.maxZoom.toFloat()
        )
    } catch (t: Exception) {
        latestError?.invoke(Result.Failure(t))
    }
}
