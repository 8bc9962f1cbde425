package io.gallero.sdk.ui_v2.document

import androidx.annotation.FloatRange
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import io.gallero.common.Result
import io.gallero.common.onSuccess
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.camera.TakePictureActionController
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.document.screen.AutoSnappingConfiguration
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerCustomUIInternal

import kotlinx.coroutines.flow.SharedFlow

/**
 * A custom UI document scanner that can be integrated into already existing camera UIs.
 * GalleroSDK provides capabilities to let the existing camera provide frames and lets the
 * DocumentScannerCustomUI process the frames to find and auto-snap documents.
 *
 * @param modifier              the modifier to be applied to the view
 * @param cameraEnabled         when we navigate away from this screen or app, we want to disable the shared camera stream
 * @param touchToFocusEnabled   to enable the on screen tap to focus feature.
 *                              If some part of your UI already receives touch events, this needs to be set to
 *                              false for the document scanner to receive events.
 * @param autoSnappingConfiguration to enable/disable auto-snapping and configure related parameters
 * @param permissionView        the view to prompt the user to grant camera permissions (if necessary)
 * @param arPolygonView         the overlay view to be drawn over the camera that shows document borders
 * @param onTakePictureControllerCreated will be called to provide the created TakePictureActionController
 *                               to allow triggering the picture taken process manually.
 * @param onDocumentScanningResult will be called with the document scanning results.
 * @param onAutoSnapping         can be used as a callback to signal when auto-snapping
 *                               is taking place.
 */
@ExperimentalCamera2Interop
@Composable
public fun DocumentScannerCustomUI(
    modifier: Modifier = Modifier,
    cameraEnabled: Boolean = true,
    cameraModule: CameraModule? = CameraModule.BACK,
    cameraPreviewMode: CameraPreviewMode? = CameraPreviewMode.FILL_IN,
    touchToFocusEnabled: Boolean = false,
    torchEnabled: Boolean = false,
    snapAnimationEnabled: Boolean = true,
    @FloatRange(from = 1.0, to = 5.0)
    zoomLevel: Float = 1f,
    documentScanningEnabled: Boolean = true,
    autoSnappingConfiguration: AutoSnappingConfiguration? = AutoSnappingConfiguration(),
    documentScannerConfiguration: DocumentScannerConfiguration? = DocumentScannerConfiguration(),
    finderConfiguration: FinderConfiguration? = null,
    arPolygonView: (@Composable (frameFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>>) -> Unit)? =
        { overlay -> DefaultPolygonView(frameFlow = overlay) },
    permissionView: @Composable (() -> Unit)? = { DefaultPermissionsScreen() },
    onTakePictureControllerCreated: ((TakePictureActionController) -> Unit)? = {},
    onDocumentScanningResult: ((Result<DocumentDetectionResult>) -> Unit)? = {},
    onTakePictureCalled: (() -> Unit)? = {},
    onTakePictureCanceled: (() -> Unit)? = {},
    onPictureSnapped: ((ImageRef, CaptureInfo) -> Unit)? = null,
    onAutoSnapping: (() -> Boolean)? = { false },
) {
    val context = LocalContext.current

    // Also unkeyed, so the SDK instance keeps the context from the first composition even if
    // `LocalContext` later changes.
    val sdk = remember { GalleroSDK(context) }
    // Created only once, with the configuration from the first composition, because `remember` has
    // no keys. Later configuration changes reach this same scanner through the effect below
    // instead of building a new one.
    val scannerWrapper = remember { sdk.createDocumentScanner(documentScannerConfiguration ?: DocumentScannerConfiguration()) }

    // Push configuration changes to the already created scanner.
    LaunchedEffect(documentScannerConfiguration) {
        // If creating the scanner failed, the Result holds no scanner and configuration updates
        // are skipped without any error. The effect also runs on first composition, so the initial
        // configuration is assigned once more to the new scanner.
        scannerWrapper.onSuccess {
            // The effect restarts only when the key differs by `equals`. Changing fields of the
            // same configuration object without passing a different value does not reach the
            // scanner.
            it.setConfiguration(documentScannerConfiguration ?: DocumentScannerConfiguration())
        }
    }

    // `scannerProvider` returns the same remembered Result on every call, whether it holds a
    // scanner or a creation failure, so the internal UI always works against this single scanner.
    DocumentScannerCustomUIInternal(
        modifier = modifier,
        cameraEnabled = cameraEnabled,
        cameraModule = cameraModule ?: CameraModule.BACK,
        cameraPreviewMode = cameraPreviewMode ?: CameraPreviewMode.FILL_IN,
        touchToFocusEnabled = touchToFocusEnabled,
        torchEnabled = torchEnabled,
        snapAnimationEnabled = snapAnimationEnabled,
        zoomLevel = zoomLevel,
        documentScanningEnabled = documentScanningEnabled,
        autoSnappingConfiguration = autoSnappingConfiguration ?: AutoSnappingConfiguration(),
        finderConfiguration = finderConfiguration,
        arPolygonView = arPolygonView ?: {},
        permissionView = permissionView ?: {},
        documentScannerProvider = { scannerWrapper },
        onTakePictureControllerCreated = onTakePictureControllerCreated ?: {},
        onDocumentScanningResult = onDocumentScanningResult ?: {},
        onTakePictureCalled = onTakePictureCalled ?: {},
        onTakePictureCanceled = onTakePictureCanceled ?: {},
        onPictureTaken = onPictureSnapped,
        onAutoSnapping = onAutoSnapping ?: { false },
    )
}
