/*
 * Serves as a measure lambda for a layout that holds the bar along the side. It measures the bar
 * with the incoming constraints and writes its width in dp to a shared MutableState. It then
 * places the bar against the end of the available space.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BottomBarMode
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration

// Places the bar at the end edge and records its width when the bar is solid.
internal class BottomBarWidthMeasure(
    private val bottomBarSize: MutableState<Dp>,
    private val config: CameraScreenConfiguration,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable: Placeable = measurable.measure(constraints)
        // This runs on every measure pass, so any mode other than SOLID overwrites the shared
        // value with 0.dp instead of keeping the last width.
        bottomBarSize.value = when (config.bottomBar.bottomBarMode) {
            BottomBarMode.SOLID ->
                with(measureScope) { placeable.width.toDp() }

            else ->
                0.dp
        }
        return measureScope.layout(placeable.width, placeable.height) {
            placeable.placeRelative(
                x = constraints.maxWidth - placeable.width,
                y = 0
            )
        }
    }
}
