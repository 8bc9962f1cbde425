/*
 * Makes the shutter button call makeSnap, once CameraOpenedCallback posts this after opening.
 */
package io.gallero.sdk.ui.view.camera

internal class ShutterSetupRunnable(
    private val callback: CameraOpenedCallback
) : java.lang.Runnable {
    override fun run() {
        callback.view.binding.shutterBtn.setOnClickListener { callback.view.makeSnap() }
    }
}
