/*
 * Discard handler for the partial alert; also calls onConfirmationDiscarded on the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickUseCaseDialogsDiscard5(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onConfirmationDiscarded()
    }
}
