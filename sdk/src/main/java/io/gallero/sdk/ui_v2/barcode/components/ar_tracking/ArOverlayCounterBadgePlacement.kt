/*
 * Places one measured Placeable at a stored offset when run inside a layout's placement scope.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.layout.Placeable

private class ArOverlayCounterBadgePlacement(
    private val placeable: Placeable,
    private val x: Float,
    private val y: Float
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // toInt truncates, so 12.9 places at 12, and placeRelative mirrors x under
            // right-to-left layout.
            placeable.placeRelative(x.toInt(), y.toInt())
        }
    }
}
