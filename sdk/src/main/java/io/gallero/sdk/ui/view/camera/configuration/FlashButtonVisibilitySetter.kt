/*
 * Sets the flash button's visibility from a Boolean configuration entry and the device's flash
 * hardware on each invocation.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.content.pm.PackageManager
import android.view.View

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * This class acts as strategy for setting visibility of flashBtn.
 */
internal class FlashButtonVisibilitySetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding.flashBtn) {
            // VISIBLE only if the entry is false and the device reports FEATURE_CAMERA_FLASH; an
            // entry of true, or false on a device without flash, gives GONE.
            visibility = if (
                !(helper.configuration[params.key] as Boolean) &&
                binding.flashBtn.context.packageManager.hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH
                )
            ) View.VISIBLE else View.GONE
        }
    }
}
