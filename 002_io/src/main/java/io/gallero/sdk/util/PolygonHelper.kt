/*
 * Supplies the unit square in normalized coordinates and rotates polygons of such points about the
 * center (0.5, 0.5), reordering the corners by quarter turns. It also estimates a polygon's pixel
 * aspect ratio for a frame that may be rotated.
 */
package io.gallero.sdk.util

import android.graphics.PointF
import java.util.Collections
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class PolygonHelper {
    companion object {
        /**
         * This is a getter, so every access builds a fresh list that callers may change freely.
         */
        @JvmStatic
        val fullPolygon: ArrayList<PointF>
            get() = arrayListOf(
                    PointF(0.0f, 0.0f),
                    PointF(1.0f, 0.0f),
                    PointF(1.0f, 1.0f),
                    PointF(0.0f, 1.0f)
            )

        @JvmStatic
        fun rotatePolygon(polygon: List<PointF>, rotation: Float = 0.0f): List<PointF> {
            val anchorX = 0.5f
            val anchorY = 0.5f

            val poly = ArrayList<PointF>()
            // Converts degrees to radians; 90 becomes about 1.5708.
            val angle = (rotation * PI / 180).toFloat()

            for (point in polygon) {
                val x = point.x
                val y = point.y
                // Rotates about (0.5, 0.5). For 90 degrees (cos ≈ 0, sin = 1), (0,0) maps to (1,0)
                // and (1,0) maps to (1,1), so the unit square becomes (1,0),(1,1),(0,1),(0,0).
                val newX = (anchorX + (x - anchorX) * cos(angle) + (anchorY - y) * sin(angle)).toFloat()
                val newY = (anchorY + (y - anchorY) * cos(angle) + (x - anchorX) * sin(angle)).toFloat()
                poly.add(PointF(newX, newY))
            }

            // Shifts the list by whole quarter turns so it again begins with the corner in the
            // same place. For 90, the list above moves right by one, giving
            // (0,0),(1,0),(1,1),(0,1). Non-multiples truncate, so 45 shifts by 0 and -90 shifts
            // left by one.
            Collections.rotate(poly, (rotation / 90).toInt())
            return poly
        }

        @JvmStatic
        fun approximatePolygonAspectRatio(polygon: List<PointF>,
                                          frameWidth: Int, frameHeight: Int, frameOrientation: Int): Float {
            // Needs at least three points. Edge 0→1 gives the width and edge 1→2 gives the height,
            // both scaled to pixels; the full polygon on a 1920x1080 frame gives 1920 and 1080.
            val width = (polygon[1].x - polygon[0].x) * frameWidth
            val height = (polygon[2].y - polygon[1].y) * frameHeight

            // Orientations of 90 or 270 invert the ratio, so the example gives about 1.78 at 0 and
            // 0.5625 at 90. A zero width or height gives Infinity or NaN rather than an error.
            return if (frameOrientation % 180 == 0) width / height else height / width
        }

    }
}
