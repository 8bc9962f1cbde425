/*
 * Callable object that forwards a click to the view model's onPagesPreviewClicked.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class OnPagesPreviewClickedFunction(
    private val viewModel: DocumentCameraViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onPagesPreviewClicked()
    }
}
