/*
 * Sets minimumTextLength on the view model from the Int under the configured key each time it is
 * invoked; the argument is ignored.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class MinimumTextLengthSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Nothing here checks this value against maximumTextLength, and a null or non-Int value
        // throws.
        barcodeCameraViewModel.minimumTextLength =
            helper.commonBarcodeCameraConfiguration[value.key] as Int
    }
}
