/*
 * Copies the stored camera module for this setter's key onto the barcode camera view when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class CameraModuleSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // A null or wrongly typed value makes the cast throw.
        barcodeCameraView.cameraModule = helper.commonBarcodeCameraConfiguration[value.key] as CameraModule
    }
}
