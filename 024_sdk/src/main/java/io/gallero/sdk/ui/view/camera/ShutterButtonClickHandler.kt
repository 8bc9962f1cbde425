package io.gallero.sdk.ui.view.camera

internal class ShutterButtonClickHandler(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel
) {
    /**
     * The Unit payload carries no data; the call itself is the trigger.
     */
    suspend operator fun invoke(value: Unit) {
        // Only snap when the shutter button is wired up
        if (view.binding.shutterBtn.hasOnClickListeners()) {
            view.makeSnap()
        }
    }
}
