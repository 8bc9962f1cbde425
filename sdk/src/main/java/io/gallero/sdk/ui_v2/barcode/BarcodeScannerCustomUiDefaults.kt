package io.gallero.sdk.ui_v2.barcode

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import kotlinx.coroutines.flow.SharedFlow

/**
 * The default AR polygon view of [BarcodeScannerCustomUI]: the polygon of each barcode on the frames of
 * [barcodeScannerResult], drawn over the camera preview in the overlay's default style.
 */
@Composable
fun ArBarcodeOverlay(barcodeScannerResult: SharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>) {
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodeScannerResult,
        shouldHighlight = { false },
        getData = { },
        view = { _, _, _, _ -> },
        getPolygonStyle = { style, _ -> style },
        onClick = { },
    )
}

/**
 * The default permission view of [BarcodeScannerCustomUI]: the camera permission screen with its button that asks
 * for the permission (or opens the app's settings); it has no close button, as there is no screen to close.
 */
@Composable
fun DefaultPermissionView() {
    GalleroCameraPermissionView(
        modifier = Modifier.fillMaxSize(),
        permissionConfig = CameraPermissionScreen().apply { closeButton.visible = false },
        onClose = { },
    )
}
