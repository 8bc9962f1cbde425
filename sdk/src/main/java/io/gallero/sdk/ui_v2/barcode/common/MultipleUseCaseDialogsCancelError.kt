/*
 * Callable that forwards an error dialog's cancel click to the multiple-scanning view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleUseCaseDialogsCancelError(
    private val viewModel: MultipleScanningUseCaseViewModel,
) :
    () -> Unit {
    override fun invoke() {
        viewModel.onCancelErrorDialogClick()
    }
}
