/*
 * Turns each double tap on the page into a page zoom request.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// ── 6. detectTapGestures(onDoubleTap = { onUiAction(PageZoomClick) }) ────────
internal suspend fun PointerInputScope.detectPageZoomTaps(onUiAction: (ReviewUiAction) -> Unit) {
    // detectTapGestures suspends for as long as the pointer input block is active.
    detectTapGestures(onDoubleTap = pageZoomTapHandler(onUiAction))
}
