package io.gallero.sdk.ui_v2.barcode.components

import android.content.pm.PackageManager
import androidx.annotation.FloatRange
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.ZoomCameraValue
import io.gallero.sdk.ui_v2.common.camera.rememberCameraPermissionGranted
import io.gallero.sdk.ui_v2.common.camera.toCameraFinderConfiguration
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import kotlinx.coroutines.flow.SharedFlow

/**
 * Barcode Scanner Component.
 *
 * @param modifier Modifier
 * @param cameraEnabled true if camera is enabled and active.
 * @param cameraModule select which camera module should be used. Defaults to "back"
 * @param cameraPreviewMode to see how CameraPreview would crop the view. Defaults to "Fill in"
 * @param minFocusDistanceLock If the camera is locked at a distance suitable for scanning barcodes.
 * @param touchToFocusEnabled If the touch to focus feature is enabled. Defaults to false.
 * @param torchEnabled If torch was enabled or not.
 * @param zoomLevel Camera zoom value. Minimum is 1x, maximum 30x.
 * @param barcodeScanningEnabled Camera frames are analyzed only if set to true. Scanning results are passed into [onBarcodeScanningResult].
 * @param finderConfiguration Finder configuration passed to the camera preview.
 * @param arPolygonView Composable for augmented reality barcode overlay
 * @param permissionView Composable for missing permission handling (Composable is called, when no camera permission has been granted by the user).
 * @param barcodeScannerCreator Creates the barcode scanner; invoked once when the view model is created.
 * @param onBarcodeScanningResult Called with each scanning result.
 */
@ExperimentalCamera2Interop
@Composable
public fun BarcodeScannerCustomUIInternal(
    modifier: Modifier = Modifier,
    cameraEnabled: Boolean = true,
    cameraModule: CameraModule? = CameraModule.BACK,
    cameraPreviewMode: CameraPreviewMode? = CameraPreviewMode.FILL_IN,
    minFocusDistanceLock: Boolean = false,
    touchToFocusEnabled: Boolean = false,
    torchEnabled: Boolean = false,
    @FloatRange(from = 1.0, to = 30.0) zoomLevel: Float = 1f,
    barcodeScanningEnabled: Boolean = true,
    finderConfiguration: FinderConfiguration? = FinderConfiguration(),
    arPolygonView: (@Composable (SharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>) -> Unit)? = {},
    permissionView: (@Composable () -> Unit)? = {},
    barcodeScannerCreator: () -> Result<BarcodeScanner> = { throw IllegalStateException("Unknown BarcodeScanner") },
    onBarcodeScanningResult: ((Result<BarcodeScannerResult>) -> Unit)? = {},
) {
    val context = LocalContext.current
    // Built only on the first composition, since remember has no keys. Later changes to
    // cameraModule or barcodeScannerCreator are ignored, and the provider runs once. Every other
    // parameter is pushed into the view model by InitCameraValueStateListeners.
    val viewModel = remember {
        BarcodeScannerViewModelInternal(
            initialCameraModule = cameraModule ?: CameraModule.BACK,
            defaultZoomFactor = zoomLevel.toDouble(),
            initialTorchEnabled = torchEnabled,
            scannerWrapper = barcodeScannerCreator(),
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            initialCameraPreviewMode = cameraPreviewMode ?: CameraPreviewMode.FILL_IN,
            initialTouchToFocusEnabled = touchToFocusEnabled,
            initialMinFocusDistanceLock = minFocusDistanceLock,
        )
    }

    val currentBarcodeScanningEnabled = rememberUpdatedState(barcodeScanningEnabled)
    val currentOnBarcodeScanningResult = rememberUpdatedState(onBarcodeScanningResult)

    // Keyed on Unit, so collection starts once and runs until this composable leaves composition.
    LaunchedEffect(Unit) {
        viewModel.scanningResults.collect { result ->
            if (currentBarcodeScanningEnabled.value) {
                // Results that arrive while scanning is disabled are dropped, not queued for
                // later.
                currentOnBarcodeScanningResult.value?.invoke(result)
            }
        }
    }

    InitCameraValueStateListeners(
        zoomLevel = zoomLevel,
        viewModel = viewModel,
        torchEnabled = torchEnabled,
        cameraPreviewMode = cameraPreviewMode,
        touchToFocusEnabled = touchToFocusEnabled,
        barcodeScanningEnabled = barcodeScanningEnabled,
        minFocusDistanceLock = minFocusDistanceLock,
    )

    // True when rendered by a tooling preview rather than on a device, so no frame handler is
    // attached.
    val isInPreviewMode = LocalInspectionMode.current

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        val isPermissionGranted = rememberCameraPermissionGranted(viewModel)

        if (isPermissionGranted) {
            // With permission granted but the camera disabled, the Box stays empty.
            if (cameraEnabled) {
                GalleroComposeCamera(
                    modifier = Modifier.fillMaxSize(),
                    viewModel = viewModel,
                    cameraBackgroundColor = Color.Black,
                    finderConfiguration = finderConfiguration?.toCameraFinderConfiguration(),
                    onViewCreated = { camera ->
                        // Re-add FrameHandler
                        if (!isInPreviewMode) {
                            // Removing before adding means this handler is registered once, even
                            // when the callback runs again for the same camera. The step is
                            // skipped in inspection mode, and nothing happens while frameHandler
                            // is null.
                            viewModel.getFrameHandler()?.let { frameHandler ->
                                camera.removeFrameHandler(frameHandler)
                                camera.addFrameHandler(frameHandler)
                            }
                        }
                    }
                )
                // Drawn over the camera preview, fed with the view model's successful results.
                arPolygonView?.invoke(viewModel.arOverlayFlow)
            }
        } else {
            // Shown instead of the camera whenever permission is not granted.
            permissionView?.invoke()
        }
    }
}

/**
 * Each effect is keyed on its own value, so only the setting that changed is written again. All of
 * them also run on the first composition, which repeats the values the constructor received.
 */
@Composable
private fun InitCameraValueStateListeners(
    zoomLevel: Float,
    viewModel: BarcodeScannerViewModelInternal,
    torchEnabled: Boolean,
    cameraPreviewMode: CameraPreviewMode?,
    touchToFocusEnabled: Boolean,
    barcodeScanningEnabled: Boolean,
    minFocusDistanceLock: Boolean,
) {
    LaunchedEffect(
        zoomLevel,
    ) {
        // applyValue = true asks the camera to use the new zoom factor. The constructor received the
        // same level converted to Double.
        viewModel.zoomState.value = ZoomCameraValue(
            zoomFactor = zoomLevel,
            applyValue = true,
        )
    }

    LaunchedEffect(
        torchEnabled,
    ) {
        viewModel.flashEnabled.value = torchEnabled
    }

    // CameraPreviewMode
    LaunchedEffect(
        cameraPreviewMode,
    ) {
        viewModel.cameraPreviewMode.value = cameraPreviewMode ?: CameraPreviewMode.FILL_IN
    }

    // TouchToFocus
    LaunchedEffect(
        touchToFocusEnabled,
    ) {
        viewModel.touchToFocusEnabled.value = touchToFocusEnabled
    }

    // BarcodeScanningEnabled
    LaunchedEffect(
        barcodeScanningEnabled,
    ) {
        // This is a no-op when frameHandler is null. It is not retried until
        // barcodeScanningEnabled changes.
        viewModel.getFrameHandler()?.isEnabled = barcodeScanningEnabled
    }

    // MinFocusDistanceLock
    LaunchedEffect(
        minFocusDistanceLock,
    ) {
        viewModel.minFocusDistanceLock.value = minFocusDistanceLock
    }
}
