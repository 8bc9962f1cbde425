/*
 * Sets the camera view's too-noisy hint text from the configuration when invoked; the presented
 * argument is not used.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetHintTooNoisy(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null String.
        cameraBinding.cameraView.hintTooNoisy = helper.configuration[value.key] as String
    }
}
