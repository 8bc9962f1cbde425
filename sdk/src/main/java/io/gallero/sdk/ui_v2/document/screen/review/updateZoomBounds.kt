package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableIntState

/**
 * Updates the zoom bounds for a zoomable state.
 *
 * This function calculates the maximum bounds for x and y axes based on the scaled dimensions of the child component
 * and the available viewport dimensions. It ensures that the content can be fully viewed within the constraints.
 *
 * @param state The ZoomableState containing the current scale and update function.
 * @param boxWithConstraints The BoxWithConstraintsScope providing the viewport dimensions.
 * @param childWidth The width of the child component before scaling.
 * @param childHeight The height of the child component before scaling.
 */
internal suspend fun updateZoomBounds(
    state: ZoomableState,
    boxWithConstraints: BoxWithConstraintsScope,
    childWidth: MutableIntState,
    childHeight: MutableIntState,
) {
    // Calculate maximum bounds for x and y axes
    val maxX = (((childWidth.intValue * state.scale) - boxWithConstraints.constraints.maxWidth)
        .coerceAtLeast(0f) / 2f)
    // Bound is half the overflow because the child is centered, so overflow splits evenly between
    // both sides. Example: width 1000, scale 2, viewport 1080 gives (2000 - 1080) / 2 = 460.
    // Content that fits gives 0, never negative.
    val maxY = (((childHeight.intValue * state.scale) - boxWithConstraints.constraints.maxHeight)
        .coerceAtLeast(0f) / 2f)

    // Update the zoom state with the calculated bounds
    state.updateBounds(maxX, maxY)
}
