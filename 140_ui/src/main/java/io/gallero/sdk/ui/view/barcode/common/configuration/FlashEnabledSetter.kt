/*
 * Sets the view model's flash flag from the Boolean entry under this setter's key when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class FlashEnabledSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // A missing or null entry throws rather than reading as false.
        barcodeCameraViewModel.flashEnabled = helper.commonBarcodeCameraConfiguration[value.key] as Boolean
    }
}
