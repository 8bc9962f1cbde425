/*
 * Callable that forwards the error dialog's cancel click to the single-scanning view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SingleUseCaseDialogsCancelError(private val viewModel: SingleScanningUseCaseViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.onCancelErrorDialogClick()
    }
}
