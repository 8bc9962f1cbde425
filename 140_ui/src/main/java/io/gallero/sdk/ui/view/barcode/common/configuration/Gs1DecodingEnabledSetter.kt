/*
 * Copies the Boolean under the configured key into the view model's gs1DecodingEnabled flag when
 * called as an (Any) -> Unit; the passed argument is ignored.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class Gs1DecodingEnabledSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // A null or non-Boolean entry throws rather than falling back to false.
        barcodeCameraViewModel.gs1DecodingEnabled =
            helper.commonBarcodeCameraConfiguration[value.key] as Boolean
    }
}
