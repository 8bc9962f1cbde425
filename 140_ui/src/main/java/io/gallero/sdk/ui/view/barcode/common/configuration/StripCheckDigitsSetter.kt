/*
 * Copies the Boolean under the configured key into the view model's stripCheckDigits flag on each
 * call; the function argument is unused.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class StripCheckDigitsSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // A null or non-Boolean entry throws instead of leaving the flag unchanged.
        barcodeCameraViewModel.stripCheckDigits =
            helper.commonBarcodeCameraConfiguration[value.key] as Boolean
    }
}
