/*
 * Callable that forwards an error dialog's retry click to the multiple-scanning view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleUseCaseDialogsRetryError(
    private val viewModel: MultipleScanningUseCaseViewModel,
) :
    () -> Unit {
    override fun invoke() {
        viewModel.onRetryErrorDialogClicked()
    }
}
