/*
 * Hands a Boolean setting to the camera view model. invoke reads the value under params.key,
 * passes it to setFlashEnabled and ignores its own argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda4(
    private val params: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The cast throws if the key is missing or holds another type.
        cameraViewModel.setFlashEnabled(helper.configuration[params.key] as Boolean)
    }
}
