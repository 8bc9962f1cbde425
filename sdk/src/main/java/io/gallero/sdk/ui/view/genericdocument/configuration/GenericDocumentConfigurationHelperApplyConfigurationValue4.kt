/*
 * Passes the configured camera preview mode to the camera view, reading the helper's configuration
 * entry stored under value.key whenever this function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class GenericDocumentConfigurationHelperApplyConfigurationValue4(
    private val cameraView: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(presented: Any) {
        // The argument is ignored and the entry is looked up on each call; it must be a non-null
        // CameraPreviewMode or the cast throws.
        cameraView.setCameraPreviewMode(helper.configuration[value.key] as CameraPreviewMode)
    }
}
