package io.gallero.sdk.ui_v2.barcode

import androidx.annotation.FloatRange
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.BarcodeScannerCustomUIInternal
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import kotlinx.coroutines.flow.SharedFlow

/**
 * @param modifier The modifier to control the camera preview composable.
 * @param cameraEnabled If enabled, the camera will be open and the preview is available.
 * @param cameraModule The desired [CameraModule] to be used. (Also see [CameraModule])
 * @param cameraPreviewMode The desired [CameraPreviewMode] to be used. (Also see [CameraPreviewMode])
 * @param minFocusDistanceLock specifies whether the camera should be locked at a distance suitable for scanning barcodes.
 * @param touchToFocusEnabled Enables or disables the Touch-to-Focus feature.
 * @param torchEnabled Enables or disables the torch, if the device is equipped with a light source.
 * @param zoomLevel Zoom level of the camera. Value from 1.0 to 30.0
 * @param barcodeScanningEnabled If enabled, the camera starts to try to scan barcode codes.
 * @param barcodeScannerConfiguration All barcode scanning parameters. (Also see [BarcodeScannerConfiguration])
 * @param finderConfiguration Optional configuration for the look and behavior of the finder.
 * @param arPolygonView Optional Composable to draw the polygon(s) around the scanned and recognized barcodes.
 * @param permissionView Optional Composable to control the UI when the permission is not yet granted or denied.
 * @param onBarcodeScanningResult A callback to be called when the barcode scanning feature is enabled and a result is available.
 */
@Composable
@ExperimentalCamera2Interop
fun BarcodeScannerCustomUI(
    modifier: Modifier = Modifier,
    cameraEnabled: Boolean = true,
    cameraModule: CameraModule? = CameraModule.BACK,
    cameraPreviewMode: CameraPreviewMode? = CameraPreviewMode.FILL_IN,
    minFocusDistanceLock: Boolean = false,
    touchToFocusEnabled: Boolean = false,
    torchEnabled: Boolean = false,
    @FloatRange(1.0, 30.0)
    zoomLevel: Float = 1.0f,
    barcodeScanningEnabled: Boolean = true,
    barcodeScannerConfiguration: BarcodeScannerConfiguration? = BarcodeScannerConfiguration(),
    finderConfiguration: FinderConfiguration? = FinderConfiguration(),
    arPolygonView: (@Composable (SharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>) -> Unit)? = {
        ArBarcodeOverlay(barcodeScannerResult = it)
    },
    permissionView: (@Composable () -> Unit)? = { DefaultPermissionView() },
    onBarcodeScanningResult: ((Result<BarcodeScannerResult>) -> Unit)? = { },
) {
    // Read here rather than inside remember, because remember's calculation block may not make
    // composable calls such as reading a CompositionLocal.
    val context = LocalContext.current
    // Keyed on nothing, so one GalleroSDK instance is kept for as long as this call stays in the
    // composition and is reused across recompositions. A later change of the current Context does
    // not create a new instance.
    val galleroSDK = remember {
        GalleroSDK(context)
    }
    // The scanner is passed as a factory rather than an instance, so the internal composable
    // decides when to create it. Each call uses the shared GalleroSDK and the
    // barcodeScannerConfiguration captured by this lambda; a null configuration gives the default
    // one.
    BarcodeScannerCustomUIInternal(
        modifier = modifier,
        cameraEnabled = cameraEnabled,
        cameraModule = cameraModule,
        cameraPreviewMode = cameraPreviewMode,
        minFocusDistanceLock = minFocusDistanceLock,
        touchToFocusEnabled = touchToFocusEnabled,
        torchEnabled = torchEnabled,
        zoomLevel = zoomLevel,
        barcodeScanningEnabled = barcodeScanningEnabled,
        finderConfiguration = finderConfiguration,
        arPolygonView = arPolygonView,
        permissionView = permissionView,
        barcodeScannerCreator = { galleroSDK.createBarcodeScanner(configuration = barcodeScannerConfiguration ?: BarcodeScannerConfiguration()) },
        onBarcodeScanningResult = onBarcodeScanningResult
    )
}
