/*
 * Scales a graphics layer uniformly by the current progress: 0 shrinks it to nothing, 1 leaves it
 * full size and 0.5 halves both axes.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AnimatedCheckMarkScale(
    private val progress: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = progress.value
        graphicsLayer.scaleY = progress.value
    }
}
