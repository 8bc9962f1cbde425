/*
 * Forwards a retry tap on the multiple-scan error dialog to the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleUseCaseRetryErrorDialogClick(
    private val viewModel: MultipleScanningUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onRetryErrorDialogClicked()
    }
}
