/*
 * Copies a configured String into the camera permission description text when invoked; the
 * presented argument plays no part.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetCameraPermissionDescription(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null String.
        cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text = helper.configuration[value.key] as String
    }
}
