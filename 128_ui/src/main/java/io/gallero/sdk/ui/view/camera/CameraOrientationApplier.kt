/*
 * Reads the CameraOrientationMode stored under this parameter's key in the fragment's paramValues
 * and applies it to the camera view; the argument passed to invoke is never used.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class CameraOrientationApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val cameraOrientationMode = cameraFragment.paramValues[param.key] as CameraOrientationMode
        cameraFragment.cameraView.setCameraOrientationMode(cameraOrientationMode)
    }
}
