/*
 * Writes the String configured for this key onto the enable-camera button in the view's permission
 * binding; the value is fetched on every call, not captured at construction.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class EnableCameraButtonTextSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Throws unless the entry is a non-null String.
        barcodeCameraView.permissionBinding.enableCameraBtn.text =
            helper.commonBarcodeCameraConfiguration[value.key] as String
    }
}
