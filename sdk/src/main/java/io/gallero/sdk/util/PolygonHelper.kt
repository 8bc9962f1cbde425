package io.gallero.sdk.util

import android.graphics.PointF
import androidx.core.math.MathUtils
import java.util.Collections
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.math.cos
import kotlin.math.sin

/**
 * Polygon Helper.
 */
@Suppress("unused")
class PolygonHelper {
    companion object {
        /**
         * Returns the default polygon without any crop.
         */
        @JvmStatic
        fun getFullPolygon(): ArrayList<PointF> = arrayListOf(
            PointF(0f, 0f),
            PointF(1f, 0f),
            PointF(1f, 1f),
            PointF(0f, 1f)
        )

        /**
         * Returns the default polygon without any crop.
         */
        @JvmStatic
        fun getFullPolygonCcw(): ArrayList<PointF> = arrayListOf(
            PointF(0f, 0f),
            PointF(0f, 1f),
            PointF(1f, 1f),
            PointF(1f, 0f)
        )

        /**
         * Returns the default polygon without any crop.
         */
        @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Wrongly named method, please use getFullPolygonCcw.",
            replaceWith = ReplaceWith(expression = "PolygonHelper.getFullPolygonCcw()")
        )
        /**
         * DeprecationLevel.ERROR makes Kotlin calls fail to compile, and the body only forwards to
         * getFullPolygonCcw.
         */
        @JvmStatic
        fun getFullPolygonСCW(): ArrayList<PointF> = getFullPolygonCcw()

        /**
         * Converts polygon coordinates to the specified [rotation].
         *
         * Polygon coordinates are typically specified in an "unrotated" coordinate system for the frame.
         * E.g. for a landscape-captured image of a portrait document
         * this will correspond to bottom-left, top-left, top-right, bottom-right.
         *
         * Using the [rotation] argument you can transform these coordinates to
         * be aligned according to the new rotation, i.e. for portrait orientation:
         * top-left, top-right, bottom-right, bottom-left.
         *
         * @param polygon Polygon coordinates.
         * @param rotation New rotation. Must be one of 90, 180, 270, 0 (in degrees).
         * @return Polygon coordinates rotated to [rotation].
         */
        @JvmStatic
        fun rotatePolygon(polygon: List<PointF>, rotation: Float = 0f): List<PointF> {
            // If polygon is already default or there is no rotation, return original polygon.
            if (polygon.isDefault() || rotation == 0f) return polygon

            // Rotate points coordinates.
            val degrees = (rotation * Math.PI / 180).toFloat()
            // Points rotate about the middle of the unit square, so this only fits normalized
            // polygons in [0, 1].
            val center = 0.5f
            // The result is a new list, but the early return above hands back the caller's own
            // list, not a copy.
            val rotatedPoints = mutableListOf<PointF>()

            for (point in polygon) {
                // At 90, cos is about 0 and sin is 1, so (0,0) becomes (1,0) and (0,1) becomes
                // (0,0). Float trig leaves results only approximately exact.
                val rotatedPoint = PointF(
                    center + (point.x - center) * cos(degrees) +
                            (center - point.y) * sin(degrees),
                    center + (point.x - center) * sin(degrees) +
                            (point.y - center) * cos(degrees)
                )
                rotatedPoints += rotatedPoint
            }

            // Rearrange the list of polygon coordinates to align accordingly with [rotation].
            Collections.rotate(rotatedPoints, (rotation / 90).toInt())
            // The list was shifted by rotation/90 positions (90 moves the last point to the
            // front), so index 0 is again the top-left corner. A rotation that is not a multiple
            // of 90 is truncated to a whole shift.
            return rotatedPoints
        }

        /**
         * Approximates the aspect ratio of a polygon for a normalized polygon (all points are specified
         * with coordinates in the range [0.0, 1.0]), calculated accordingly to the frame orientation and size.
         *
         * @param polygon A normalized polygon.
         * @param frameWidth Frame width in pixels.
         * @param frameHeight Frame height in pixels.
         * @param frameOrientation Frame Orientation: 0, 90, 180 or 270 degrees.
         */
        @JvmStatic
        fun approximatePolygonAspectRatio(
            polygon: List<PointF>, frameWidth: Int, frameHeight: Int,
            frameOrientation: Int
        ): Float {
            // This needs at least three points, with 0→1 as the horizontal edge and 1→2 as the
            // vertical edge. A frame of 1001x501 with the full polygon gives 1000/500 = 2.0.
            val width = normalizedToImageCoordinates(polygon[1].x - polygon[0].x, frameWidth.toFloat())
            val height = normalizedToImageCoordinates(polygon[2].y - polygon[1].y, frameHeight.toFloat())

            // At 90 and 270 the frame is turned, so the ratio is inverted (0.5 in the example). A
            // zero edge yields Infinity or NaN, not an exception.
            return if (frameOrientation % 180 == 0) {
                width / height
            } else {
                height / width
            }
        }

        /**
         * Convert a given image pixel coordinate to normalized coordinate (range: [0.0, 1.0]).
         *
         * @param pixelCoord the pixel coordinate.
         * @param dimension the image dimension (width or height) in pixels.
         */
        @JvmStatic
        fun imageToNormalizedCoordinates(pixelCoord: Float, dimension: Float): Float {
            // Pixels 0 to dimension-1 map onto 0 to 1, e.g. width 101: pixel 50 gives 0.5 and
            // pixel 100 gives 1.0. A dimension of 1 or less returns 0 instead of dividing by zero.
            val lastSize = dimension - 1
            if (lastSize <= 0.0f) {
                return 0.0f
            }
            return MathUtils.clamp(pixelCoord / lastSize, 0.0f, 1.0f)
        }

        /**
         * Convert a given normalized coordinate to an image pixel coordinate.
         *
         * @param normalizedCoord the normalized coordinate (0 <= coord <= 1).
         * @param dimension the image dimension (width or height) in pixels.
         */
        @JvmStatic
        fun normalizedToImageCoordinates(normalizedCoord: Float, dimension: Float): Float {
            val lastSize = dimension - 1
            if (lastSize <= 0.0) {
                return 0.0f
            }
            // This is the inverse of imageToNormalizedCoordinates, but it is not clamped, so
            // values outside [0, 1] map outside the image.
            return normalizedCoord * lastSize
        }
    }
}
