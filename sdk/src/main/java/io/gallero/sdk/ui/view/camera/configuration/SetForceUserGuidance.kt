package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetForceUserGuidance(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Requires a non-null Boolean under value.key; the presented argument plays no part.
        cameraViewModel.setForceUserGuidance(helper.configuration[value.key] as Boolean)
    }
}
