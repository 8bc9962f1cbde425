/*
 * Measures the hint with the incoming constraints, writes its height as dp into the caller's
 * hintHeight state, and reports a layout exactly the hint's size.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * Layout block that records the measured hint height and places the hint
 * below the content when the view finder is visible.
 */
internal class HintHeightMeasurePolicy(
    private val hintHeight: MutableState<Dp>,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val density: Density,
    private val contentHeight: Dp,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult = with(measureScope) {
        val placeable = measurable.measure(constraints)
        hintHeight.value = placeable.height.toDp()

        layout(placeable.width, placeable.height) {
            if (configuration.viewFinder.visible) {
                // Uses the passed density rather than the scope's; for example, contentHeight
                // 200.dp at density 2.0 gives y = 400 px, with fractions dropped by toInt.
                placeable.place(0, with(density) { contentHeight.toPx().toInt() })
            } else {
                // Because the layout is exactly as wide as the placeable, placeRelative at x 0
                // lands at the same spot in left-to-right and right-to-left layouts.
                placeable.placeRelative(0, 0)
            }
        }
    }
}
