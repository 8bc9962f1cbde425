package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

private class PageZoomClickHandler(
    private val onUiAction: (ReviewUiAction) -> Unit
) : (Offset) -> Unit {
    /**
     * The tap position is ignored, so every click sends the same PageZoomClick action.
     */
    override fun invoke(offset: Offset) {
        onUiAction(ReviewUiAction.PageZoomClick)
    }
}
