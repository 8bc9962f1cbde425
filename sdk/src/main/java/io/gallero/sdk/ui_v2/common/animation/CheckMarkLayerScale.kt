/*
 * Scales a graphics layer by the current progress on both axes, so content grows from nothing at 0
 * to full size at 1.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class CheckMarkLayerScale(private val progress: State<Float>) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(gls: GraphicsLayerScope) {
        gls.apply {
            scaleX = progress.value
            scaleY = progress.value
        }
    }
}
