/*
 * Hands the configured camera module to the camera view, reading the helper's configuration entry
 * under value.key each time this function runs.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class GenericDocumentConfigurationHelperApplyConfigurationValue3(
    private val cameraView: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(presented: Any) {
        // The argument is unused; the entry must be a non-null CameraModule, or the cast throws
        // and setCameraModule is never called.
        cameraView.setCameraModule(helper.configuration[value.key] as CameraModule)
    }
}
