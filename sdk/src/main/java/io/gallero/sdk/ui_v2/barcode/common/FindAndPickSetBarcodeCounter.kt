package io.gallero.sdk.ui_v2.barcode.common

/** Sets the counter of the barcode shown in the edit-count dialog. */
internal class FindAndPickSetBarcodeCounter(private val viewModel: FindAndPickUseCaseViewModel, private val state: FindAndPickUseCaseViewModel.FindAndPickDialog) :
    (Int) -> Unit {
    /**
     * Throws ClassCastException unless state is FindAndPickDialogEditCount; the total goes to that
     * dialog's item uuid.
     */
    override fun invoke(total: Int) = viewModel.onSetBarcodeCounter(
        (state as FindAndPickUseCaseViewModel.FindAndPickDialogEditCount).data.uuid,
        total
    )
}
