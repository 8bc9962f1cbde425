/*
 * Reads the Int stored under the key from the shared configuration and assigns it to
 * decodeStacks1D on the view model; the invoke argument is unused.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class DecodeStacks1DSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // A null or non-Int value throws, and no range check is applied.
        barcodeCameraViewModel.decodeStacks1D =
            helper.commonBarcodeCameraConfiguration[value.key] as Int
    }
}
