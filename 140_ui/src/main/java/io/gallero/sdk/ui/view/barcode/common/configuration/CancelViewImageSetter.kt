/*
 * Sets the cancel view's image from a drawable resource id held in the shared configuration,
 * working on the view binding directly.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding

/**
 * CancelView image setter.
 */
internal class CancelViewImageSetter(
    private val binding: GalleroSdkBarcodeCameraViewBinding,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be an Int resource id. Any other type, or null, makes the cast throw
        // before the image is set.
        binding.cancelView.setImageDrawableResource(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
