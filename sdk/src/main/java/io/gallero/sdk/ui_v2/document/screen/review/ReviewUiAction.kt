/*
 * Gathers every request of the review screen under one sealed type, so a when over it can be
 * exhaustive. Every case except CurrentPageChanged is a singleton object; that one carries the
 * index of the page now shown.
 */
package io.gallero.sdk.ui_v2.document.screen.review

/** What the review screen's controls ask of its view model (`ReviewViewModel.onUiAction`). */
sealed interface ReviewUiAction {
    data object CroppingClick : ReviewUiAction
    data object RotateClick : ReviewUiAction
    data class CurrentPageChanged(val index: Int) : ReviewUiAction
    data object DeleteClick : ReviewUiAction
    data object GoPreviousPage : ReviewUiAction
    data object GoNextPage : ReviewUiAction
    data object PageZoomClick : ReviewUiAction
    data object ZoomCloseClick : ReviewUiAction
    data object GoBack : ReviewUiAction
    data object SubmitClick : ReviewUiAction
    data object RetakeClick : ReviewUiAction
    data object AddClick : ReviewUiAction
    data object ToolbarMoreMenuDeleteAll : ReviewUiAction
    data object ToolbarMoreMenuReorder : ReviewUiAction
}
