/*
 * Writes the Boolean stored under value.key in the helper's configuration to the camera view's
 * polygonViewEnabled property, ignoring the presented argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyPolygonViewEnabled(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // A missing entry throws rather than falling back to a default.
        cameraBinding.cameraView.polygonViewEnabled = helper.configuration[value.key] as Boolean
    }
}
