/*
 * Copies the state's rotation angle and uniform scale onto a graphics layer.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.graphics.GraphicsLayerScope

// ── 7. graphicsLayer { rotationZ = ...; scaleX = ...; scaleY = ... } ────────
internal fun GraphicsLayerScope.applyPageReviewRotation(reviewRotationState: PageReviewRotationState) {
    rotationZ = reviewRotationState.rotation.value
    // Using the same value for both axes keeps the page's aspect ratio.
    scaleX = reviewRotationState.scale.value
    scaleY = reviewRotationState.scale.value
}
