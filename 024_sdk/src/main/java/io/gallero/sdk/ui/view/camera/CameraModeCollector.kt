/*
 * Forwards each camera mode it is invoked with straight to the scanner view's updateCameraMode.
 */
package io.gallero.sdk.ui.view.camera

internal class CameraModeCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel) {

    suspend operator fun invoke(mode: DocumentScannerCameraView.CameraMode) {
        view.updateCameraMode(mode)
    }
}
