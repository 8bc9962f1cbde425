/*
 * Declares a callback that receives camera preview frames as raw bytes, along with size,
 * orientation, optional finder and visible rectangles, and pixel thresholds.
 */
package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF

interface FrameHandler {
    fun handleFrame(previewFrame: Frame): Boolean

    data class Frame(
        val frame: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int
    )
}
