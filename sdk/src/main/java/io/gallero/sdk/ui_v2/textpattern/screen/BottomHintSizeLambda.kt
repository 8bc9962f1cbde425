/*
 * Layout callback that stores an element's measured height, converted to dp, in shared mutable
 * state.
 */
package io.gallero.sdk.ui_v2.textpattern.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class BottomHintSizeLambda(
    private val density: Density,
    private val bottomHintSize: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // For example, 126 px at density 3 stores 42 dp.
        bottomHintSize.value = with(density) { layoutCoordinates.size.height.toDp() }
    }
}
