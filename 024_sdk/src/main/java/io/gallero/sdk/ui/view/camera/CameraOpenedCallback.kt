/*
 * Reacts to the camera opening by posting two delayed tasks on the preview view: camera setup
 * after 300 ms, then shutter wiring.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraOpenCallback

internal class CameraOpenedCallback(
    internal val view: DocumentScannerCameraView
) : CameraOpenCallback {
    override fun onCameraOpened() {
        view.binding.galleroCameraView.postDelayed(CameraSetupRunnable(this), 300L)
        // Shutter wiring is posted 1000 ms out, after the 300 ms setup, so the button only works
        // once setup has run.
        view.binding.galleroCameraView.postDelayed(ShutterSetupRunnable(this), 1000L)
    }
}
