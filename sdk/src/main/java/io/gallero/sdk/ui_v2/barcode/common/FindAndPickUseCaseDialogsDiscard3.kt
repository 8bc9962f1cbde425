/*
 * Discard handler for the confirmation alert; calls onConfirmationDiscarded on the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickUseCaseDialogsDiscard3(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onConfirmationDiscarded()
    }
}
