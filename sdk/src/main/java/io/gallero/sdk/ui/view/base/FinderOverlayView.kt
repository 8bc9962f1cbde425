/*
 * Draws a tinted overlay over the view's children, with a transparent rounded window inset by half
 * the stroke width and outlined by a stroke. Colors and stroke width come from theme attributes
 * and a dimension when the view is built, and setters can change them. The rendered overlay is
 * cached in a bitmap that layout and every setter clear, so dispatchDraw rebuilds it on the next
 * draw.
 */
package io.gallero.sdk.ui.view.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import io.gallero.sdk.R

class FinderOverlayView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    private var bitmap: Bitmap? = null
    /**
     * These keep -1 only when context is null, because init overwrites all three otherwise.
     */
    @ColorInt
    private var overlayColor = -1
    @ColorInt
    private var strokeColor = -1
    private var strokeWidth = -1f
    init {
        context?.let {
            // Each attribute is read through its own TypedArray, recycled in finally, and
            // getResourceId returns 0 when the theme leaves it unset.
            var customStyle = context.obtainStyledAttributes(intArrayOf(R.attr.mrz_camera_overlay_color))
            val overlayColorId: Int
            overlayColorId = try {
                customStyle.getResourceId(0, 0)
            } finally {
                customStyle.recycle()
            }
            overlayColor = ContextCompat.getColor(context, overlayColorId)
            customStyle = context.obtainStyledAttributes(intArrayOf(R.attr.mrz_camera_overlay_stroke_color))
            val strokeColorId: Int
            strokeColorId = try {
                customStyle.getResourceId(0, 0)
            } finally {
                customStyle.recycle()
            }
            strokeColor = ContextCompat.getColor(context, strokeColorId)
            strokeWidth = context.resources.getDimensionPixelSize(R.dimen.mrz_finder_stoke_width).toFloat()
        }
    }

    override fun isInEditMode(): Boolean {
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Clearing the cache makes dispatchDraw rebuild the bitmap at the new width and height.
        bitmap = null
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the overlay bitmap is painted on top of them.
        super.dispatchDraw(canvas)
        if (bitmap == null) {
            createWindowFrame()
        }

        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
    }

    // Renders the overlay with a transparent rounded window and a stroke around it
    private fun createWindowFrame() {
        // Insetting by half the stroke keeps the whole stroke inside the bitmap: a 4 px stroke
        // gives a 2 px inset, so the stroke covers 0 to 4 px from each edge.
        val offset = strokeWidth / 2
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val osCanvas = Canvas(bitmap!!)

        val outerRectangle = RectF(0f, 0f, width.toFloat(), height.toFloat())
        var paint = Paint().apply {
            isAntiAlias = true
            color = overlayColor
        }
        osCanvas.drawRect(outerRectangle, paint)

        paint = Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            // SRC_OUT gives source times one minus destination alpha, so drawing a transparent
            // source clears the overlay pixels inside the rounded box and opens the window.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }
        val radius = resources.getDimensionPixelSize(R.dimen.mrz_finder_corner_radius).toFloat()

        val innerBox = RectF((0 + offset), (0 + offset), (width - offset), (height - offset))
        osCanvas.drawRoundRect(innerBox, radius, radius, paint)

        // The stroke uses the same box, so its centerline follows the window edge, half over the
        // hole and half over the overlay.
        paint = Paint().apply {
            isAntiAlias = true
            color = strokeColor
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@FinderOverlayView.strokeWidth

        }
        osCanvas.drawRoundRect(innerBox, radius, radius, paint)

    }

    /**
     * Each setter clears the cached bitmap and invalidates, so the next draw renders with the new
     * value.
     */
    fun setOverlayColor(overlayColor: Int) {
        this.overlayColor = overlayColor
        bitmap = null
        invalidate()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
        bitmap = null
        invalidate()
    }

    fun setStrokeWidth(strokeWidth: Int){
        this.strokeWidth = strokeWidth.toFloat()
        bitmap = null
        invalidate()
    }
}
