/*
 * Copies the given ignoreBadAspectRatio flag straight onto the view's auto-snapping controller,
 * replacing its earlier value.
 */
package io.gallero.sdk.ui.view.camera

internal class AutoSnappingAspectRatioHandler(
    private val view: DocumentScannerCameraView,
    private val viewModel: ICameraView.ViewModel
) {
    suspend fun invoke(ignoreBadAspectRatio: Boolean) {
        view.autoSnappingController.ignoreBadAspectRatio = ignoreBadAspectRatio
    }
}
