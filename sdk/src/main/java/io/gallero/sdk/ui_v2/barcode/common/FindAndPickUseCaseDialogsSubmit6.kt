/*
 * Submit handler for the partial alert; also calls onSubmitApproved on the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickUseCaseDialogsSubmit6(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSubmitApproved()
    }
}
