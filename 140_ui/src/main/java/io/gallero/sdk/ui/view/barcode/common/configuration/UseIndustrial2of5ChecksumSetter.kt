/*
 * Copies the Boolean entry under this setter's key into the view model's useIndustrial2of5Checksum
 * property when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class UseIndustrial2of5ChecksumSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // A null or non-Boolean entry fails the cast.
        barcodeCameraViewModel.useIndustrial2of5Checksum = helper.commonBarcodeCameraConfiguration[value.key] as Boolean
    }
}
