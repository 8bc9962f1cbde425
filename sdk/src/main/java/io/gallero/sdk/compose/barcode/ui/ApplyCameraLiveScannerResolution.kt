package io.gallero.sdk.compose.barcode.ui

import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView

internal fun BarcodeScannerView?.applyCameraLiveScannerResolution(
    cameraLiveScannerResolution: CameraLiveScannerResolution
) {
    // The common resolution reaches the native type through a JSON round trip. If the camera view
    // is not found, or is no CameraX view, nothing is applied.
    (this?.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)?.galleroCameraView as? GalleroCameraXView)
        ?.setAnalyzerFrameResolutionLimit(
            io.gallero.sdk.ui.camera.CameraLiveScannerResolution.fromJson(
                cameraLiveScannerResolution.toJson().content
            ).analyzerFrameResolutionLimit
        )
}
