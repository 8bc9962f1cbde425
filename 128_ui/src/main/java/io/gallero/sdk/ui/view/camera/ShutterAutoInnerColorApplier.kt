/*
 * Finds the shutter button inside the camera view and passes the Int stored under this parameter's
 * key to setShutterButtonAutoInnerColor; the invoke argument goes unused.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class ShutterAutoInnerColorApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val shutterAutoButton = cameraFragment.cameraView.findViewById<ShutterButton>(R.id.shutterBtn)
        val color = cameraFragment.paramValues[param.key] as Int
        shutterAutoButton.setShutterButtonAutoInnerColor(color)
    }
}
