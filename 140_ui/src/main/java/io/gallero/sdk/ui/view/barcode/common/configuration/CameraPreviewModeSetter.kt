/*
 * When invoked, reads a camera preview mode from the shared configuration and applies it to the
 * barcode camera view.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * CameraPreviewMode setter.
 * Sample: CameraPreviewModeSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class CameraPreviewModeSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry looked up under value.key must be a CameraPreviewMode. A null or other type
        // makes the cast throw, and setCameraPreviewMode is then not called.
        barcodeCameraView.setCameraPreviewMode(helper.commonBarcodeCameraConfiguration[value.key] as CameraPreviewMode)
    }
}
