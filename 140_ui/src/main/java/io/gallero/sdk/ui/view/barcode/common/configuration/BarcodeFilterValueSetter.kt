/*
 * Copies a barcode filter from the shared configuration into the camera view model. The class is a
 * one-argument function type, so once built it is called as setter(x).
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

/**
 * Barcode filter setter.
 * Sample: BarcodeFilterValueSetter(barcodeCameraViewModel, helper, value)(checkIfValuePresented)
 */
internal class BarcodeFilterValueSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The entry under value.key must be an IBarcodeFilter. A null or differently typed entry
        // makes the cast throw before the assignment, so the view model keeps its previous filter.
        barcodeCameraViewModel.barcodeFilter = helper.commonBarcodeCameraConfiguration[value.key] as IBarcodeFilter
    }
}
