/*
 * Writes the String configuration entry at params.key to the camera view's hintDontMove whenever
 * the strategy runs; the view is found in the activity camera binding, not the finder view
 * binding.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

/**
 * This class acts as strategy for setting [FinderDocumentScannerCameraView.setHintDontMove] function.
 */
internal class HintDontMoveSetter(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(cameraBinding.cameraView) {
            // The cast throws if the entry is null or not a String.
            hintDontMove = helper.configuration[params.key] as String
        }
    }
}
