/*
 * Shows or hides the auto-snap button from a Boolean setting read under params.key each time
 * invoke runs; the argument passed to invoke is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import androidx.core.view.isGone
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda39(
    private val binding: GalleroSdkCameraViewBinding,
    private val params: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding) {
            // true hides the button with View.GONE, so it takes no layout space; false shows it,
            // and a null or non-Boolean value makes the cast throw.
            autoSnapBtn.isGone = (helper.configuration[params.key] as Boolean)
        }
    }
}
