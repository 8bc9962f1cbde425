/*
 * Sets the text color of the finder description label from an Int in the shared configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * FinderDescriptionTextColor setter.
 * Sample: FinderDescriptionTextColorSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class FinderDescriptionTextColorSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be an Int, and it goes to setTextColor as is, with no resource lookup. A
        // null or other type makes the cast throw.
        barcodeCameraView.descriptionBinding.finderDescription.setTextColor(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
