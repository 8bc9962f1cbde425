package io.gallero.sdk.util.bitmap

import android.graphics.Bitmap
import kotlin.math.min
import kotlin.math.roundToInt

object BitmapUtils {
    /**
     * Scales [bitmap] down, keeping its aspect ratio, so that it fits into [maxWidth] x [maxHeight];
     * a bitmap that already fits is returned as is.
     */
    @JvmStatic
    fun scaleIfNeeded(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) return bitmap
        val scale = min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
