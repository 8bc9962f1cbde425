package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetHintNothingDetected(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Ignores presented; throws unless the configured entry for value.key is a non-null String.
        cameraBinding.cameraView.hintNothingDetected = helper.configuration[value.key] as String
    }
}
