/*
 * Copies the list stored under this setter's key in the shared configuration into the view model's
 * acceptedDocumentFormats each time it is called as a function; the argument it receives is
 * ignored.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import java.util.ArrayList

internal class AcceptedDocumentFormatsSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Only the ArrayList type is checked at runtime, so a list holding other element types
        // still passes this cast.
        barcodeCameraViewModel.acceptedDocumentFormats =
            helper.commonBarcodeCameraConfiguration[value.key] as ArrayList<BarcodeDocumentFormat>
    }
}
