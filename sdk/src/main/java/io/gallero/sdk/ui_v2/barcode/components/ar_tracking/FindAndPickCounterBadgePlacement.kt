/*
 * Places one measured Placeable at a stored float offset when run in a placement scope.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.layout.Placeable

private class FindAndPickCounterBadgePlacement(
    private val placeable: Placeable,
    private val x: Float,
    private val y: Float
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Fractions are truncated, so 7.6 becomes 7, and placeRelative flips x in
            // right-to-left layouts.
            placeable.placeRelative(x.toInt(), y.toInt())
        }
    }
}
