package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * A custom layout measure block for zoomable content.
 *
 * This block measures the child composable and centers it within the available space.
 * It also updates the provided mutable state variables with the measured dimensions of the child.
 *
 * @param childHeight A mutable state to store the height of the child composable after measurement.
 * @param childWidth A mutable state to store the width of the child composable after measurement.
 */
internal class ZoomableChildMeasure(
    private val childHeight: MutableIntState,
    private val childWidth: MutableIntState
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    /**
     * Layout size is always the maximum constraints, whatever the child's size, matching the
     * viewport size that updateZoomBounds reads.
     */
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Measure the child with the given constraints
        val placeable = measurable.measure(constraints)

        // Update childHeight and childWidth with the measured dimensions
        childHeight.intValue = placeable.height
        // These values feed updateZoomBounds, so they hold the unscaled size from the latest
        // measure pass.
        childWidth.intValue = placeable.width

        // Layout the child, centering it within the available space
        return measureScope.layout(constraints.maxWidth, constraints.maxHeight) {
            // The child is measured with the same constraints, so offsets are never negative.
            // Example: max 1080, child 800 gives x = 140; odd remainders round down.
            placeable.placeRelative(
                x = (constraints.maxWidth - placeable.width) / 2,
                y = (constraints.maxHeight - placeable.height) / 2,
                zIndex = 0f
            )
        }
    }
}
