/*
 * Copies one configuration value, found under the key of the given parameter, into the camera view
 * model's document image size limit each time this object is called as a function.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration.Size
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyDocumentImageSizeLimit(
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity,
) : (Any) -> Unit {
    override operator fun invoke(param: Any) {
        // The value must be an instance of PageStorageProcessor.Configuration.Size, the nested
        // type imported above, so any other size class under this key makes the cast throw.
        cameraViewModel.documentImageSizeLimit =
            helper.configuration[value.key] as Size
    }
}
