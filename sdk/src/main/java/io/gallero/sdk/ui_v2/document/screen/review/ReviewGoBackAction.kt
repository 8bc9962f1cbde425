/*
 * A no-argument callback that sends ReviewUiAction.GoBack to the review view model.
 */
package io.gallero.sdk.ui_v2.document.screen.review

private class ReviewGoBackAction(
    private val viewModel: ReviewViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onUiAction(ReviewUiAction.GoBack)
    }
}
