/*
 * Sets the camera view model's image scale from the Float under value.key, ignoring the presented
 * argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyImageScale(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // A boxed Double is not a Float, so an entry such as 1.0 throws here, as does null.
        cameraViewModel.setImageScale(helper.configuration[value.key] as Float)
    }
}
