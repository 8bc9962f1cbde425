/*
 * Each time it is invoked, reads the CameraOrientationMode stored under value.key in
 * helper.configuration and applies it to the camera view.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class CameraOrientationModeSetter(
    private val cameraView: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The mode goes through setCameraOrientationMode rather than a plain property assignment;
        // a missing or other-typed entry makes the cast throw.
        cameraView
            .setCameraOrientationMode(helper.configuration[value.key] as CameraOrientationMode)
    }
}
