/*
 * Sets the view model's lowPowerMode from the Boolean stored under this setter's key, looking it
 * up afresh on every call and ignoring the argument.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class LowPowerModeSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // A null or non-Boolean value throws here.
        barcodeCameraViewModel.lowPowerMode =
            helper.commonBarcodeCameraConfiguration[value.key] as Boolean
    }
}
