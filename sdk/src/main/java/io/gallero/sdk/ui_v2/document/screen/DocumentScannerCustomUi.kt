/*
 * Hosts a Compose document scanner screen whose camera, auto-snapping and scanning behaviour are
 * driven by parameters and callbacks. The main composable remembers one view model built from the
 * initial parameter values, then keeps it in sync through keyed effects, so later parameter
 * changes reach the camera without rebuilding it. Once the camera view exists, the view model's
 * frame handler is registered, an auto-snapping controller is created lazily into a state, and a
 * take-picture controller is handed to the caller. Writing that state recomposes the screen, so
 * the auto-snapping helper pushes configuration into the new controller and detaches it on
 * disposal.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.FloatRange
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.TakePictureActionController
import io.gallero.sdk.ui_v2.common.camera.TakePictureClickAction
import io.gallero.sdk.ui_v2.common.camera.ZoomCameraValue
import io.gallero.sdk.ui_v2.common.camera.rememberCameraPermissionGranted
import io.gallero.sdk.ui_v2.common.camera.toCameraFinderConfiguration
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.document.components.camera.LocalDocumentAutoSnappingControllerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * Shows the caller's permission view until camera permission is granted, then the camera and
 * overlay content if cameraEnabled is true. When permission is granted but cameraEnabled is false,
 * the box stays empty.
 */
@Composable
@ExperimentalCamera2Interop
fun DocumentScannerCustomUIInternal(
    modifier: Modifier = Modifier, cameraEnabled: Boolean = true, cameraModule: CameraModule = CameraModule.BACK, // camera
    cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN, minFocusDistanceLock: Boolean = false, touchToFocusEnabled: Boolean = false, torchEnabled: Boolean = false, snapAnimationEnabled: Boolean = true, @FloatRange(from = 1.0, to = 5.0) zoomLevel: Float = 1f, documentScanningEnabled: Boolean = true, // camera
    autoSnappingConfiguration: AutoSnappingConfiguration = AutoSnappingConfiguration(), // AutoSnapping
    finderConfiguration: FinderConfiguration? = null, // finder
    arPolygonView: @Composable SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>>.() -> Unit = { }, // view
    permissionView: @Composable () -> Unit = { }, // view
    // provides the document scanner used to process camera frames
    documentScannerProvider: () -> Result<DocumentScanner> = { DocumentScanner.create() }, onTakePictureControllerCreated: (TakePictureActionController) -> Unit = { },
    onDocumentScanningResult: (Result<DocumentDetectionResult>) -> Unit = { }, onTakePictureCalled: () -> Unit = { }, onTakePictureCanceled: () -> Unit = { }, onPictureTaken: ((ImageRef, CaptureInfo) -> Unit)? = null, onAutoSnapping: () -> Boolean = { true }, // callbacks
) {
    // Read outside remember because the flash hardware feature is queried when the view model is
    // first built.
    val context: Context = LocalContext.current
    // internal view model to handle sdk access and creation camera frame to scan docs
    val viewModel = remember {
        // Remembered with no keys, so the initial arguments are used only on first composition and
        // documentScannerProvider is invoked exactly once. Later changes to the same parameters
        // reach the view model through InitCameraValueStateListeners instead.
        DocumentScannerViewModelInternal(
            initialCameraModule = cameraModule,
            defaultZoomFactor = zoomLevel.toDouble(),
            initialTorchEnabled = torchEnabled,
            initialMinFocusDistanceLock = minFocusDistanceLock,
            initialTouchToFocusEnabled = touchToFocusEnabled,
            initialSnapAnimationEnabled = snapAnimationEnabled,
            initialCameraPreviewMode = cameraPreviewMode,
            scannerWrapper = documentScannerProvider.invoke(),
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        )
    }

    // creates controller and provide into composable to take picture
    val controller = remember {
        // Every trigger dispatches TakePictureClickAction into the view model; this same instance
        // is later passed to onTakePictureControllerCreated.
        TakePictureActionController { viewModel.onAction(TakePictureClickAction) }
    }

    // create the state for the controller
    val autoSnappingController = remember { mutableStateOf<DocumentAutoSnappingController?>(null) }
    // forwards scanning results while document scanning is enabled
    val documentScanningProcess: (suspend CoroutineScope.() -> Unit) = remember(viewModel, documentScanningEnabled, onDocumentScanningResult) {
        {
            // While scanning is disabled, results are still taken from the flow but dropped. The
            // flag is captured when this lambda is remembered, which is why it is also a remember
            // key.
            viewModel.scanningResults.collect { result ->
                if (documentScanningEnabled) {
                    onDocumentScanningResult.invoke(result)
                }
            }
        }
    }
    // relaunched whenever the flag or the callback changes
    LaunchedEffect(viewModel, documentScanningEnabled, onDocumentScanningResult, documentScanningProcess)
    // init and sync internal low-level API callbacks
    InitAutoSnappingParams(autoSnappingConfiguration = autoSnappingConfiguration, autoSnappingController = autoSnappingController.value, onAutoSnapping = onAutoSnapping)
    // Each listener writes one parameter into the remembered view model when that value changes.
    InitCameraValueStateListeners(
        zoomLevel = zoomLevel,
        viewModel = viewModel,
        torchEnabled = torchEnabled,
        cameraPreviewMode = cameraPreviewMode,
        touchToFocusEnabled = touchToFocusEnabled,
        documentScanningEnabled = documentScanningEnabled,
        minFocusDistanceLock = minFocusDistanceLock,
        snapAnimationEnabled = snapAnimationEnabled,
    )
    // flag to understand it's preview
    val previewMode = LocalInspectionMode.current
    // main view (camera + permission)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val permissionGranted: Boolean = rememberCameraPermissionGranted(viewModel = viewModel)
        val backgroundColor = Color.Black
        // permission box
        if (permissionGranted.not()) {
            // shows the permission view
            permissionView.invoke()
        } // camera box
        else if (cameraEnabled) {
            // camera block initialization
            GalleroComposeCamera(
                modifier = Modifier.fillMaxSize(),
                viewModel = viewModel,
                finderConfiguration = finderConfiguration?.toCameraFinderConfiguration(),
                onPictureSnapped = onPictureTaken,
                cameraBackgroundColor = backgroundColor,
                onViewCreated = remember(previewMode, viewModel, autoSnappingConfiguration, onTakePictureControllerCreated, controller) {
                    { camera ->
                        if (previewMode.not()) {
                            // add frame handler to following frames to process scanning
                            viewModel.frameHandler?.let { frameHandler ->
                                camera.removeFrameHandler(frameHandler)
                                // Removing first keeps the same handler from being registered
                                // twice if onViewCreated runs again for this camera.
                                camera.addFrameHandler(frameHandler)
                                // default controller creation
                                if (autoSnappingController.value == null) {
                                    // Built only when no controller exists yet, so later
                                    // onViewCreated calls reuse it. Writing the state recomposes
                                    // this function, letting InitAutoSnappingParams apply the
                                    // remaining configuration and the composition local below
                                    // expose the controller.
                                    autoSnappingController.value = DocumentAutoSnappingController(camera, frameHandler).apply {
                                        // Set at once so the enabled flag holds before
                                        // InitAutoSnappingParams' effects run for the new
                                        // controller.
                                        this.isEnabled = autoSnappingConfiguration.enabled
                                    }
                                }
                            }
                            // Bridges the camera's picture-request and cancellation events to
                            // onTakePictureCalled and onTakePictureCanceled.
                            camera.addTakePictureCallback(object : CameraTakePictureCallback {
                                override fun onTakePictureRequested() = onTakePictureCalled()
                                override fun onTakePictureCancelled() = onTakePictureCanceled()
                            })
                            // invokes provides a controller to user's code to take shot explicitly
                            onTakePictureControllerCreated.invoke(controller)
                        }
                    }
                },
            )
            // The provided value is null until the camera view has been created, so the overlay
            // content must cope with a missing controller.
            CompositionLocalProvider(
                LocalDocumentAutoSnappingControllerProvider provides autoSnappingController.value,
            ) {
                // Composed after the camera in the same Box, so whatever it emits is drawn above
                // the camera view.
                DocumentScannerCustomUIInternalContent(
                    arPolygonView = arPolygonView,
                    viewModel = viewModel,
                )
            }
        }
    }
}

/**
 * Pushes each auto-snapping setting into the controller through its own LaunchedEffect keyed on
 * that setting and the controller, so one change reapplies only that setting. Every effect also
 * reruns when the controller goes from null to a created instance, which is how the initial
 * configuration reaches it; while it is null each block does nothing.
 */
@Composable
private fun InitAutoSnappingParams(
    autoSnappingConfiguration: AutoSnappingConfiguration, autoSnappingController: DocumentAutoSnappingController?, onAutoSnapping: () -> Boolean,
) {
    // enabled flag
    val enabledKey = autoSnappingConfiguration.enabled
    // Only the enabled value and the controller restart the effect; the lambda is re-created for
    // each new configuration so a restart reads the current value rather than an older captured
    // one.
    val enabledProcess: suspend CoroutineScope.() -> Unit = remember(autoSnappingController, autoSnappingConfiguration) {
        { autoSnappingController?.isEnabled = autoSnappingConfiguration.enabled }
    }
    LaunchedEffect(enabledKey, autoSnappingController, enabledProcess)
    // auto focus
    val forceAutoFocusKey = autoSnappingConfiguration.forceAutoFocusBeforeSnap
    val forceAutoFocusProcess: suspend CoroutineScope.() -> Unit = remember(autoSnappingController, autoSnappingConfiguration) {
        { autoSnappingController?.setForceAutofocusBeforeSnap(autoSnappingConfiguration.forceAutoFocusBeforeSnap) }
    }
    LaunchedEffect(forceAutoFocusKey, autoSnappingController, forceAutoFocusProcess)
    // shake detection
    val shakeDetectionEnabledKey = autoSnappingConfiguration.shakeDetectionEnabled
    val shakeDetectionEnabledProcess: suspend CoroutineScope.() -> Unit = remember(autoSnappingController, autoSnappingConfiguration) {
        { autoSnappingController?.setShakeDetectionEnabled(autoSnappingConfiguration.shakeDetectionEnabled) }
    }
    LaunchedEffect(shakeDetectionEnabledKey, autoSnappingController, shakeDetectionEnabledProcess)
    // sensitivity
    val autoSnappingSensitivityKey = autoSnappingConfiguration.sensitivity
    val autoSnappingSensitivityProcess: suspend CoroutineScope.() -> Unit = remember(autoSnappingController, autoSnappingConfiguration) {
        { autoSnappingController?.setSensitivity(autoSnappingConfiguration.sensitivity) }
    }
    LaunchedEffect(autoSnappingSensitivityKey, autoSnappingController, autoSnappingSensitivityProcess)
    // callback initialization
    val onAutoSnappingKey = onAutoSnapping
    // The caller's lambda is wrapped in a new callback object whenever it or the controller
    // changes, and its Boolean result is returned to the controller. A fresh lambda instance on
    // every recomposition would therefore reinstall the callback each time.
    val onAutoSnappingProcess: suspend CoroutineScope.() -> Unit = remember(autoSnappingController, onAutoSnapping) {
        { autoSnappingController?.setAutoSnappingCallback(object : IAutoSnappingController.Callback { override fun onAutoSnapping() = onAutoSnapping.invoke() }) }
    }
    LaunchedEffect(onAutoSnappingKey, autoSnappingController, onAutoSnappingProcess)

    // Does nothing on entry; when the controller changes or this leaves composition, detach is
    // called on the previous controller, and a null controller is skipped.
    val autoSnappingControllerProcess: DisposableEffectScope.() -> DisposableEffectResult = remember(autoSnappingController) {
        {
            onDispose {
                autoSnappingController?.detach()
            }
        }
    }
    // cleanup
    DisposableEffect(autoSnappingController, autoSnappingControllerProcess)
}

/**
 * Mirrors each camera parameter into the view model with one LaunchedEffect per value, each
 * restarting only when its value changes.
 */
@Composable
private fun InitCameraValueStateListeners(
    zoomLevel: Float,
    viewModel: DocumentScannerViewModelInternal,
    torchEnabled: Boolean,
    cameraPreviewMode: CameraPreviewMode,
    touchToFocusEnabled: Boolean,
    documentScanningEnabled: Boolean,
    minFocusDistanceLock: Boolean,
    snapAnimationEnabled: Boolean,
) {
    // Also runs on first composition, so the zoom already given at construction is written again;
    // for example zoomLevel 2.5 becomes zoomFactor 2.5 with applyValue true.
    LaunchedEffect(
        zoomLevel,
        remember(viewModel, zoomLevel) { { viewModel.zoomState.value = ZoomCameraValue(zoomFactor = zoomLevel, applyValue = true) } },
    )
    LaunchedEffect(
        torchEnabled,
        remember(viewModel, torchEnabled) { { viewModel.flashEnabled.value = torchEnabled } },
    )
    LaunchedEffect(
        cameraPreviewMode,
        remember(viewModel, cameraPreviewMode) { { viewModel.cameraPreviewMode.value = cameraPreviewMode } },
    )
    LaunchedEffect(
        touchToFocusEnabled,
        remember(viewModel, touchToFocusEnabled) { { viewModel.touchToFocusEnabled.value = touchToFocusEnabled } },
    )
    // Unlike the other listeners this writes to the frame handler, and the write is skipped while
    // the view model has none. Result forwarding in the main composable checks the same flag
    // separately.
    LaunchedEffect(
        documentScanningEnabled,
        remember(viewModel, documentScanningEnabled) {
            {
                // turns frame processing of the scanner on or off
                viewModel.frameHandler?.isEnabled = documentScanningEnabled
            }
        },
    )
    // Same pattern for the focus lock and snap animation flags; each runs once on first
    // composition, repeating the constructor value.
    LaunchedEffect(minFocusDistanceLock, remember(viewModel, minFocusDistanceLock) { { viewModel.minFocusDistanceLock.value = minFocusDistanceLock } })
    LaunchedEffect(snapAnimationEnabled, remember(viewModel, snapAnimationEnabled) { { viewModel.snapAnimationEnabled.value = snapAnimationEnabled } })
}
