/*
 * Lays out a single child at the top-left corner of a path's bounding box and keeps the layout the
 * same size as the child.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class PathBoundsMeasurePolicy(
    private val path: Path
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The child is measured with the parent's constraints unchanged.
        val placeable = measurable.measure(constraints)
        // Only the position moves with the bounds' left and top, while the width and height stay
        // the child's measured size.
        val x = path.getBounds().left
        val y = path.getBounds().top
        return measureScope.layout(
            width = placeable.width,
            height = placeable.height,
            placementBlock = PlaceableAtOffset(placeable, x, y)
        )
    }
}
