/*
 * Applies the orientation mode stored under this setter's configuration key to the barcode camera
 * view each time the function object is invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

internal class CameraOrientationModeSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Null or other-typed values throw here.
        barcodeCameraView.cameraOrientationMode = helper.commonBarcodeCameraConfiguration[value.key] as CameraOrientationMode
    }
}
