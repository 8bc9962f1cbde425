/*
 * Passes every UI action it receives straight to the review view model, unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen.review

private class ViewModelActionForwarder(
    private val viewModel: ReviewViewModel
) : (ReviewUiAction) -> Unit {
    override fun invoke(action: ReviewUiAction) {
        viewModel.onUiAction(action)
    }
}
