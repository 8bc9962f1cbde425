/*
 * Callable passed as the count dialog's cancel handler; invoking it calls the view model's
 * onCancelBarcodeCounter.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class MultipleUseCaseDialogsCancelCounter(
    private val viewModel: MultipleScanningUseCaseViewModel,
) :
    () -> Unit {
    override fun invoke() {
        viewModel.onCancelBarcodeCounter()
    }
}
