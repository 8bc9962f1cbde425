/*
 * Passes each camera permission result it is invoked with to the scanner view's
 * updateCameraPermissionView.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.base.IPermissionViewModel

internal class CameraPermissionCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: IPermissionViewModel) {

    suspend operator fun invoke(granted: Boolean) {
        view.updateCameraPermissionView(granted)
    }
}
