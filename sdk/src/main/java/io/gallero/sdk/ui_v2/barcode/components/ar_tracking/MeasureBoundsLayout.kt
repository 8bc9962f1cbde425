/*
 * Measure step for a layout modifier that keeps the child's measured size and places the child at
 * the top-left corner of the path's bounds. The offsets are truncated to Int, so a left of 12.9
 * places the child at x 12. placeRelative mirrors the x offset in right-to-left layouts.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

private class MeasureBoundsLayout(private val path: Path) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        val bounds= path.getBounds()
        val left = bounds.left
        val top = bounds.top
        return scope.layout(
            width = placeable.width,
            height = placeable.height,
        ) {
            placeable.placeRelative(left.toInt(), top.toInt())
        }
    }
}
