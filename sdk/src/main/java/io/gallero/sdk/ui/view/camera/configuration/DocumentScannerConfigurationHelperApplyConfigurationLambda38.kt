/*
 * Shows or hides the flash button from a Boolean setting combined with the device's camera-flash
 * feature; the argument to invoke is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.view.isGone
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda38(
    private val binding: GalleroSdkCameraViewBinding,
    private val params: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding) {
            // Hidden when configured so or when the device has no flash
            flashBtn.isGone = (helper.configuration[params.key] as Boolean) || !with(flashBtn.context) {
                // The package manager is queried only when the setting is false, because || stops
                // at a true left side. Example: setting false on a device without a flash gives
                // false || true, so the button is gone.
                packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            }
        }
    }
}
