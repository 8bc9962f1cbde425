/*
 * Stores a configured Int as the camera view model's hardware button key code when invoked,
 * ignoring presented.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetHardwareButtonKeyCode(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null Int.
        cameraViewModel.hardwareButtonKeyCode = helper.configuration[value.key] as Int
    }
}
