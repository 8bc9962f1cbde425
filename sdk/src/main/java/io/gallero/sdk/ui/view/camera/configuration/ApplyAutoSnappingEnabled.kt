package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAutoSnappingEnabled(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The presented argument is ignored. A missing or non-Boolean entry for value.key fails this cast
        // and throws.
        cameraViewModel.setAutoSnappingEnabled(helper.configuration[value.key] as Boolean)
    }
}
