package io.gallero.example.recognizers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import io.gallero.sdk.image.ImageRef

/** Test images: [lines] drawn black on white, large enough to read. */
object Rendered {
    fun bitmap(lines: List<String>, textSize: Float = 48f, typeface: Typeface = Typeface.MONOSPACE): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            this.textSize = textSize
            this.typeface = typeface
        }
        val width = (lines.maxOf { paint.measureText(it) } + 2 * textSize).toInt()
        val lineHeight = textSize * 1.6f
        val height = (lines.size * lineHeight + 2 * textSize).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        lines.forEachIndexed { i, line -> canvas.drawText(line, textSize, textSize * 1.5f + i * lineHeight, paint) }
        return bitmap
    }

    fun image(vararg lines: String, textSize: Float = 48f, typeface: Typeface = Typeface.MONOSPACE): ImageRef =
        ImageRef.fromBitmap(bitmap(lines.toList(), textSize, typeface))

    fun blank(): ImageRef = ImageRef.fromBitmap(
        Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    )
}
