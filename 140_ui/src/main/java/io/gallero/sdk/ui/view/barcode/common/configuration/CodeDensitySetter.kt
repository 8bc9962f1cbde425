/*
 * Pushes the BarcodeDensity stored under this setter's key into the view model's codeDensity each
 * time it is invoked; the function argument plays no part.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class CodeDensitySetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // A null or non-BarcodeDensity value throws here, so the entry must be in place before the
        // call.
        barcodeCameraViewModel.codeDensity =
            helper.commonBarcodeCameraConfiguration[value.key] as BarcodeDensity
    }
}
