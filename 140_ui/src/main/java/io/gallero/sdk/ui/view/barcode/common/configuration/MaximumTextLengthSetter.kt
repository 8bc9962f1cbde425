/*
 * Assigns the Int found under the key to maximumTextLength on the view model whenever it is
 * invoked; the call argument is not used.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class MaximumTextLengthSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Nothing here checks this value against minimumTextLength, and a null or non-Int entry
        // throws.
        barcodeCameraViewModel.maximumTextLength =
            helper.commonBarcodeCameraConfiguration[value.key] as Int
    }
}
