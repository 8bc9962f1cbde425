/*
 * Sets the stroke width of the polygon view in the camera view binding. The width is read from the
 * helper's configuration under the given parameter's key each time this object is called as a
 * function.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyStrokeWidth(
    private val cameraViewBinding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity,
) : (Any) -> Unit {
    override operator fun invoke(param: Any) {
        // This call writes directly to a view rather than to the view model, so the new width
        // reaches the polygon view as soon as invoke runs. The entry must be a boxed Int, so a
        // Float such as 2.5f throws.
        cameraViewBinding.polygonView.setStrokeWidth(
            helper.configuration[value.key] as Int,
        )
    }
}
