/*
 * Passes the Double stored under value.key in the helper's configuration to the camera view model
 * as its accepted size score.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAcceptedSizeScore(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The presented argument is unused, and the cast throws if the entry is absent or not a
        // Double.
        cameraViewModel.setAcceptedSizeScore(helper.configuration[value.key] as Double)
    }
}
