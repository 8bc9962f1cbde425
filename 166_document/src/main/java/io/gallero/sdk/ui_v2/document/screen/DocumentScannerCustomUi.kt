/*
 * Hosts a document scanner in Compose whose overlay and controls are supplied by the caller. It
 * builds one view model per composition, forwards its detection results to a callback and to the
 * overlay, and attaches the view model's frame handler to the camera once the camera reports
 * ready. The auto-snapping controller is created lazily at that point and kept in Compose state,
 * so the auto-snapping effects rerun when it appears. Later parameter changes reach the view model
 * and controller through keyed effects. Camera content is shown only when permission is granted;
 * otherwise permissionView is shown.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.content.pm.PackageManager
import androidx.annotation.FloatRange
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.common.CameraFocusMode
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.TakePictureActionController
import io.gallero.sdk.ui_v2.common.camera.TakePictureClickAction
import io.gallero.sdk.ui_v2.common.camera.ZoomCameraValue
import io.gallero.sdk.ui_v2.common.camera.rememberCameraPermissionGranted
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.document.components.camera.LocalDocumentAutoSnappingControllerProvider
import kotlinx.coroutines.flow.SharedFlow

/**
 * This is an internal "naked" implementation of the CustomUI variant of the Document Scanner.
 *
 *
 * Composable that is scanning documents with your custom UI/components.
 * Provides:
 *   - Camera preview with document detection algorithm
 *   - Polygon view layer for document detection.
 *
 * @param cameraModule - camera module
 * @param cameraPreviewMode - camera preview mode
 * @param focusMode - camera focus mode
 * @param touchToFocusEnabled - tap to focus support flag
 * @param snapAnimationEnabled - specify if animation on snapping document should be played
 * @param documentScanningEnabled - enable document scanning
 * @param modifier - modifier for the root component of camera UI
 * @param finderConfiguration - configuration for the finder view
 * @param arPolygonView - custom polygon view composable, receives the flow of detection results.
 *
 * @param documentScannerProvider - native [DocumentScanner] instance provider.
 * @param onPictureTaken - triggers when the picture is taken
 * @param onDocumentScanningResult - triggers when a new detection result is emitted
 * @param onAutoSnapping - triggers on auto-snapping events from [DocumentAutoSnappingController]
 */
@ExperimentalCamera2Interop
@Composable
fun DocumentScannerCustomUIInternal(
    modifier: Modifier = Modifier,
    cameraEnabled: Boolean = true,
    cameraModule: CameraModule = CameraModule.BACK,
    cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    focusMode: CameraFocusMode = CameraFocusMode.CONTINUOUS_AUTOFOCUS,
    focusLockDistance: Double = 0.0,
    touchToFocusEnabled: Boolean = false,
    torchEnabled: Boolean = false,
    snapAnimationEnabled: Boolean = true,
    @FloatRange(1.0, 5.0) zoomLevel: Float = 1f,
    documentScanningEnabled: Boolean = true,
    autoSnappingConfiguration: AutoSnappingConfiguration = AutoSnappingConfiguration(),
    finderConfiguration: FinderConfiguration? = null,
    arPolygonView: @Composable (resultsFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame?>>) -> Unit = { },
    permissionView: @Composable () -> Unit = {},
    documentScannerProvider: () -> Result<DocumentScanner> = { DocumentScanner.create() },
    onTakePictureControllerCreated: (controller: TakePictureActionController) -> Unit = {},
    onDocumentScanningResult: (result: Result<DocumentDetectionResult>) -> Unit = {},
    onTakePictureCalled: () -> Unit = {},
    onTakePictureCanceled: () -> Unit = {},
    onPictureTaken: ((ImageRef?, CaptureInfo) -> Unit)? = null,
    onAutoSnapping: () -> Boolean = { true }
) {
    // The context is used only to check whether the device has a camera flash.
    val context = LocalContext.current
    // The view model is remembered with no keys, so it is built once. Later changes to
    // cameraModule or documentScannerProvider have no effect. The other settings are pushed again
    // by InitCameraValueStateListeners. Auto-snapping is switched off in the view model because it
    // is driven through DocumentAutoSnappingController instead.
    val documentScannerViewModel =
        androidx.compose.runtime.remember {
            // documentScannerProvider is invoked only here, once. Its Result is handed to the view
            // model as is, including a failure.
            DocumentScannerViewModelInternal(
                cameraModule = cameraModule,
                documentScanner = documentScannerProvider(),
                zoomLevel = zoomLevel.toDouble(),
                torchEnabled = torchEnabled,
                focusMode = focusMode,
                focusLockDistance = focusLockDistance,
                touchToFocusEnabled = touchToFocusEnabled,
                autoSnappingEnabled = false,
                snapAnimationEnabled = snapAnimationEnabled,
                cameraPreviewMode = cameraPreviewMode,
                hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            )
        }

    // Remembering the controller means every onCameraReady call hands the caller the same
    // instance. Invoking it sends TakePictureClickAction to the view model.
    val internalUIAction = androidx.compose.runtime.remember {
        TakePictureActionController {
            documentScannerViewModel.onAction(TakePictureClickAction)
        }
    }
    // This stays null until the camera is ready. Because it is state, assigning it triggers
    // recomposition, which lets the effects in InitAutoSnappingParams run against the new
    // controller.
    val autoSnappingController =
        androidx.compose.runtime.remember { mutableStateOf<DocumentAutoSnappingController?>(null) }

    // rememberUpdatedState lets the long-lived collector below read the latest flag and callback
    // without being restarted.
    val currentDocumentScanningEnabled =
        androidx.compose.runtime.rememberUpdatedState(documentScanningEnabled)
    val currentOnDocumentScanningResult =
        androidx.compose.runtime.rememberUpdatedState(onDocumentScanningResult)
    // Keyed on Unit, this collector runs for the whole time the composable is shown. Results that
    // arrive while scanning is disabled are dropped rather than kept for later.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        documentScannerViewModel.scanningResults.collect { result ->
            if (currentDocumentScanningEnabled.value) {
                currentOnDocumentScanningResult.value(result)
            }
        }
    }
    // Before the camera is ready this receives null, and every effect inside it does nothing.
    InitAutoSnappingParams(
        autoSnappingConfiguration = autoSnappingConfiguration,
        documentAutoSnappingController = autoSnappingController.value,
        onAutoSnapping = onAutoSnapping,
    )
    InitCameraValueStateListeners(
        zoomLevel = zoomLevel,
        documentScannerViewModel = documentScannerViewModel,
        torchEnabled = torchEnabled,
        cameraPreviewMode = cameraPreviewMode,
        touchToFocusEnabled = touchToFocusEnabled,
        documentScanningEnabled = documentScanningEnabled,
        focusMode = focusMode,
        focusLockDistance = focusLockDistance,
        snapAnimationEnabled = snapAnimationEnabled
    )
    // In IDE preview (inspection mode) the camera callback skips all wiring, so no frame handler,
    // auto-snapping controller or take-picture controller is set up.
    val previewMode = LocalInspectionMode.current
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val cameraPermissionGranted =
            rememberCameraPermissionGranted(documentScannerViewModel)
        val cameraBackgroundColor = Color.Black
        // If permission is granted but cameraEnabled is false, the Box stays empty and
        // permissionView is not shown either.
        if (cameraPermissionGranted) {
            if (cameraEnabled) {
                val cameraModifier = Modifier.fillMaxSize()
                GalleroComposeCamera(
                    modifier = cameraModifier,
                    cameraViewModel = { documentScannerViewModel },
                    cameraBackgroundColor = cameraBackgroundColor,
                    finderConfiguration = finderConfiguration,
                    cameraViewOverlay = {
                        CompositionLocalProvider(
                            LocalDocumentAutoSnappingControllerProvider provides autoSnappingController.value,
                            content = {
                                arPolygonView(documentScannerViewModel.scanningResults)
                            }
                        )
                    },
                    onPictureTaken = onPictureTaken,
                    onCameraReady = { camera ->
                        if (!previewMode) {
                            // If the view model has no frame handler, frames are not processed and
                            // no auto-snapping controller is created. The caller still receives
                            // the take-picture controller.
                            documentScannerViewModel.frameHandler?.let { frameHandler ->
                                // ensures that only one time the same reference added
                                camera.removeFrameHandler(frameHandler)
                                camera.addFrameHandler(frameHandler)
                                // This guard keeps repeated onCameraReady calls from replacing a
                                // controller that already exists.
                                if (autoSnappingController.value == null) {
                                    autoSnappingController.value =
                                        DocumentAutoSnappingController(camera, frameHandler)
                                    // The enabled flag is applied right away because the matching
                                    // effect in InitAutoSnappingParams only runs after the next
                                    // recomposition.
                                    autoSnappingController.value?.isEnabled = autoSnappingConfiguration.enabled
                                }
                            }
                            // This runs on every onCameraReady call, so the caller may receive the
                            // same controller more than once.
                            onTakePictureControllerCreated(internalUIAction)
                        }
                    },
                    onTakePictureCalled = onTakePictureCalled,
                    onTakePictureCanceled = onTakePictureCanceled,
                )
            }
        } else {
            permissionView()
        }
    }
}

/**
 * Each effect is keyed on one parameter and copies it into the view model when the composable
 * first runs and again whenever that value changes. The first run repeats values already given to
 * the constructor. Zoom is wrapped in a ZoomCameraValue with its flag set to true.
 */
@Composable
private fun InitCameraValueStateListeners(
    zoomLevel: Float,
    documentScannerViewModel: DocumentScannerViewModelInternal,
    torchEnabled: Boolean,
    cameraPreviewMode: CameraPreviewMode,
    touchToFocusEnabled: Boolean,
    documentScanningEnabled: Boolean,
    focusMode: CameraFocusMode,
    focusLockDistance: Double,
    snapAnimationEnabled: Boolean
) {
    LaunchedEffect(zoomLevel) {
        documentScannerViewModel.zoomState.value = ZoomCameraValue(zoomLevel, true)
    }
    LaunchedEffect(torchEnabled) {
        documentScannerViewModel.torchEnabled.value = torchEnabled
    }
    LaunchedEffect(cameraPreviewMode) {
        documentScannerViewModel.cameraPreviewMode.value = cameraPreviewMode
    }
    LaunchedEffect(touchToFocusEnabled) {
        documentScannerViewModel.touchToFocusEnabled.value = touchToFocusEnabled
    }
    // Scanning is switched on the frame handler itself, while the result collector above applies
    // its own check. When frameHandler is null, only the collector's check takes effect.
    LaunchedEffect(documentScanningEnabled) {
        documentScannerViewModel.frameHandler?.setEnabled(documentScanningEnabled)
    }
    LaunchedEffect(focusMode) {
        documentScannerViewModel.focusMode.value = focusMode
    }
    LaunchedEffect(focusLockDistance) {
        documentScannerViewModel.focusLockDistance.value = focusLockDistance
    }
    LaunchedEffect(snapAnimationEnabled) {
        documentScannerViewModel.snapAnimationEnabled.value = snapAnimationEnabled
    }
}

/**
 * Every effect is keyed on both its setting and the controller. Settings are therefore applied
 * once when the controller changes from null to an instance, and again whenever a setting changes.
 * While the controller is null, every effect skips its work.
 */
@Composable
private fun InitAutoSnappingParams(
    autoSnappingConfiguration: AutoSnappingConfiguration,
    documentAutoSnappingController: DocumentAutoSnappingController?,
    onAutoSnapping: () -> Boolean
) {
    LaunchedEffect(autoSnappingConfiguration.enabled, documentAutoSnappingController) {
        documentAutoSnappingController?.isEnabled = autoSnappingConfiguration.enabled
    }
    LaunchedEffect(autoSnappingConfiguration.forceAutoFocusBeforeSnap, documentAutoSnappingController) {
        documentAutoSnappingController?.forceAutofocusBeforeSnap =
            autoSnappingConfiguration.forceAutoFocusBeforeSnap
    }
    LaunchedEffect(autoSnappingConfiguration.shakeDetectionEnabled, documentAutoSnappingController) {
        documentAutoSnappingController?.shakeDetectionEnabled =
            autoSnappingConfiguration.shakeDetectionEnabled
    }
    LaunchedEffect(autoSnappingConfiguration.sensitivity, documentAutoSnappingController) {
        documentAutoSnappingController?.sensitivity =
            autoSnappingConfiguration.sensitivity
    }
    // A caller passing a new lambda on each recomposition causes the callback to be reinstalled
    // each time. The callback returns the Boolean that onAutoSnapping returns.
    LaunchedEffect(onAutoSnapping, documentAutoSnappingController) {
        documentAutoSnappingController?.setAutoSnappingCallback(
            IAutoSnappingController.Callback { onAutoSnapping() }
        )
    }
    // When the controller changes or the composable leaves composition, the callback is cleared on
    // the controller captured by this effect, so the controller no longer calls back into a lambda
    // that has gone.
    DisposableEffect(documentAutoSnappingController) {
        onDispose {
            documentAutoSnappingController?.setAutoSnappingCallback(null)
        }
    }
}
