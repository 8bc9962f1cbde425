/*
 * Shows or hides the multi-page button from a Boolean setting. The value under params.key is read
 * from the helper's configuration each time invoke runs, and the argument passed in is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import androidx.core.view.isGone
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda37(
    private val binding: GalleroSdkCameraViewBinding,
    private val params: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding) {
            // true gives View.GONE and false gives View.VISIBLE; a null or non-Boolean value makes
            // the cast throw.
            multiPageBtn.isGone = (helper.configuration[params.key] as Boolean)
        }
    }
}
