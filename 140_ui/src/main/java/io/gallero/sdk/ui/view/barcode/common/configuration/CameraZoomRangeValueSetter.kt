/*
 * When invoked, reads a zoom range from the shared configuration and hands it to the barcode
 * camera view.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

/**
 * CameraZoom range setter.
 * Sample: CameraZoomRangeValueSetter(barcodeCameraView, helper, value)(checkIfValuePresented)
 */
internal class CameraZoomRangeValueSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry under value.key must be a ZoomRange. A null or other type makes the cast throw
        // before setCameraZoomRange runs, so the view's zoom range is left as it was.
        barcodeCameraView.setCameraZoomRange(helper.commonBarcodeCameraConfiguration[value.key] as ZoomRange)
    }
}
