/*
 * Copies the Boolean entry under this setter's key into the view model's useIata2of5Checksum
 * property when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class UseIata2of5ChecksumSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Any non-Boolean entry, null included, fails the cast.
        barcodeCameraViewModel.useIata2of5Checksum = helper.commonBarcodeCameraConfiguration[value.key] as Boolean
    }
}
