/*
 * Draws a coloured mask over its children, with a rounded window cut out and a stroked border
 * around that window. The colours come from theme attributes and the stroke width from a dimension
 * resource at construction, and setters can replace them later. dispatchDraw renders the mask once
 * into an offscreen bitmap and reuses it on later draws. onLayout or any setter clears that
 * bitmap, so the next draw rebuilds it at the current size and colours. The view also keeps a
 * lazily created map from view id to view.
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
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.R

class FinderOverlayView(context: Context?, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    /**
     * Cached render of the mask and border at the view's size; null means dispatchDraw rebuilds it
     * on the next draw.
     */
    private var overlayBitmap: Bitmap? = null
    private var overlayColor: Int = Color.WHITE
    private var strokeColor: Int = Color.WHITE
    /**
     * init replaces this from the dimension resource; it stays -1 only when the context is null.
     */
    private var strokeWidth: Float = -1f
    private lateinit var viewCache: HashMap<Int, View?>

    init {
        // With a null context all theme lookups are skipped and the white defaults remain.
        context?.let {
            val overlayAttributes = it.obtainStyledAttributes(intArrayOf(R.attr.mrz_camera_overlay_color))
            // The finally recycles the TypedArray even if reading fails. If the theme does not set
            // the attribute to a resource reference, the id is 0 and ContextCompat.getColor
            // throws.
            val overlayColorId = try {
                overlayAttributes.getResourceId(0, 0)
            } finally {
                overlayAttributes.recycle()
            }
            overlayColor = ContextCompat.getColor(it, overlayColorId)
            val strokeAttributes = it.obtainStyledAttributes(intArrayOf(R.attr.mrz_camera_overlay_stroke_color))
            val strokeColorId = try {
                strokeAttributes.getResourceId(0, 0)
            } finally {
                strokeAttributes.recycle()
            }
            strokeColor = ContextCompat.getColor(it, strokeColorId)
            strokeWidth = context.resources.getDimensionPixelSize(R.dimen.mrz_finder_stoke_width).toFloat()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The children draw first, so the overlay bitmap below lands on top of them.
        super.dispatchDraw(canvas)
        if (overlayBitmap == null) {
            // inset by half the stroke so the border stays inside the view
            val padding = strokeWidth / 2
            // Bitmap.createBitmap requires width and height greater than zero, so this relies on
            // the view being laid out before it draws.
            overlayBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888).also { bitmap: Bitmap ->
                // our overlay will be drawn onto this bitmap
                val overlayCanvas = Canvas(bitmap)
                val overlayBitmapBounds = RectF(0F, 0F, width.toFloat(), height.toFloat())
                // paint to fill the entire canvas
                val overlay = Paint(Paint.ANTI_ALIAS_FLAG)
                overlay.color = overlayColor // the overlay color
                overlayCanvas.drawRect(overlayBitmapBounds, overlay)
                // now punch out transparent holes in the mask
                overlay.color = Color.TRANSPARENT
                // SRC_OUT gives source × (1 − destination alpha). With a transparent source the
                // result is zero, so the window's pixels are cleared while the area outside keeps
                // the overlay colour.
                overlay.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

                val cornerRadius = resources.getDimensionPixelSize(R.dimen.mrz_finder_corner_radius).toFloat()
                // For example, width 400, height 200 and strokeWidth 8 give padding 4, so the
                // window runs from (4,4) to (396,196).
                overlayCanvas.drawRoundRect(RectF(
                        padding,
                        padding, // top
                        width - padding,
                        height - padding // bottom
                ), cornerRadius, cornerRadius, overlay)

                // border stroke drawn over the overlay
                val overlayBorderBitmap = Paint(Paint.ANTI_ALIAS_FLAG)
                overlayBorderBitmap.color = strokeColor
                overlayBorderBitmap.style = Paint.Style.STROKE
                overlayBorderBitmap.strokeJoin = Paint.Join.ROUND
                overlayBorderBitmap.strokeCap = Paint.Cap.ROUND
                overlayBorderBitmap.strokeWidth = strokeWidth
                // The stroke is centred on the window's edge: half of it (4 px in the example)
                // reaches out to the view's edge and half lies inside the window.
                overlayCanvas.drawRoundRect(RectF(
                        padding,
                        padding, // top
                        width - padding,
                        height - padding // bottom
                ), cornerRadius, cornerRadius, overlayBorderBitmap)
            }
        }

        // Not null here, because the block above fills it whenever it was null.
        canvas.drawBitmap(overlayBitmap!!, 0F, 0F, null)
    }

    /**
     * Builds the same bitmap as dispatchDraw but only stores it in overlayBitmap; it draws nothing
     * to the screen.
     */
    private fun drawOverlay() {
        // inset by half the stroke so the border stays inside the view
        val padding = strokeWidth / 2
        overlayBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888).also { bitmap: Bitmap ->
            // our overlay will be drawn onto this bitmap
            val overlayCanvas = Canvas(bitmap)

            val overlayBitmapBounds = RectF(0F, 0F, width.toFloat(), height.toFloat())

            // paint to fill the entire canvas
            val overlay = Paint(Paint.ANTI_ALIAS_FLAG)
            overlay.color = overlayColor // the overlay color
            overlayCanvas.drawRect(overlayBitmapBounds, overlay)

            // now punch out transparent holes in the mask
            overlay.color = Color.TRANSPARENT
            overlay.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

            val cornerRadius = resources.getDimensionPixelSize(R.dimen.mrz_finder_corner_radius).toFloat()
            overlayCanvas.drawRoundRect(RectF(
                    padding,
                    padding, // top
                    width - padding,
                    height - padding // bottom
            ), cornerRadius, cornerRadius, overlay)

            // border stroke drawn over the overlay
            val overlayBorderBitmap = Paint(Paint.ANTI_ALIAS_FLAG)
            overlayBorderBitmap.color = strokeColor
            overlayBorderBitmap.style = Paint.Style.STROKE
            overlayBorderBitmap.strokeJoin = Paint.Join.ROUND
            overlayBorderBitmap.strokeCap = Paint.Cap.ROUND
            overlayBorderBitmap.strokeWidth = strokeWidth
            overlayCanvas.drawRoundRect(RectF(
                    padding,
                    padding, // top
                    width - padding,
                    height - padding // bottom
            ), cornerRadius, cornerRadius, overlayBorderBitmap)
        }
    }

    /**
     * Returns true on every call, so any code on this view that checks isInEditMode takes the
     * edit-mode path.
     */
    override fun isInEditMode(): Boolean {
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // This runs on every layout pass, not only on size changes, so the bitmap is rebuilt after
        // any layout.
        overlayBitmap = null
    }

    /**
     * dispatchDraw reuses overlayBitmap until it is cleared, so the setters clear it and the new
     * value appears on the next draw.
     */
    fun setOverlayColor(overlayColor: Int) {
        this.overlayColor = overlayColor
        overlayBitmap = null
        invalidate()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
        overlayBitmap = null
        invalidate()
    }

    /**
     * The width arrives as whole pixels; the window inset becomes half of it.
     */
    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth.toFloat()
        overlayBitmap = null
        invalidate()
    }

    /**
     * A null result is stored too, but a stored null reads as a miss, so ids with no matching view
     * are searched again on each call.
     */
    private fun findCachedView(id: Int): View? {
        if(!::viewCache.isInitialized) viewCache = HashMap()

        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache[id] = view
        }
        return view
    }

    private fun clearViewCache() {
        // Does nothing if no lookup has created the map yet.
        if (::viewCache.isInitialized) viewCache.clear()
    }
}
