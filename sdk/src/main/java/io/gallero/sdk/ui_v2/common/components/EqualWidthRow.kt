/*
 * Lays out children in one horizontal row where every child is measured at the same column width.
 * The measure policy finds the widest child by intrinsic width, caps that at an equal share of a
 * bounded row, and measures all children at exactly that width. The horizontal arrangement then
 * computes x positions, and the vertical alignment places each child within the tallest child's
 * height.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

@Composable
fun EqualWidthRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable () -> Unit
) {
    // Keyed on both parameters, so the policy is rebuilt only when arrangement or alignment
    // changes.
    val measurePolicy = remember(horizontalArrangement, verticalAlignment) {
        MeasurePolicy { measurables, constraints ->
            if (measurables.isEmpty()) {
                // With no children, the layout takes the smallest size the incoming constraints
                // allow.
                layout(
                    0.coerceIn(minimumValue = constraints.minWidth, maximumValue = constraints.maxWidth),
                    0.coerceIn(minimumValue = constraints.minHeight, maximumValue = constraints.maxHeight)
                ) {}
            } else {
                val count = measurables.size
                // Intrinsic widths are queried before measuring, so the shared width is known
                // before any child is measured.
                val maxColumnWidth = measurables.maxOf { it.maxIntrinsicWidth(constraints.maxHeight) }
                
                // Every child gets the widest child's width, limited to an equal share of the row
                val columnWidth = if (constraints.hasBoundedWidth) {
                    // For example, with maxWidth 300, four children and a widest child of 90, the
                    // share is 75 and every column gets 75. Integer division can leave a few
                    // pixels for the arrangement to distribute.
                    minOf(maxColumnWidth, constraints.maxWidth / count)
                } else {
                    maxColumnWidth
                }
                
                // Only width is fixed; the parent's height constraints pass through unchanged.
                val childConstraints = constraints.copy(
                    minWidth = columnWidth,
                    maxWidth = columnWidth
                )
                
                val placeables = measurables.map { it.measure(childConstraints) }
                
                // A bounded row fills its full width so the arrangement has room to spread
                // columns.
                val layoutWidth = if (constraints.hasBoundedWidth) {
                    constraints.maxWidth
                } else {
                    placeables.sumOf { it.width }
                }
                
                val heightTarget = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
                
                val xPositions = IntArray(count)
                val widths = IntArray(count) { columnWidth }
                
                // The arrangement writes each column's start offset into xPositions, using the
                // equal widths.
                with(horizontalArrangement) {
                    arrange(
                        totalSize = layoutWidth,
                        sizes = widths,
                        layoutDirection = layoutDirection,
                        outPositions = xPositions
                    )
                }
                
                layout(layoutWidth, heightTarget) {
                    placeables.forEachIndexed { index, placeable ->
                        val y = verticalAlignment.align(placeable.height, heightTarget)
                        placeable.placeRelative(x = xPositions[index], y = y)
                    }
                }
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
