/*
 * Passes the configured CameraModule to the camera view inside the activity binding. The module is
 * read from the helper's configuration under the given parameter's key each time this object is
 * called as a function.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyCameraModule(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity,
) : (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // The entry must already be a CameraModule instance, so any other type stored under this
        // key makes the cast throw ClassCastException.
        cameraBinding.cameraView.setCameraModule(
            helper.configuration[value.key] as CameraModule)
    }
}
