package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyIgnoreBadAspectRatio(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The presented argument is unused. The flag goes straight to the view model, so the entry must be a
        // Boolean.
        cameraViewModel.setIgnoreOrientationMistmatch(helper.configuration[value.key] as Boolean)
    }
}
