package io.gallero.sdk.ui_v2.document.screen.review

// ── 1. LaunchedEffect: reports the first page as the current one ─────────────
internal fun reportInitialPage(onUiAction: (ReviewUiAction) -> Unit) {
    // Reports index 0, the first page, as the current page.
    onUiAction(ReviewUiAction.CurrentPageChanged(0))
}
