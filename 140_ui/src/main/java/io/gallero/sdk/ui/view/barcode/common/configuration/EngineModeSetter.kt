/*
 * Copies the engine mode stored under this setter's key onto the barcode camera view model, rather
 * than the view, when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class EngineModeSetter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Null or wrongly typed entries make the cast throw.
        barcodeCameraViewModel.engineMode = helper.commonBarcodeCameraConfiguration[value.key] as EngineMode
    }
}
