/*
 * Looks up an Int under value.key in the helper's configuration and passes it to the cancel view's
 * setImageDrawableResource when invoked; the entry must be a non-null Int, or the cast throws.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding

internal class ApplyCancelViewImageResource(
    private val binding: GalleroSdkBarcodeCameraViewBinding,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(it: Any) = applyValue(it)

    private fun applyValue(checkIfValuePresented: Any) {
        (helper.commonBarcodeCameraConfiguration[value.key] as Int).let {
            binding.cancelView.setImageDrawableResource(it)
        }
    }
}
