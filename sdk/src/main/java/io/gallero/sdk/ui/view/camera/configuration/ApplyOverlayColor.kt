/*
 * Reads an Int color from the helper's configuration and hands it to the finder view controller as
 * its overlay color, reaching the controller through the camera view's nested bindings.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyOverlayColor(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        val finderViewController = cameraBinding.cameraView.binding.documentScannerView.finderViewController
        // The entry must be a boxed Int, so a Long color value or null throws on the cast.
        finderViewController.setOverlayColor(helper.configuration[value.key] as Int)
    }
}
