/*
 * Sets the label of the enable-camera button from a configured String when invoked; the presented
 * argument is not read.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetEnableCameraButtonText(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null String.
        cameraBinding.cameraView.permissionBinding.enableCameraBtn.text = helper.configuration[value.key] as String
    }
}
