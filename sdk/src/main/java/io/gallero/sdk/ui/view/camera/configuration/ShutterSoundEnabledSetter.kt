/*
 * Pushes the Boolean configuration entry at params.key into the camera view model's shutter-sound
 * setting whenever the strategy is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * This class acts as strategy for setting [DocumentScannerCameraViewModel.setShutterSoundEnabled] function.
 */
internal class ShutterSoundEnabledSetter(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(cameraViewModel) {
            // The cast throws if the entry is null or not a Boolean.
            setShutterSoundEnabled(helper.configuration[params.key] as Boolean)
        }
    }
}
