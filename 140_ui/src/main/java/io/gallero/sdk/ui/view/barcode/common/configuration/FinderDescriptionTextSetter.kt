/*
 * Sets the text of the finder description label from a String in the shared configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * FinderDescriptionText setter.
 * Sample: FinderDescriptionTextSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class FinderDescriptionTextSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a String, not a resource id. A null or other type makes the cast throw
        // before setText runs.
        barcodeCameraView.descriptionBinding.finderDescription.setText(helper.commonBarcodeCameraConfiguration[value.key] as String)
    }
}
