package io.gallero.sdk.compose.barcode.ui

import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.GalleroCameraContainerView

internal fun BarcodeScannerView?.applyCameraLiveScannerResolution(
    cameraLiveScannerResolution: CameraLiveScannerResolution
) {
    // The common resolution reaches the native type through a JSON round trip. If the camera view
    // is not found, nothing is applied.
    this?.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)
        ?.setLiveScannerResolution(
            io.gallero.sdk.ui.camera.CameraLiveScannerResolution.fromJson(
                cameraLiveScannerResolution.toJson().content
            )
        )
}
