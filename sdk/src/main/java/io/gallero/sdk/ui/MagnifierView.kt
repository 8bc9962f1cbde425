/*
 * Draws a circular magnifier that shows an image bitmap enlarged two times around a point given as
 * fractions of the bitmap size. setupMagnifier copies the bitmap from an EditPolygonImageView into
 * the shared MagnifierRenderer, which holds the bitmap, shader, paints, matrix and angle.
 * drawMagnifier and eraseMagnifier set or clear the point and request a redraw, and dispatchDraw
 * then places the circle and draws the frame bitmap on top. The frame bitmap exists only while the
 * view is attached to a window.
 */
package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.res.ResourcesCompat

import io.gallero.sdk.docscanning.R
import io.gallero.sdk.util.bitmap.BitmapUtils

/**
 * Custom view class which zoom in displayed image to make edit cropping polygone easier
 */
class MagnifierView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * When false, the magnifier always stays in the top-left corner, even over the zoomed point.
     */
    var enableBounding: Boolean = true

    private val magnifierRenderer = MagnifierRenderer(this)
    private var zoomPoint: PointF? = null
    private var magnifierBitmap: Bitmap? = null

    @Px
    private val magnifierRadius: Float

    @Px
    private val magnifierMargin: Float

    @DrawableRes
    private val magnifierImageResId: Int

    init {
        // Attributes missing from the layout fall back to the library's drawable and dimension
        // resources. The finally block recycles the typed array even if a read throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MagnifierView, 0, 0)
        try {
            magnifierImageResId = typedArray.getResourceId(
                R.styleable.MagnifierView_magnifierImageSrc,
                R.drawable.ui_crop_magnifier
            )
            magnifierRadius = typedArray.getDimension(
                R.styleable.MagnifierView_magnifierRadius,
                resources.getDimension(R.dimen.magnifier_raduis)
            )
            magnifierMargin = typedArray.getDimension(
                R.styleable.MagnifierView_magnifierMargin,
                resources.getDimension(R.dimen.magnifier_margin)
            )
            enableBounding =
                typedArray.getBoolean(R.styleable.MagnifierView_magnifierEnableBounding, true)
        } finally {
            typedArray.recycle()
        }

    }

    /**
     * Passing null has the same effect as eraseMagnifier.
     */
    fun drawMagnifier(zoomPoint: PointF?) {
        this.zoomPoint = zoomPoint
        invalidate()
    }

    fun eraseMagnifier() {
        zoomPoint = null
        invalidate()
    }

    /**
     * The angle, in degrees, is kept in the renderer's zoomFactor. dispatchDraw uses it both to
     * rotate the shaded circle and to shift the quadrant test.
     */
    fun setImageRotation(rotation: Float) {
        magnifierRenderer.zoomFactor = rotation
        invalidate()
    }

    fun setupMagnifier(view: EditPolygonImageView) {
        // The bitmap is taken from the drawable as it is now. Later image changes are not shown
        // until this runs again; without an image there is no bitmap yet.
        val bitmap = view.drawable?.let { BitmapUtils.drawableToBitmap(it) }
        magnifierRenderer.setBitmap(bitmap, view.rotation)
        view.setMagnifier(this)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val zoomPoint = this.zoomPoint
        if (zoomPoint != null) {
            magnifierRenderer.bitmap?.let { bitmap ->
                val view = magnifierRenderer.magnifierView
                // Converts the fractional point to bitmap pixels, e.g. (0.25, 0.5) on an 800×600
                // bitmap gives (200, 300).
                val point = PointF(zoomPoint.x * bitmap.width, zoomPoint.y * bitmap.height)
                var startX = view.magnifierMargin
                var startY = view.magnifierMargin
                if (view.enableBounding) {
                    // Quadrants run clockwise from the top-left: 1 top-left, 2 top-right, 3
                    // bottom-right, 4 bottom-left. Here shr 1 halves the bitmap size.
                    val quadrant = magnifierRenderer.bitmap?.let { bitmap ->
                        when {
                            point.x < bitmap.width shr 1 ->
                                when {
                                    point.y < bitmap.height shr 1 -> 1
                                    else -> 4
                                }
                            else -> when {
                                point.y < bitmap.height shr 1 -> 2
                                else -> 3
                            }
                        }

                    } ?: 1 //default
                    // move the magnifier to the other side when it would cover the zoomed point
                    when (quadrant - (((360f - magnifierRenderer.zoomFactor) % 360) / 90).toInt()) {
                        // The angle subtracts whole quarter turns from the quadrant. At 0 degrees
                        // only a top-left point moves the circle to the right edge. At 90 degrees
                        // (360-90)/90 = 3, so a bottom-left point (4) gives 1 and moves it. Any
                        // other result keeps the left position.
                        1 -> startX = view.width - view.magnifierRadius * 2 - view.magnifierMargin
                    }
                }
                // Scales by two and shifts so the zoomed point lands on the circle centre: for
                // point x 100, radius 60 and margin 10, the shift is -200 + 60 + 10 = -130, and
                // 200 - 130 = 70 = radius + startX.
                magnifierRenderer.matrix.setScale(2.0f, 2.0f)
                magnifierRenderer.matrix.postTranslate(
                    -point.x * 2.0f + view.magnifierRadius + startX,
                    -point.y * 2.0f + view.magnifierRadius + startY
                )
                magnifierRenderer.shader?.setLocalMatrix(magnifierRenderer.matrix)
                //draw magnifier
                magnifierRenderer.fillPaint?.let {
                    canvas.drawCircle(
                        view.magnifierRadius + startX,
                        view.magnifierRadius + startY,
                        view.magnifierRadius,
                        it
                    )
                }
                magnifierRenderer.shaderPaint?.let {
                    //1. Save the canvas, then draw and rotate the magnifier view(the bitmap)
                    canvas.save()
                    // Rotates around the circle centre, so the content turns without moving the
                    // circle.
                    canvas.rotate(
                        magnifierRenderer.zoomFactor,
                        view.magnifierRadius + startX,
                        view.magnifierRadius + startY
                    )
                    canvas.drawCircle(
                        view.magnifierRadius + startX,
                        view.magnifierRadius + startY,
                        view.magnifierRadius,
                        it
                    )
                    //2. Restore the canvas
                    canvas.restore()
                }
                //draw magnifier frame bitmap
                view.magnifierBitmap?.let {
                    // The frame is drawn last and unscaled at the corner of the circle's bounding
                    // box, so it sits above both circles.
                    canvas.drawBitmap(
                        it,
                        startX,
                        startY,
                        null
                    )
                }
            }
        } else {
            // With no zoom point, none of the magnifier is drawn.
            canvas.drawColor(Color.TRANSPARENT)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // BitmapFactory returns null for resources it cannot decode, such as vector drawables, so
        // the drawable is converted instead. A resource that resolves to neither raises
        // IllegalStateException.
        BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            magnifierBitmap = BitmapFactory.decodeResource(resources, magnifierImageResId, this)
            if (magnifierBitmap == null) {
                ResourcesCompat.getDrawable(resources, magnifierImageResId, null)?.also {
                    magnifierBitmap = BitmapUtils.drawableToBitmap(it)
                } ?: throw IllegalStateException("Magnifier drawable not found")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the pixel memory of both bitmaps. dispatchDraw skips drawing while the
        // renderer's bitmap is null.
        magnifierBitmap?.recycle()
        magnifierBitmap = null
        magnifierRenderer.apply {
            bitmap?.recycle()
            bitmap = null
            shaderPaint = null
            shader = null
            fillPaint = null
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The renderer gets the content size without padding on every layout pass.
        magnifierRenderer.updateSize(
            width - paddingLeft - paddingRight,
            height - paddingTop - paddingBottom
        )
    }
}
