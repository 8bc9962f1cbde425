package io.gallero.sdk.ui_v2.document.screen.review

// ── 9. click handler that requests the page zoom ────────────────────────────
internal fun pageZoomClickHandler(onUiAction: (ReviewUiAction) -> Unit): () -> Unit =
    { onUiAction(ReviewUiAction.PageZoomClick) }
