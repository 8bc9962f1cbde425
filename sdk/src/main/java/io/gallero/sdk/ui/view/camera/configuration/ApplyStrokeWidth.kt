/*
 * Looks up the finder view controller through the camera binding on every call and sets its stroke
 * width from the Int stored under value.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyStrokeWidth(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        val finderViewController = cameraBinding.cameraView.binding.documentScannerView.finderViewController
        // The width must be stored as an Int, so a Float or Double entry throws, as does null.
        finderViewController.setStrokeWidth(helper.configuration[value.key] as Int)
    }
}
