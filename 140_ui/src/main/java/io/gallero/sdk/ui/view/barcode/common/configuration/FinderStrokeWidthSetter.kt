/*
 * Sets the stroke width on the scanner's finder controller from an Int in the shared
 * configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * FinderStrokeWidth setter.
 * Sample: FinderStrokeWidthSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class FinderStrokeWidthSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The Int is passed as is, with no unit conversion. A null or non-Int entry under
        // value.key makes the cast throw before setStrokeWidth runs.
        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
