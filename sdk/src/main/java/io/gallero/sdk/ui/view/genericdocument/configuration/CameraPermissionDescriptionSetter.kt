/*
 * Each time it is invoked, sets the camera view's permission description text to the string stored
 * under value.key in helper.configuration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class CameraPermissionDescriptionSetter(
    private val cameraView: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The string is read from the configuration on every call; a missing or non-String entry
        // makes the cast throw.
        cameraView.permissionBinding.cameraPermissionDescription.text =
            helper.configuration[value.key] as String
    }
}
