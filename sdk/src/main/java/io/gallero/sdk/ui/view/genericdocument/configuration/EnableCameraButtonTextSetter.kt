/*
 * Each time it is invoked, sets the text of the camera-permission enable button to the string
 * stored under value.key in helper.configuration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class EnableCameraButtonTextSetter(
    private val cameraView: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The string is re-read on every call; a missing or non-String entry makes the cast throw.
        cameraView.permissionBinding.enableCameraBtn.text =
            helper.configuration[value.key] as String
    }
}
