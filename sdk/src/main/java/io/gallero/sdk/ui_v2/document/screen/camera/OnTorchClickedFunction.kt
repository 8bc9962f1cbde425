/*
 * Callable object that forwards a click to the view model's onTorchClicked.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class OnTorchClickedFunction(
    private val viewModel: DocumentCameraViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onTorchClicked()
    }
}
