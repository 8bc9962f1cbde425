package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * A custom graphics layer block for zoomable content.
 *
 * This class scales and translates the graphics layer of the content by the scale and translation values
 * stored in the provided ZoomableState, allowing for zoom and pan functionality.
 *
 * @param state The ZoomableState containing the current scale and translation values.
 */
internal class ZoomableGraphicsBlock(
    private val state: ZoomableState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        // Scaling uses the layer's default center transform origin, so the centered child stays
        // centered; translation is added in pixels.
        with(layerScope) {
            // Apply scaling to the x and y axes
            scaleX = state.scale
            // One shared scale keeps the aspect ratio.
            scaleY = state.scale
            // Apply translation (panning) to the x and y axes
            translationX = state.translateX
            translationY = state.translateY
        }
    }
}
