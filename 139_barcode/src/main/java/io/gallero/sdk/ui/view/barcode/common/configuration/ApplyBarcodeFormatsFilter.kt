/*
 * Assigns the format list held under value.key in the helper's configuration to the view model's
 * formats filter whenever this is invoked as a function.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class ApplyBarcodeFormatsFilter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) :  (Any) -> Unit {

    override fun invoke(it: Any) = applyValue(it)

    private fun applyValue(checkIfValuePresented: Any) {
        (helper.commonBarcodeCameraConfiguration[value.key] as ArrayList<BarcodeFormat>).let {
            barcodeCameraViewModel.barcodeFormatsFilter = it
        }
    }
}
