/*
 * Forwards a cancel tap on the single-scan error dialog to the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SingleUseCaseCancelErrorDialogClick(
    private val viewModel: SingleScanningUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onCancelErrorDialogClick()
    }
}
