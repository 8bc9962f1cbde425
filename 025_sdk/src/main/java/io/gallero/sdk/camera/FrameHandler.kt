package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF

/**
 * Handler object allowing for
 * interception and customization of each incoming preview frame.
 */
interface FrameHandler {
    /**
     * Called for each incoming preview frame.
     *
     * @param previewFrame The incoming preview frame to be handled.
     * @return `true` if the handler "consumed" the frame. `false` if not.
     */
    fun handleFrame(previewFrame: Frame): Boolean

    /**
     * Data class equality compares ByteArray by reference, so frames with identical pixels are
     * equal only when they share the array.
     */
    data class Frame(
        val frame: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int,
    )
}
