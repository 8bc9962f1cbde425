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
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlinx.coroutines.CoroutineScope

/**
 * The `GalleroComposeCamera` composable provides a full-featured, customizable camera view.
 *
 * This composable offers control over the camera experience, including overlays, gestures, capture quality, and animations.
 * It supports pinch-to-zoom, touch-to-focus, flash and snap animations, as well as AR overlay rendering.
 *
 * The camera is only rendered while the screen state of the view model is [ScreenState.Shown].
 *
 * @param modifier Modifier applied to the camera composable container. Fills the entire available space by default.
 * @param cameraBackgroundColor Background color of the camera view.
 * @param finderConfiguration Configuration defining the appereance and behaviour of the finder feature
 * @param cameraOverlay Composable overlay drawn on top of the camera feed (e.g., guidance UI, buttons).
 * @param cameraArOverlayView Optional AR overlay view rendered above the camera.
 * @param onPictureSnapped Callback invoked when a picture is taken. Provides image data and metadata (`CaptureInfo`).
 * @param onViewCreated Callback invoked after the `GalleroCameraXView` is created.
 * @param onCameraOpened Callback invoked once the camera is opened, after the supported zoom range has been passed to the view model.
 * @param viewModel Instance of `GalleroComposeCameraViewModel` holding the camera's state, configurations, and commands.
 *
 */
@Composable
fun GalleroComposeCamera(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModel: GalleroComposeCameraViewModel,
    cameraBackgroundColor: Color = Color.Black,
    finderConfiguration: FinderConfiguration? = null,
    cameraOverlay: (@Composable () -> Unit)? = null,
    cameraArOverlayView: View? = null,
    onPictureSnapped: (ByteArray, CaptureInfo) -> Unit = { _, _ -> },
    onViewCreated: (GalleroCameraXView) -> Unit = { _ -> },
    onCameraOpened: (GalleroCameraXView) -> Unit = { _ -> }
) {
    // This runs before the state check and on every composition, hidden or not. Otherwise no
    // lifecycle observer would be registered while hidden, and the state could never return to
    // Shown.
    viewModel.handleScreenLifecycle()
    val screenState = viewModel.screenState.collectAsState()
    // The camera view stays in composition only while Shown. Pausing removes it, and resuming
    // builds a new view, so camera resources are not held while the screen is hidden.
    if (screenState.value == ScreenState.Shown) {
        // These flows are collected only while Shown. When the screen is hidden, they stop driving
        // recomposition.
        val flashEnabled = viewModel.flashEnabled.collectAsState().value
        val snapAnimationEnabled = viewModel.snapAnimationEnabled.collectAsState().value
        val previewEnabled = viewModel.previewEnabled.collectAsState().value
        val minFocusDistanceLock = viewModel.minFocusDistanceLock.collectAsState().value
        val zoomRange = viewModel.zoomRange.collectAsState().value
        val zoomState = viewModel.zoomState.collectAsState().value
        val touchToFocusEnabled = viewModel.touchToFocusEnabled.collectAsState().value
        val orientationLockMode = viewModel.orientationLockMode.collectAsState().value
        val cameraPreviewMode = viewModel.cameraPreviewMode.collectAsState().value
        val cameraModule = viewModel.cameraModule.collectAsState().value
        val pinchToZoomEnabled = viewModel.pinchToZoomEnabled.collectAsState().value
        val cameraCaptureQualityPrioritization = viewModel.captureQualityPrioritization
        val takePictureAction = viewModel.takePictureAction
        /**
         * Composable view that renders the CameraXView and manages the updates to the view
         */
        GalleroComposeCameraView(
            /** [Modifier] applied to the camera composable. */
            modifier = modifier,
            /** Background color of the camera composable. */
            cameraBackgroundColor = cameraBackgroundColor,
            /** Optional configuration of the finder. */
            finderConfiguration = finderConfiguration,
            /** Optional AR overlay view. */
            cameraArOverlayView = cameraArOverlayView,
            /** Optional composable overlay drawn on top of the camera feed. */
            cameraOverlay = cameraOverlay,
            /** If `true`, enable preview picture of the camera where pictures are taken. */
            previewEnabled = previewEnabled,
            /** Action manager callback for a camera action. */
            shouldSnap = takePictureAction,
            /**
             * Configures photo capture quality prioritization for the CameraX ImageCapture use case.
             */
            cameraCaptureQualityPrioritization = cameraCaptureQualityPrioritization,
            /** If `true`, enable flash as part of camera initialization. */
            flashEnabled = flashEnabled,
            /** If `true`, enable animations when pictures are taken or snapped. */
            snapAnimationEnabled = snapAnimationEnabled,
            /** Minimum focus distance lock of the camera. */
            disableAutofocusOnDistance = minFocusDistanceLock,
            /** Current zoom state of the camera. */
            zoomState = zoomState,
            /** Get supported zoom range. */
            zoomRange = zoomRange,
            pinchToZoomEnabled = pinchToZoomEnabled,
            touchToFocusEnabled = touchToFocusEnabled,
            /** Orientation lock mode of the preview. */
            onScreenOrientationLockModeChange = orientationLockMode,
            /** Camera module to use. */
            camera = cameraModule,
            cameraPreviewMode = cameraPreviewMode,
            /** Callback invoked with camera is successfully created  */
            onViewCreated = onViewCreated,
            /** Callback invoked with camera is successfully opened  */
            onGalleroCameraOpened = { galleroCameraXView ->
                viewModel.setSupportedZoomRange(galleroCameraXView.supportedZoomRange)
                onCameraOpened(galleroCameraXView)
            },
            /** Callback invoked when a pinch-to-zoom gesture occurs */
            onPinchToZoom = { event -> viewModel.onPinchToZoom(event) },
            /** Callback invoked when a picture is taken or snapped. Contains the image data as ByteArray. */
            onPictureSnapped = onPictureSnapped
        )
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
inline fun checkPermission(
    cameraPermissionState: PermissionState,
    noinline permissionGrantedBlock: CoroutineScope.() -> Unit
) {
    // runs the block whenever the granted state of the permission changes
    LaunchedEffect(cameraPermissionState.status.isGranted, permissionGrantedBlock)

    // Denied(false) means denied with no rationale to show. In that case the request is launched
    // automatically. A denial that calls for a rationale is left for the caller to handle.
    if (cameraPermissionState.status == PermissionStatus.Denied(false)) {
        if (LocalInspectionMode.current) {
            // we are showing a preview -> we cannot launch the permission request
        } else {
            // Launching the request from composition itself is not allowed, so it runs after a
            // successful composition. It repeats on each recomposition while the status stays
            // Denied(false).
            SideEffect {
                cameraPermissionState.launchPermissionRequest()
            }
        }
    }
}

/**
 * sets up and handles lifecycle events for a GalleroComposeCameraViewModel within a Jetpack Compose environment. It observes lifecycle changes (such as pause, resume, and disposal) to manage state transitions and ensure proper resource handling when the screen is shown or hidden.
 *
 * This function should be called within a Composable context to automatically handle lifecycle awareness, making it particularly useful for managing state in scenarios where screen visibility needs to be tracked and acted upon.
 * */
@Composable
fun GalleroComposeCameraViewModel.handleScreenLifecycle() {
    // This is the lifecycle of the owner current at this point in composition, usually the hosting
    // activity or navigation entry.
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Keyed on a constant, so the observer is added once each time this call enters composition,
    // not on every recomposition.
    DisposableEffect(key1 = true) {
        // A lifecycle brings a newly added observer up to its current state. So if the owner is
        // already resumed, onResume fires right away and sets Shown.
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                this@handleScreenLifecycle.screenState.value = ScreenState.Shown
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                // Hiding on pause, rather than on stop, releases the camera as soon as the screen
                // loses focus.
                this@handleScreenLifecycle.screenState.value = ScreenState.Hidden
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // Marks the screen Shown as soon as this call enters composition, whatever the lifecycle state
    // is at that moment.
    LaunchedEffect(key1 = true) { this@handleScreenLifecycle.screenState.value = ScreenState.Shown }
    DisposableEffect(key1 = true) {
        // The screen state lives in the view model, which can outlive this composition. Resetting
        // it here means the camera does not appear as already Shown when the composable comes
        // back.
        onDispose { this@handleScreenLifecycle.screenState.value = ScreenState.Hidden }
    }
}
