/*
 * Passes the CameraImageFormat stored under this parameter's key to the presenter; the data
 * argument given to invoke is not used.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistance.CameraImageFormat
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class ImageFormatApplier(val cameraFragment: CameraFragment, val param: CameraConfigurationParams) : (Any) -> Unit {
    override fun invoke(data: Any) {
        cameraFragment.cameraPresenter.setImageFormat(cameraFragment.paramValues[param.key] as CameraImageFormat)
    }
}
