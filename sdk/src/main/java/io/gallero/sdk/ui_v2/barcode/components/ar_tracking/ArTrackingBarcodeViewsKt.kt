/*
 * Centres a measured badge on the middle of a barcode path's bounding box. Each measure function
 * measures its child, computes float offsets from the path bounds and hands them to its matching
 * place function inside layout. Only the overlay counter badge takes a position option.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition

// Measure and placement helpers that position the overlay badges relative to the centre
// of a barcode's bounding path.

private fun MeasureScope.measureOverlayCounterBadge(
    path: Path,
    overlayPosition: BarcodeItemInfoPosition,
    measurable: Measurable,
    constraints: Constraints,
): MeasureResult {
    val placeable = measurable.measure(constraints)
    val bounds = path.getBounds()
    val width = placeable.width
    val height = placeable.height
    // width / 2 is integer division, so an odd width such as 41 gives 20 and the badge sits half a
    // pixel right of true centre.
    val offsetX = bounds.center.x - width / 2
    val offsetY =
        when (overlayPosition) {
            // STACKED lifts the badge so its bottom edge sits 8dp above the centre: with center.y
            // 100, height 20 and 8dp as 16 px, offsetY is 64 and the badge spans 64 to 84.
            BarcodeItemInfoPosition.STACKED -> bounds.center.y - height - 8.dp.toPx()
            else -> bounds.center.y - height / 2
        }

    // The layout reports the badge's own size; the offsets only affect where it is placed.
    return layout(width, height) {
        placeOverlayCounterBadge(placeable, offsetX, offsetY)
    }
}

private fun Placeable.PlacementScope.placeOverlayCounterBadge(
    placeable: Placeable,
    offsetX: Float,
    offsetY: Float,
) {
    // toInt truncates toward zero, so -3.7 becomes -3, and placeRelative mirrors the x offset in
    // right-to-left layouts.
    placeable.placeRelative(offsetX.toInt(), offsetY.toInt())
}

private fun MeasureScope.measureFindAndPickStateBadge(
    path: Path,
    measurable: Measurable,
    constraints: Constraints,
): MeasureResult {
    val placeable = measurable.measure(constraints)
    val bounds = path.getBounds()
    val width = placeable.width
    val height = placeable.height
    val offsetX = bounds.center.x - width / 2
    // With no position option, this badge is always centred on both axes.
    val offsetY = bounds.center.y - height / 2

    return layout(width, height) {
        placeFindAndPickStateBadge(placeable, offsetX, offsetY)
    }
}

private fun Placeable.PlacementScope.placeFindAndPickStateBadge(
    placeable: Placeable,
    offsetX: Float,
    offsetY: Float,
) {
    placeable.placeRelative(offsetX.toInt(), offsetY.toInt())
}

private fun MeasureScope.measureFindAndPickCounterBadge(
    path: Path,
    measurable: Measurable,
    constraints: Constraints,
): MeasureResult {
    val placeable = measurable.measure(constraints)
    val bounds = path.getBounds()
    val width = placeable.width
    val height = placeable.height
    val offsetX = bounds.center.x - width / 2
    // Centred on both axes, the same way as the state badge.
    val offsetY = bounds.center.y - height / 2

    return layout(width, height) {
        placeFindAndPickCounterBadge(placeable, offsetX, offsetY)
    }
}

private fun Placeable.PlacementScope.placeFindAndPickCounterBadge(
    placeable: Placeable,
    offsetX: Float,
    offsetY: Float,
) {
    placeable.placeRelative(offsetX.toInt(), offsetY.toInt())
}
