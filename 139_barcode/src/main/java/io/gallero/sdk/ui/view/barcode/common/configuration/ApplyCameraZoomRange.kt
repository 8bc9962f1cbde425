/*
 * Sets the camera view's zoom range to the ZoomRange held under value.key in the helper's
 * configuration each time this is invoked; the entry must be a non-null ZoomRange, or the cast
 * throws.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class ApplyCameraZoomRange(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(it: Any) = applyValue(it)

    private fun applyValue(checkIfValuePresented: Any) {
        (helper.commonBarcodeCameraConfiguration[value.key] as ZoomRange).let {
            barcodeCameraView.cameraZoomRange = it
        }
    }
}
