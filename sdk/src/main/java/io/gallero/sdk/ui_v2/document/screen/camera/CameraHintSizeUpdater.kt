/*
 * Layout callback that stores a measured node's height, converted from pixels to Dp, in shared
 * state.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class CameraHintSizeUpdater(
    private val density: Density,
    private val cameraHintSize: MutableState<Dp>,
) : (LayoutCoordinates) -> Unit {

    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // At density 2.0, a height of 300 px is stored as 150.dp; the width is ignored.
        cameraHintSize.value = density.run {
            layoutCoordinates.size.height.toDp()
        }
    }
}
