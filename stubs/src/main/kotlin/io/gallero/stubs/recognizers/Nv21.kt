// Part of the stand-ins for the engine's older recognizers (README, "Stand-ins"): an NV21 camera frame as a
// grey Bitmap (its luminance plane), cropped to the finder and turned upright, for the OCR to read.
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect

object Nv21 {
    fun toBitmap(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0, finderRect: Rect? = null): Bitmap {
        val pixels = IntArray(width * height) { i ->
            val y = nv21[i].toInt() and 0xFF
            (0xFF shl 24) or (y shl 16) or (y shl 8) or y
        }
        var bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        finderRect?.let { r ->
            val c = Rect(r).apply { intersect(0, 0, width, height) }
            if (!c.isEmpty) bitmap = Bitmap.createBitmap(bitmap, c.left, c.top, c.width(), c.height())
        }
        return upright(bitmap, orientation)
    }

    /** The image turned by [orientation] degrees (clockwise), as the engine reads it. */
    fun upright(bitmap: Bitmap, orientation: Int): Bitmap = if (orientation % 360 == 0) bitmap else
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(orientation.toFloat()) }, true)
}

/** Counts how often a value came in the last frames, as the engine's frame accumulation does. */
class FrameAccumulator {
    private val recent = ArrayDeque<String>()

    /** Adds this frame's value; true when it came at least [required] times in the last [maximum] frames. */
    fun add(value: String, required: Int, maximum: Int): Boolean {
        recent.addLast(value)
        while (recent.size > maximum.coerceAtLeast(1)) recent.removeFirst()
        return recent.count { it == value } >= required
    }

    fun clear() = recent.clear()
}
