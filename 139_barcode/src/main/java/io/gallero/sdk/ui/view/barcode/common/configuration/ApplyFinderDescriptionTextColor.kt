/*
 * Sets the finder description's text color on the camera view to the Int held under value.key in
 * the helper's configuration when invoked; a missing or non-Int entry makes the cast throw.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class ApplyFinderDescriptionTextColor(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(it: Any) = applyValue(it)

    private fun applyValue(checkIfValuePresented: Any) {
        (helper.commonBarcodeCameraConfiguration[value.key] as Int).let {
            barcodeCameraView.descriptionBinding.finderDescription.setTextColor(it)
        }
    }
}
