/*
 * Submit handler for the confirmation alert; calls onSubmitApproved on the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class FindAndPickUseCaseDialogsSubmit4(
    private val viewModel: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSubmitApproved()
    }
}
