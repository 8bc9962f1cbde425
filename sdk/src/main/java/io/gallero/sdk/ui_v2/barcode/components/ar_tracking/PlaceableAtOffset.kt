/*
 * Places one measured child at a fixed offset.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.layout.Placeable

internal class PlaceableAtOffset(
    private val placeable: Placeable,
    private val x: Float,
    private val y: Float
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // toInt truncates toward zero, so 12.9 becomes 12, and placeRelative mirrors x in
            // right-to-left layouts.
            placeable.placeRelative(x.toInt(), y.toInt())
        }
    }
}
