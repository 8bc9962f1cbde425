/*
 * Forwards each flash on/off value to the scanner view's updateFlashState.
 */
package io.gallero.sdk.ui.view.camera

internal class FlashStateCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel) {

    suspend operator fun invoke(value: Boolean) {
        view.updateFlashState(value)
    }
}
