/*
 * Reports each new layout size of a page to its rotation state, running the update in a coroutine
 * on the given scope.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ReviewPageSizeListener(
    private val scope: CoroutineScope,
    private val reviewRotationState: PageReviewRotationState
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        scope.launch {
            // LayoutCoordinates.size is an IntSize in pixels.
            reviewRotationState.setContainerViewSize(layoutCoordinates.size)
        }
    }
}
