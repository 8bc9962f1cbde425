/*
 * Sets the auto-snapping controller's sensitivity from the given value, and leaves the current
 * sensitivity unchanged when the value is null.
 */
package io.gallero.sdk.ui.view.camera

internal class AutoSnappingSensitivityHandler(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel
) {
    suspend fun invoke(sensitivity: Float?) {
        sensitivity?.also {
            view.autoSnappingController.sensitivity = it
        }
    }
}
