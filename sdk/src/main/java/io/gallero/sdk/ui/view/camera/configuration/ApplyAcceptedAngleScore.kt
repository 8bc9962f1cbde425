/*
 * Passes the Double stored under value.key in the helper's configuration to the camera view model
 * as its accepted angle score.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAcceptedAngleScore(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The presented argument is ignored, and a missing or non-Double entry throws on the cast.
        cameraViewModel.setAcceptedAngleScore(helper.configuration[value.key] as Double)
    }
}
