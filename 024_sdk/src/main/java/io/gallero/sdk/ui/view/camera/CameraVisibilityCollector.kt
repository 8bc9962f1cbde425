/*
 * Resumes the camera preview when the visibility flag is true and pauses it when false.
 */
package io.gallero.sdk.ui.view.camera

internal class CameraVisibilityCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel) {

    suspend operator fun invoke(value: Boolean) {
        if (value) {
            view.binding.galleroCameraView.onResume()
        } else {
            view.binding.galleroCameraView.onPause()
        }
    }
}
