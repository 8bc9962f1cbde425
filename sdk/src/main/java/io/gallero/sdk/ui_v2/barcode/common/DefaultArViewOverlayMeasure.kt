/*
 * Positions an overlay around the bounds of a barcode path. The overlay is centred horizontally on
 * those bounds, and its vertical spot depends on the configured position and on whether the
 * counter is visible. The class has the signature of a layout measure block: it measures the child
 * once, reads the path bounds, then reports the child's own size while offsetting the child by the
 * computed coordinates.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition

/** Places the AR overlay relative to the barcode bounds according to the configured position. */
internal class DefaultArViewOverlayMeasure(
    private val path: Path,
    private val overlayPosition: BarcodeItemInfoPosition, private val counterIsVisible: Boolean
) :
    (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        val bounds = path.getBounds()

        // Example: a bounds centre x of 100 and a width of 40 give a left edge of 80.
        val left = bounds.center.x - placeable.width / 2
        val top = when (overlayPosition) {
            // When the counter is shown, the overlay starts 8dp below the centre; otherwise it is
            // centred vertically.
            BarcodeItemInfoPosition.STACKED ->
                if (counterIsVisible)
                    bounds.center.y + with(
                        scope
                    ) { 8.dp.toPx() }
                else
                    bounds.center.y - placeable.height / 2
            // DISABLED is placed like BELOW, 10dp under the bottom edge; a centre y of 200 with
            // height 60 gives 230 plus 10dp.
            BarcodeItemInfoPosition.DISABLED, BarcodeItemInfoPosition.BELOW ->
                bounds.center.y + bounds.height / 2 + with(
                    scope
                ) { 10.dp.toPx() }
            // The overlay's bottom edge sits 10dp above the top of the bounds.
            BarcodeItemInfoPosition.ABOVE ->
                bounds.center.y - bounds.height / 2 - placeable.height - with(
                    scope
                ) { 10.dp.toPx() }
        }

        return scope.layout(placeable.width, placeable.height) {
            // Both coordinates are truncated toward zero by toInt.
            placeable.placeRelative(left.toInt(), top.toInt())
        }
    }
}
