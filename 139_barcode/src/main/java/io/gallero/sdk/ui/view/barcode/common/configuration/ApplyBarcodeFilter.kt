/*
 * Copies the barcode filter held in the helper's configuration under value.key into the camera
 * view model whenever this is invoked as a function; that entry must be a non-null IBarcodeFilter,
 * or the cast throws.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class ApplyBarcodeFilter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(it: Any) = applyValue(it)

    private fun applyValue(checkIfValuePresented: Any) {
        (helper.commonBarcodeCameraConfiguration[value.key] as IBarcodeFilter).let {
            barcodeCameraViewModel.barcodeFilter = it
        }
    }
}
