/*
 * Places the receiver at x, y truncated toward zero, for example 12.9 becomes 12; placeRelative
 * mirrors x in right-to-left layouts.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.annotation.SuppressLint

import androidx.compose.ui.layout.Placeable

@SuppressLint("UnsafeOptInUsageError")
internal fun Placeable.placeAtPosition(
    x: Float, y: Float
): Placeable.PlacementScope.() -> Unit = {
    this@placeAtPosition.placeRelative(x.toInt() , y.toInt())
}
