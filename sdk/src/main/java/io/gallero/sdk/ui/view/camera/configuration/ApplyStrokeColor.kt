/*
 * Looks up the finder view controller through the camera binding on every call and sets its stroke
 * color from the Int stored under value.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyStrokeColor(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        val finderViewController = cameraBinding.cameraView.binding.documentScannerView.finderViewController
        // The presented argument is ignored, and null or a non-Int value throws on the cast.
        finderViewController.setStrokeColor(helper.configuration[value.key] as Int)
    }
}
