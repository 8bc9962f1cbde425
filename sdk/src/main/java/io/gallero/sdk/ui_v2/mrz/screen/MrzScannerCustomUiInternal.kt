/*
 * Shows the camera preview with a finder and streams MRZ results from it to the caller. One view
 * model, created on first composition, owns the camera state and the frame handler. Keyed effects
 * copy each later parameter change into its states, and one effect collects its result flow
 * through a collector built with the current scanning flag. The frame handler is attached when the
 * camera view is created, and the camera is composed only after the permission check passes.
 */
package io.gallero.sdk.ui_v2.mrz.screen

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
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.ZoomCameraValue
import io.gallero.sdk.ui_v2.common.camera.rememberCameraPermissionGranted
import io.gallero.sdk.ui_v2.common.camera.toCameraFinderConfiguration
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration

/**
 * MRZ Scanner Component (written from its caller, `MrzScannerCustomUI`, in the form of the barcode one): the Compose
 * camera with the finder, scanning each frame with the scanner that [createMrzScannerShared] creates (once, with the
 * view model) and handing each result to [onMrzScanningResult] while [mrzScanningEnabled]. Without the camera
 * permission, [permissionView] is shown instead of the camera.
 */
@ExperimentalCamera2Interop
@Composable
internal fun MrzScannerCustomUIInternal(
    modifier: Modifier = Modifier,
    cameraEnabled: Boolean = true,
    cameraModule: CameraModule = CameraModule.BACK,
    cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    minFocusDistanceLock: Boolean = false,
    touchToFocusEnabled: Boolean = false,
    torchEnabled: Boolean = false,
    @FloatRange(from = 1.0, to = 5.0) zoomLevel: Float = 1f,
    mrzScanningEnabled: Boolean = true,
    finderConfiguration: FinderConfiguration = FinderConfiguration(),
    permissionView: @Composable () -> Unit = {},
    createMrzScannerShared: () -> Result<MrzScanner> = MrzScannerProviderMissing,
    onMrzScanningResult: (Result<MrzScannerResult>) -> Unit = {},
) {
    val context = LocalContext.current
    // Made on the first composition only; the other parameters reach it through the effects below.
    val viewModel = remember {
        // createMrzScannerShared runs only here, so its Result, success or failure, reaches the
        // view model once and is not requested again on recomposition.
        MrzScannerViewModelInternal(
            initialCameraModule = cameraModule,
            defaultZoomFactor = zoomLevel.toDouble(),
            initialTorchEnabled = torchEnabled,
            initialMinFocusDistanceLock = minFocusDistanceLock,
            initialTouchToFocusEnabled = touchToFocusEnabled,
            initialCameraPreviewMode = cameraPreviewMode,
            scannerWrapper = createMrzScannerShared(),
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        )
    }

    // Holds the newest callback, so a caller that passes a fresh lambda on each recomposition is
    // still reached without restarting the collection below.
    val onResult = rememberUpdatedState(onMrzScanningResult)
    // Keyed on the scanning flag: a change cancels the running collection and starts a new one
    // whose collector is built with the new value.
    LaunchedEffect(mrzScanningEnabled) {
        viewModel.scanningResults.collect(MrzScanningResultCollector(mrzScanningEnabled) { onResult.value(it) })
    }
    // Like the effects below, this also runs on first composition, so the initial zoom is applied
    // again through zoomState with applyValue set, after defaultZoomFactor.
    LaunchedEffect(zoomLevel) { viewModel.zoomState.value = ZoomCameraValue(zoomFactor = zoomLevel, applyValue = true) }
    LaunchedEffect(torchEnabled) { viewModel.flashEnabled.value = torchEnabled }
    LaunchedEffect(cameraPreviewMode) { viewModel.cameraPreviewMode.value = cameraPreviewMode }
    LaunchedEffect(touchToFocusEnabled) { viewModel.touchToFocusEnabled.value = touchToFocusEnabled }
    LaunchedEffect(minFocusDistanceLock) { viewModel.minFocusDistanceLock.value = minFocusDistanceLock }
    // With a null frameHandler this does nothing.
    LaunchedEffect(mrzScanningEnabled) { viewModel.frameHandler?.isEnabled = mrzScanningEnabled }

    // True while the composable is rendered by the IDE preview tooling rather than on a device.
    val isInPreviewMode = LocalInspectionMode.current

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Without the permission, permissionView takes the camera's place.
        if (rememberCameraPermissionGranted(viewModel)) {
            // With the permission granted but cameraEnabled false, the Box stays empty.
            if (cameraEnabled) {
                GalleroComposeCamera(
                    modifier = Modifier.fillMaxSize(),
                    viewModel = viewModel,
                    cameraBackgroundColor = Color.Black,
                    finderConfiguration = finderConfiguration.toCameraFinderConfiguration(),
                    onViewCreated = { camera ->
                        if (!isInPreviewMode) {
                            // Removing before adding keeps this handler registered only once if
                            // onViewCreated runs again. In inspection mode no handler is attached,
                            // so previews do no scanning.
                            viewModel.frameHandler?.let { frameHandler ->
                                camera.removeFrameHandler(frameHandler)
                                camera.addFrameHandler(frameHandler)
                            }
                        }
                    }
                )
            }
        } else {
            permissionView()
        }
    }
}
