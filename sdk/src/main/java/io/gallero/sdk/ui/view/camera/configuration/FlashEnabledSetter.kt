/*
 * Pushes the Boolean configuration entry at params.key into the camera view model's flash setting
 * each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class acts as strategy for setting [DocumentScannerCameraViewModel.setFlashEnabled] function.
 */
internal class FlashEnabledSetter(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(cameraViewModel) {
            // The cast throws if the entry is null or not a Boolean.
            setFlashEnabled(helper.configuration[params.key] as Boolean)
        }
    }
}
