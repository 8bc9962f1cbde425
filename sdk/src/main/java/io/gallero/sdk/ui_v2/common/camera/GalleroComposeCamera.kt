/*
 * Shows the camera preview only while the view model's screen state is Shown, and ties that state
 * to the host lifecycle and to this composable's time in composition. While shown, it collects the
 * view model's camera settings and passes them to GalleroComposeCameraView. It also records the
 * supported zoom range once the camera opens. The same file holds a helper that reruns a block
 * when camera permission status changes and asks for the permission when needed.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import kotlinx.coroutines.CoroutineScope

@Composable
fun GalleroComposeCamera(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModel: GalleroComposeCameraViewModel,
    cameraBackgroundColor: Color = Color.Black,
    finderConfiguration: FinderConfiguration? = null,
    cameraArOverlayView: View? = null,
    onPictureSnapped: ((ImageRef, CaptureInfo) -> Unit)? = null,
    onViewCreated: (IGalleroCameraView) -> Unit = {},
    onCameraOpened: (IGalleroCameraView) -> Unit = {},
) {

    // This is called on every composition, but its effects are keyed on true. So the observer is
    // added once per entry into composition and removed when the composable leaves.
    viewModel.handleScreenLifecycle()

    val screenStateValue = viewModel.screenState.collectAsState().value

    // When the state is Hidden, nothing is emitted here, so the camera view leaves the
    // composition. On the next Shown it is rebuilt from the current view-model values.
    if (screenStateValue == ScreenState.Shown) {
        val cameraModule = viewModel.cameraModule.collectAsState().value
        val previewEnabled = viewModel.previewEnabled.collectAsState().value
        val cameraPreviewMode = viewModel.cameraPreviewMode.collectAsState().value
        // captureQualityPrioritization and takePictureAction are read directly rather than
        // collected. A change to either does not by itself recompose this function.
        val captureQualityPrioritization = viewModel.captureQualityPrioritization
        val flashEnabled = viewModel.flashEnabled.collectAsState().value
        val fpsLimit = viewModel.fpsLimit.collectAsState().value
        val minFocusDistanceLock = viewModel.minFocusDistanceLock.collectAsState().value
        val orientationLockMode = viewModel.orientationLockMode.collectAsState().value
        val pinchToZoomEnabled = viewModel.pinchToZoomEnabled.collectAsState().value
        val snapAnimationEnabled = viewModel.snapAnimationEnabled.collectAsState().value
        val touchToFocusEnabled = viewModel.touchToFocusEnabled.collectAsState().value
        val zoomState = viewModel.zoomState.collectAsState().value
        val zoomRange = viewModel.zoomRange.collectAsState().value
        val takePictureAction = viewModel.takePictureAction
        // A caller-supplied callback replaces viewModel.onPictureTaken; the view model's handler
        // is not called in that case.
        val onPictureSnappedFinal = onPictureSnapped ?: viewModel::onPictureTaken

        // The onCameraOpened wrapper saves the camera's supported zoom range on the view model
        // before calling the caller's callback.
        GalleroComposeCameraView(
            modifier = modifier,
            cameraArOverlayView = cameraArOverlayView,
            cameraModule = cameraModule,
            previewEnabled = previewEnabled,
            cameraPreviewMode = cameraPreviewMode,
            captureQualityPrioritization = captureQualityPrioritization,
            finderConfiguration = finderConfiguration,
            flashEnabled = flashEnabled,
            fpsLimit = fpsLimit,
            minFocusDistanceLock = minFocusDistanceLock,
            orientationLockMode = orientationLockMode,
            pinchToZoomEnabled = pinchToZoomEnabled,
            cameraBackgroundColor = cameraBackgroundColor,
            snapAnimationEnabled = snapAnimationEnabled,
            takePictureAction = takePictureAction,
            touchToFocusEnabled = touchToFocusEnabled,
            zoomState = zoomState,
            zoomRange = zoomRange,
            onViewCreated = onViewCreated,
            onCameraOpened = {
                viewModel.supportedZoomRange = it.supportedZoomRange
                onCameraOpened(it)
            },
            onPinchToZoom = viewModel::onPinchToZoom,
            onPictureSnapped = onPictureSnappedFinal,
        )
    }
}

/**
 * Runs [permissionGrantedBlock] whenever the granted state changes and requests the
 * permission once it is denied without a rationale (skipped in inspection mode).
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
inline fun checkPermission(
    cameraPermissionState: PermissionState,
    noinline permissionGrantedBlock: CoroutineScope.() -> Unit,
) {
    // The block runs on first composition and again whenever the granted flag flips or a new block
    // instance is passed. It runs on both grant and revoke, so it must check the status itself.
    LaunchedEffect(cameraPermissionState.status.isGranted, permissionGrantedBlock)
    if (cameraPermissionState.status == PermissionStatus.Denied(false)) {
        if (!LocalInspectionMode.current) {
            // SideEffect runs after every composition that keeps this status, so the request can
            // be launched more than once before the status changes.
            SideEffect {
                cameraPermissionState.launchPermissionRequest()
            }
        }
    }
}

@Composable
fun GalleroComposeCameraViewModel.handleScreenLifecycle() {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // The observer sets Shown on resume and Hidden on pause, so the camera view is dropped while
    // the host is paused.
    DisposableEffect(true) {
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                screenState.value = ScreenState.Shown
            }

            override fun onPause(owner: LifecycleOwner) {
                screenState.value = ScreenState.Hidden
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
    // This marks the screen Shown once when the composable enters composition, whatever the
    // lifecycle events have done so far.
    LaunchedEffect(true) {
        screenState.value = ScreenState.Shown
    }
    // This resets the state to Hidden when the composable leaves composition, after the observer
    // above has been removed.
    DisposableEffect(true) {
        onDispose {
            screenState.value = ScreenState.Hidden
        }
    }
}
