/*
 * Passes the configured CameraPreviewMode to the camera view when invoked, ignoring the presented
 * argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetCameraPreviewMode(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null CameraPreviewMode; no conversion
        // from other types is attempted.
        cameraBinding.cameraView.setCameraPreviewMode(helper.configuration[value.key] as CameraPreviewMode)
    }
}
