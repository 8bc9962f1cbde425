package io.gallero.sdk.ui.view.camera

internal class ContourDetectorToggleCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel) {

    /**
     * Runs on every emission, so a repeated value reapplies the same state.
     */
    suspend operator fun invoke(value: Boolean) {
        // The detector is disabled while the flag is set
        view.contourDetectorFrameHandler.setEnabled(!value)
    }
}
