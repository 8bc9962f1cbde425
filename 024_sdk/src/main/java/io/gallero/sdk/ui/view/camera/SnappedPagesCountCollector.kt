/*
 * Passes each snapped pages count it receives to the scanner view's updateSaveBtn.
 */
package io.gallero.sdk.ui.view.camera

internal class SnappedPagesCountCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel) {

    suspend operator fun invoke(snappedPagesCount: Int) {
        view.updateSaveBtn(snappedPagesCount)
    }
}
