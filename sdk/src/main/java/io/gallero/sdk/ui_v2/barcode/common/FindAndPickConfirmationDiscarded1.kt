package io.gallero.sdk.ui_v2.barcode.common

/** Forwards the discarded confirmation to the view model. */
internal class FindAndPickConfirmationDiscarded1(private val viewModel: FindAndPickUseCaseViewModel) :
    () -> Unit {
    /**
     * Takes no arguments and keeps no state beyond the view model.
     */
    override fun invoke() = viewModel.onConfirmationDiscarded()
}
