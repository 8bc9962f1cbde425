/*
 * Sends ZoomCloseClick to the review view model each time it is invoked.
 */
package io.gallero.sdk.ui_v2.document.screen.review

private class ZoomCloseClickHandler(
    private val viewModel: ReviewViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onUiAction(ReviewUiAction.ZoomCloseClick)
    }
}
