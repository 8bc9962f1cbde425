/*
 * Configures the preview once CameraOpenedCallback posts it after opening. It stops the preview on
 * every capture, turns on continuous focus, and applies the current flash and shutter sound values
 * from the view model.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CaptureCallback

internal class CameraSetupRunnable(
    private val callback: CameraOpenedCallback
) : java.lang.Runnable {
    override fun run() {
        callback.view.binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                callback.view.binding.galleroCameraView.stopPreview()
            }
        })

        callback.view.binding.galleroCameraView.continuousFocus()

        callback.view.updateFlashState(callback.view.viewModel.flash.value)
        callback.view.binding.galleroCameraView.setShutterSound(callback.view.viewModel.shutterSoundEnabled.value)
        // The view model is told the camera is open only after flash and sound are applied.
        callback.view.viewModel.onCameraOpened()
    }
}
