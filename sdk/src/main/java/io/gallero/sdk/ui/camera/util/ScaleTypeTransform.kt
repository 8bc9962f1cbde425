package io.gallero.sdk.ui.camera.util

import android.util.Size
import android.view.Surface
import android.view.View

/**
 * Where the preview buffer lies in its view, as the scale of the view's width and height that the
 * buffer covers when it is centred with its own aspect ratio.
 */
object ScaleTypeTransform {

    /**
     * The whole buffer inside the view: one side matches the view, the other is smaller (scale <= 1).
     */
    fun getFitScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> {
        val viewWidth = view.measuredWidth.toFloat()
        val viewHeight = view.measuredHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || bufferSize.width <= 0 || bufferSize.height <= 0) {
            return 1f to 1f
        }
        val bufferRatio = bufferSize.width.toFloat() / bufferSize.height
        return if (bufferRatio > viewWidth / viewHeight) {
            1f to (viewWidth / bufferRatio) / viewHeight
        } else {
            (viewHeight * bufferRatio) / viewWidth to 1f
        }
    }

    /**
     * The buffer covering the view: one side matches the view, the other is larger (scale >= 1).
     */
    fun getFillScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> {
        val viewWidth = view.measuredWidth.toFloat()
        val viewHeight = view.measuredHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || bufferSize.width <= 0 || bufferSize.height <= 0) {
            return 1f to 1f
        }
        val bufferRatio = bufferSize.width.toFloat() / bufferSize.height
        return if (bufferRatio > viewWidth / viewHeight) {
            (viewHeight * bufferRatio) / viewWidth to 1f
        } else {
            1f to (viewWidth / bufferRatio) / viewHeight
        }
    }

    fun rotationDegreesFromSurfaceRotation(rotation: Int): Int = when (rotation) {
        Surface.ROTATION_0 -> 0
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> throw IllegalArgumentException("Unsupported surface rotation: $rotation")
    }
}
