/*
 * Copies the Boolean stored under this parameter's key into the camera view's setting for ignoring
 * a bad aspect ratio.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class IgnoreBadAspectRatioApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        cameraFragment.cameraView.setIgnoreBadAspectRatio(cameraFragment.paramValues[param.key] as Boolean)
    }
}
