/*
 * Installs tap detection on a pointer scope that handles only double taps, through a
 * ReviewPageDoubleTap built from onUiAction.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private class ReviewPageTapHandler(private val onUiAction: (ReviewUiAction) -> Unit) {
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        // detectTapGestures suspends while the pointer scope is active, so this needs the
        // pointerInput coroutine.
        pointerInputScope.detectTapGestures(
            onDoubleTap = ReviewPageDoubleTap(onUiAction)
        )
    }
}
