package io.gallero.sdk.ui_v2.barcode.common

/** Forwards the approved submit to the view model. */
internal class FindAndPickSubmitApproved1(private val viewModel: FindAndPickUseCaseViewModel) :
    () -> Unit {
    /**
     * Takes no arguments and keeps no state beyond the view model.
     */
    override fun invoke() = viewModel.onSubmitApproved()
}
