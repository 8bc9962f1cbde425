/*
 * Forwards each multi-page flag it receives to the scanner view's updateMultiPageState.
 */
package io.gallero.sdk.ui.view.camera

internal class MultiPageStateCollector(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel) {

    suspend operator fun invoke(multiPage: Boolean) {
        view.updateMultiPageState(multiPage)
    }
}
