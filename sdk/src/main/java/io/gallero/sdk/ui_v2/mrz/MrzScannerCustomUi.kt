/*
 * Shows a camera view that scans machine-readable zones (MRZ) and reports each result through a
 * callback. It creates one SDK object per composition, wraps scanner creation in a remembered
 * factory lambda, and hands that lambda to an internal composable along with every camera, finder
 * and permission setting.
 */
package io.gallero.sdk.ui_v2.mrz

import androidx.annotation.FloatRange
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.mrz.screen.MrzScannerCustomUIInternal

/**
 * Finder aspect ratio (width to height) used for three-lined MRZ documents.
 */
const val adjustedMrzThreeLinedFinderAspectRatio = 4.3125

/**
 * The default finder is 4.3125 units wide for every 1 unit high, so a finder 431.25 px wide is 100
 * px tall.
 */
val defaultMrzFinderConfiguration = FinderConfiguration(
    aspectRatio = AspectRatio(adjustedMrzThreeLinedFinderAspectRatio, 1.0)
)

/**
 * The FloatRange on zoomLevel is only a lint hint, and this function passes the value through
 * without clamping it. By default, results are dropped and PermissionMessage is shown as the
 * permission view.
 */
@Composable
@ExperimentalCamera2Interop
public fun MrzScannerCustomUI(
    modifier: Modifier = Modifier,
    cameraEnabled: Boolean = true,
    cameraModule: CameraModule = CameraModule.BACK,
    cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    minFocusDistanceLock: Boolean = false,
    touchToFocusEnabled: Boolean = false,
    torchEnabled: Boolean = false,
    @FloatRange(from = 1.0, to = 5.0) zoomLevel: Float = 1.0f,
    mrzScanningEnabled: Boolean = true,
    mrzScannerConfiguration: MrzScannerConfiguration = MrzScannerConfiguration(),
    finderConfiguration: FinderConfiguration = defaultMrzFinderConfiguration,
    permissionView: @Composable () -> Unit = { PermissionMessage() },
    onMrzScanningResult: (Result<MrzScannerResult>) -> Unit = {},
) {
    val context = LocalContext.current
    // remember has no keys here, so the SDK object is kept for as long as this call stays in
    // composition.
    val galleroSDK = remember { GalleroSDK(context) }
    // The lambda is rebuilt only when the SDK or the configuration changes, judged by equality.
    // The scanner itself is created only when the lambda is invoked, not here.
    val createMrzScannerShared = remember(galleroSDK, mrzScannerConfiguration) {
        { galleroSDK.createMrzScanner(mrzScannerConfiguration) }
    }

    // The configuration reaches the internal composable only through the factory lambda.
    MrzScannerCustomUIInternal(
        modifier = modifier,
        cameraEnabled = cameraEnabled,
        cameraModule = cameraModule,
        cameraPreviewMode = cameraPreviewMode,
        minFocusDistanceLock = minFocusDistanceLock,
        touchToFocusEnabled = touchToFocusEnabled,
        torchEnabled = torchEnabled,
        zoomLevel = zoomLevel,
        mrzScanningEnabled = mrzScanningEnabled,
        finderConfiguration = finderConfiguration,
        permissionView = permissionView,
        createMrzScannerShared = createMrzScannerShared,
        onMrzScanningResult = onMrzScanningResult,
    )
}
