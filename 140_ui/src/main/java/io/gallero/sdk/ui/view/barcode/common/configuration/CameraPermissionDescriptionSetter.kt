/*
 * Sets the camera permission description text from the configuration entry for this key, which is
 * looked up on every call rather than at construction; the argument is ignored.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class CameraPermissionDescriptionSetter(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Throws if the looked-up value is null or not a String.
        barcodeCameraView.permissionBinding.cameraPermissionDescription.text =
            helper.commonBarcodeCameraConfiguration[value.key] as String
    }
}
