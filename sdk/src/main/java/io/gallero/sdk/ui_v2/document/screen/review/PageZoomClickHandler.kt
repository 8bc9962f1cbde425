/*
 * Builds click callbacks that ignore their input and always send a page zoom request.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

// ── 9. click handler that requests the page zoom ────────────────────────────
internal fun pageZoomClickHandler(onUiAction: (ReviewUiAction) -> Unit): () -> Unit =
    { onUiAction(ReviewUiAction.PageZoomClick) }

/**
 * Sends the same request as a callable object that takes a tap position and ignores it.
 */
private class PageZoomClickHandler(
    private val onUiAction: (ReviewUiAction) -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onUiAction(ReviewUiAction.PageZoomClick)
    }
}
