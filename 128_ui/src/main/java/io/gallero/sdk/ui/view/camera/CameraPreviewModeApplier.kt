/*
 * Applies the CameraPreviewMode stored under this parameter's key to the camera view; a missing
 * key or a value of another type makes the cast throw.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import net.syvodor.snap.camera.CameraPreviewMode

internal class CameraPreviewModeApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val cameraPreviewMode = cameraFragment.paramValues[param.key] as CameraPreviewMode
        cameraFragment.cameraView.setCameraPreviewMode(cameraPreviewMode)
    }
}
