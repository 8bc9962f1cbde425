/*
 * Copies the Int stored under this setter's key into the view model's minimum1DQuietZoneSize on
 * each call, ignoring the function argument.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class Minimum1DQuietZoneSizeSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // A null or non-Int entry throws, and the value is passed through without bounds checking.
        barcodeCameraViewModel.minimum1DQuietZoneSize =
            helper.commonBarcodeCameraConfiguration[value.key] as Int
    }
}
