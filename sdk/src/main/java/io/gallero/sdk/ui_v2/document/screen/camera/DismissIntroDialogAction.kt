/*
 * Callback object that tells the view model to dismiss the intro dialog.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class DismissIntroDialogAction(
    private val viewModel: DocumentCameraViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissIntroDialog()
    }
}
