/*
 * Sets the view's zoom factor from the configuration entry under this setter's key when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class CameraZoomFactorSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // A Double or Int entry fails this cast; only Float passes.
        barcodeCameraView.cameraZoomFactor = helper.commonBarcodeCameraConfiguration[value.key] as Float
    }
}
