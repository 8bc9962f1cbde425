/*
 * Layout callback that stores the root-coordinate position of a node's top-left corner in shared
 * state, replacing the previous value on each call.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

internal class UpdatePreviewOverlayOffset(
    private val previewOverlayOffset: MutableState<Offset>,
) : (LayoutCoordinates) -> Unit {

    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        previewOverlayOffset.value = layoutCoordinates.localToRoot(Offset.Zero)
    }
}
