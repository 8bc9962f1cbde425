/*
 * Assigns the EnumSet stored under this setter's key to the view model's
 * msiPlesseyChecksumAlgorithms whenever it is called as a function, reading the configuration at
 * call time and ignoring the argument.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import java.util.EnumSet

internal class MsiPlesseyChecksumAlgorithmsSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Only the EnumSet type is checked at runtime, because the element type is erased; a null
        // entry throws.
        barcodeCameraViewModel.msiPlesseyChecksumAlgorithms =
            helper.commonBarcodeCameraConfiguration[value.key] as EnumSet<MSIPlesseyChecksumAlgorithm>
    }
}
