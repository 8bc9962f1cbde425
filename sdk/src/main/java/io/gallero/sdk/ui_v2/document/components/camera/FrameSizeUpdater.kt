/*
 * Writes each camera frame's width, height, orientation and finder rectangle into shared mutable
 * refs. Any code holding the same refs then reads the latest frame's values.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.camera.FrameHandler
import kotlin.jvm.internal.Ref

internal class FrameSizeUpdater(
    private val frameWidth: Ref.IntRef,
    private val frameHeight: Ref.IntRef,
    private val orientation: Ref.IntRef,
    private val finderRect: Ref.ObjectRef<Rect?>
) : suspend (FrameHandler.Frame) -> Unit {
    /**
     * Every ref is overwritten on each frame, so only the most recent frame's values remain. The
     * numeric finder edges become floats: left 10 and right 110 become 10f and 110f.
     */
    override suspend fun invoke(frame: FrameHandler.Frame) {
        frameWidth.element = frame.width
        frameHeight.element = frame.height
        orientation.element = frame.frameOrientation

        // A missing finder rect is reported as an empty rect at the origin
        finderRect.element =
            Rect(
                frame.finderRect?.left?.toFloat() ?: 0f,
                frame.finderRect?.top?.toFloat() ?: 0f,
                frame.finderRect?.right?.toFloat() ?: 0f,
                frame.finderRect?.bottom?.toFloat() ?: 0f
            )
    }
}
