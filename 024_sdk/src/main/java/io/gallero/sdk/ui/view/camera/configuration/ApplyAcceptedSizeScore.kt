/*
 * Copies one configuration value, found under the key of the given parameter, into the camera view
 * model's accepted size score each time this object is called as a function.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAcceptedSizeScore(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity,
) : (Any) -> Unit {
    override operator fun invoke(param: Any) {
        // The stored value must already be a Double, so a Float or Int under this key makes the
        // cast throw ClassCastException.
        cameraViewModel.acceptedSizeScore = helper.configuration[value.key] as Double
    }
}
