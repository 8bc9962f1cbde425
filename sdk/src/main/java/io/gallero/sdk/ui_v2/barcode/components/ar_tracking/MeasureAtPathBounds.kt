/*
 * Builds a layout measure block that sizes the child by its own measurement under the incoming
 * constraints. It then places the child at the top-left corner of the path's bounding box, not at
 * the box's size.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.annotation.SuppressLint

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

@SuppressLint("UnsafeOptInUsageError")
internal fun measureAtPathBounds(
    path: Path
): MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    path.getBounds().run {
        // The bounds are floats; placeAtPosition truncates them, so for example left 10.8 places
        // at x 10.
        layout(placeable.width, placeable.height, placementBlock = placeable.placeAtPosition(this.left, this.top))
    }
}
