/*
 * Serves as a measure lambda for a layout that holds the bottom bar. It measures the bar with the
 * incoming constraints and writes the bar's height in dp to a shared MutableState that other code
 * can read. It then places the bar against the bottom of the available space.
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

// Places the bar at the bottom edge and records its height when the bar is solid.
internal class BottomBarHeightMeasure(
    private val bottomBarSize: MutableState<Dp>,
    private val config: CameraScreenConfiguration,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable: Placeable = measurable.measure(constraints)
        // This runs on every measure pass, so switching the mode away from SOLID resets the shared
        // value to 0.dp instead of keeping the last height.
        bottomBarSize.value = when (config.bottomBar.bottomBarMode) {
            BottomBarMode.SOLID ->
                with(measureScope) { placeable.height.toDp() }

            else ->
                0.dp
        }
        return measureScope.layout(placeable.width, placeable.height) {
            placeable.placeRelative(
                x = 0,
                y = constraints.maxHeight - placeable.height
            )
        }
    }
}
