/*
 * Callable object that forwards a click to the view model's onImportClicked.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class OnImportClickedFunction2(
    private val viewModel: DocumentCameraViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onImportClicked()
    }
}
