/*
 * Passes the Float stored under this parameter's key to the presenter as its image scale, ignoring
 * the invoke argument.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class FloatParamApplier(val cameraFragment: CameraFragment, val param: CameraConfigurationParams) : (Any) -> Unit {
    override fun invoke(data: Any) {
        cameraFragment.cameraPresenter.setImageScale(cameraFragment.paramValues[param.key] as Float)
    }
}
