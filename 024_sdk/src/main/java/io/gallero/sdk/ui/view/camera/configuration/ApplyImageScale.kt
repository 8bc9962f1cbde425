/*
 * Copies one configuration value, found under the key of the given parameter, into the camera view
 * model's image scale each time this object is called as a function.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyImageScale(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity,
) : (Any) -> Unit {
    override operator fun invoke(param: Any) {
        // A Double stored under this key is not narrowed to a Float, so a value such as 0.5
        // written as a Double makes the cast throw.
        cameraViewModel.imageScale = helper.configuration[value.key] as Float
    }
}
