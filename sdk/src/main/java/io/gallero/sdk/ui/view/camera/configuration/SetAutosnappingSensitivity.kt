/*
 * Pushes the configured autosnapping sensitivity into the camera view model whenever it is invoked
 * as a callback, ignoring the presented argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetAutosnappingSensitivity(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null Float.
        cameraViewModel.setAutosnappingSensitivity(helper.configuration[value.key] as Float)
    }
}
