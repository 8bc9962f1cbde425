/*
 * Copies a page's rotation and scale into a graphics layer whenever the layer block runs.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.graphics.GraphicsLayerScope

private class ReviewPageGraphicsLayer(private val reviewRotationState: PageReviewRotationState) :
    (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.rotationZ = reviewRotationState.rotation.value
        // One scale value for both axes keeps the aspect ratio.
        graphicsLayer.scaleX = reviewRotationState.scale.value
        graphicsLayer.scaleY = reviewRotationState.scale.value
    }
}
