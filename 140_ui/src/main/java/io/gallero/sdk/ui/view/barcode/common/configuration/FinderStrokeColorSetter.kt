/*
 * Sets the stroke color on the scanner's finder controller from an Int in the shared
 * configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * FinderStrokeColor setter.
 * Sample: FinderStrokeColorSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class FinderStrokeColorSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The Int is passed as is, with no resource lookup. A null or non-Int entry under
        // value.key makes the cast throw before setStrokeColor runs.
        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeColor(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
