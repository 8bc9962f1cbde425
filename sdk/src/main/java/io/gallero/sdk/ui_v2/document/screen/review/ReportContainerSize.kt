/*
 * Passes the measured container size to the rotation state after layout.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.layout.LayoutCoordinates

// ── 8. onGloballyPositioned { reviewRotationState.setContainerViewSize(it.size) }
internal suspend fun reportContainerSize(reviewRotationState: PageReviewRotationState, layoutCoordinates: LayoutCoordinates) {
    // size is the layout's pixel size as an IntSize.
    reviewRotationState.setContainerViewSize(layoutCoordinates.size)
}
