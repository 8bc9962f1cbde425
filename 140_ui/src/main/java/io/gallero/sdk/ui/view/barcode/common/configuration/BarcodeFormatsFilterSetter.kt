/*
 * When invoked, copies a list of barcode formats from the shared configuration into the camera
 * view model's format filter.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

/**
 * Barcode formats filter setter.
 * Sample: BarcodeFormatsFilterSetter(barcodeCameraViewModel, helper, value)(checkIfValuePresented)
 */
internal class BarcodeFormatsFilterSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The cast checks only that the entry is an ArrayList. Element types are erased at
        // runtime, so a list holding other types passes here and fails later, where an element is
        // read as a BarcodeFormat.
        barcodeCameraViewModel.barcodeFormatsFilter = helper.commonBarcodeCameraConfiguration[value.key] as ArrayList<BarcodeFormat>
    }
}
