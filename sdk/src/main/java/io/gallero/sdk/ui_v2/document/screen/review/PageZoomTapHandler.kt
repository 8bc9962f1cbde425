package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

// ── 6. detectTapGestures(onDoubleTap = { onUiAction(PageZoomClick) }) ────────
internal fun pageZoomTapHandler(onUiAction: (ReviewUiAction) -> Unit): (Offset) -> Unit =
    { onUiAction(ReviewUiAction.PageZoomClick) }
