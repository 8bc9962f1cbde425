package io.gallero.sdk.camera

import androidx.core.graphics.Insets

/**
 * Told by [io.gallero.sdk.ui.camera.FinderCoreMath] each time it has laid out the finder: the distances from each edge
 * of the measured area to the finder rectangle.
 */
interface FinderMathRecalculateDelegate {
    fun onRecalculate(calculatedInset: Insets)
}
