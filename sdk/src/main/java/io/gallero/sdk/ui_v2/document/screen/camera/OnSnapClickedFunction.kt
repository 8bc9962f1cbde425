/*
 * Callable object that forwards a click to the view model's onSnapClicked.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class OnSnapClickedFunction(
    private val viewModel: DocumentCameraViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onSnapClicked()
    }
}
