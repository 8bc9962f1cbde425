package io.gallero.sdk.ui_v2.barcode.common

/** Cancels editing of the barcode counter in the view model. */
internal class FindAndPickCancelBarcodeCounter(private val viewModel: FindAndPickUseCaseViewModel) :
    () -> Unit {
    /**
     * Takes no arguments; the view model decides what cancelling changes.
     */
    override fun invoke() = viewModel.onCancelBarcodeCounter()
}
