package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.bundle.R
import io.gallero.sdk.util.bitmap.BitmapUtils

/**
 * Shows a circular, 2x magnified part of an EditPolygonImageView's image at the current zoom
 * point, with an optional frame bitmap on top. Nothing is drawn until setupMagnifier has supplied
 * an image.
 */
class MagnifierView : View {
    private var magnifierDrawableResourceId: Int = 0
    private var magnifierRadius: Float = 0f
    private var magnifierMargin: Float = 0f
    private var enableBounding: Boolean = false
    private var magnifierFrameBitmap: Bitmap? = null
    private var zoomPoint: PointF? = null

    private val magnifier = MagnifierRenderer()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val currentTheme = context.theme

        // Map from theme attributes to style attributes and read values into local TypedArray
        val attributes = currentTheme.obtainStyledAttributes(attributeSet, R.styleable.MagnifierView, 0, 0)

        try {
            magnifierDrawableResourceId = attributes.getResourceId(R.styleable.MagnifierView_magnifierImageSrc, 0)
            magnifierRadius = attributes.getDimension(R.styleable.MagnifierView_magnifierRadius, resources.getDimension(R.dimen.magnifier_raduis))
            magnifierMargin = attributes.getDimension(R.styleable.MagnifierView_magnifierMargin, resources.getDimension(R.dimen.magnifier_margin))
            // Bounding is on unless the layout turns it off; it lets the magnifier jump to the
            // right edge so it does not cover the point being dragged.
            enableBounding = attributes.getBoolean(R.styleable.MagnifierView_magnifierEnableBounding, true)
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            attributes.recycle()
        }
    }

    /**
     * The point is a fraction of the image size (0..1 on each axis), because drawMagnifier2
     * multiplies it by the bitmap width and height.
     */
    fun drawMagnifier(zoomPoint: PointF?) {
        this.zoomPoint = zoomPoint
        invalidate()
    }

    fun eraseMagnifier() {
        zoomPoint = null
        invalidate()
    }

    fun setImageRotation(rotation: Float) {
        magnifier.rotation = rotation
        invalidate()
    }

    fun setupMagnifier(view: EditPolygonImageView) {
        val drawable = (view as AppCompatImageView).drawable
        val source = BitmapUtils.drawableToBitmap(drawable)
        // The black 1px outline matters because the shader clamps: the edge color is stretched
        // past the image, so any area outside the image shows black.
        magnifier.setImage(source, view.rotation, Color.BLACK)
        // Registers this view so the image view can drive drawMagnifier and eraseMagnifier.
        view.setMagnifier(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        zoomPoint?.let {
            magnifier.drawMagnifier2(canvas, it)
        } ?: run {
            // With the default SRC_OVER mode a transparent fill changes nothing, so no magnifier
            // is shown.
            canvas.drawColor(Color.TRANSPARENT)
        }
    }

    /**
     * Loads the magnifier frame bitmap from the configured resource.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        // decodeResource returns null for resources that are not bitmap files, such as XML
        // drawables; the fallback rasterizes those instead.
        if (magnifierDrawableResourceId != 0) {
            magnifierFrameBitmap = BitmapFactory.decodeResource(resources, magnifierDrawableResourceId, options)
                ?: BitmapUtils.drawableToBitmap(resources.getDrawable(magnifierDrawableResourceId))
        }
    }

    /**
     * Recycle the bitmap that this view has managed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        magnifierFrameBitmap?.recycle()
        magnifierFrameBitmap = null
        // This recycles the source bitmap, so setupMagnifier must be called again after the view
        // is re-attached.
        magnifier?.clear()
    }

    /**
     * Based on the View Size, find out for which size these bitmaps will be created.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        magnifier.setViewSize(viewWidth, viewHeight)
    }

    /**
     * No invalidate here; the change shows on the next redraw.
     */
    fun setEnableBounding(enableBounding: Boolean) {
        this.enableBounding = enableBounding
    }

    /**
     * This class renders a magnified part of a source bitmap that can be used to display a magnifying view.
     * By keeping a reference of the original bitmap and calculating its size, this class can render the desired magnified area.
     */
    private inner class MagnifierRenderer {

        /**
         * The scale that will be applied to the magnifier.
         */
        private val scale: Float = 2.0f

        /**
         * The original bitmap from the source image that will be rendered.
         */
        private var sourceBitmap: Bitmap? = null

        /**
         * How much should the original bitmap being fitted at the minimum?
         */
        private var fitScale: Float = 0.toFloat()

        /**
         * The width of the view's content area.
         */
        private var viewWidth: Int = 0

        /**
         * The height of the view's content area.
         */
        private var viewHeight: Int = 0

        /**
         * BitmapShader is the magic behind the drawing logic.
         */
        private var shader: BitmapShader? = null

        /**
         * The paint the shader is set on.
         */
        private var paint: Paint? = null

        /**
         * This matrix object is reused to calculate the translation/transformation of pixel that the user wants to be shown.
         * This is then passed down the art of how the bitmap is to be drawn.
         */
        private val matrix = Matrix()

        /**
         * The offsets for the original bitmap being scaled to fit the container bitmap.
         */
        private var offsetX: Float = 0.toFloat()
        private var offsetY: Float = 0.toFloat()

        /**
         * The angle to rotate the resulting magnifier bitmap.
         */
        var rotation: Float = 0f

        private val outerView: MagnifierView
            get() = this@MagnifierView

        private fun drawOutline(bitmap: Bitmap?, outlineColor: Int): Bitmap? {
            if (bitmap != null) {
                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint.color = outlineColor
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 0f
                // A zero stroke width draws a one-pixel hairline, and the rect ends at width - 1
                // so it lands on the last column and row. Canvas(bitmap) needs a mutable bitmap.
                canvas.drawRect(0f, 0f, bitmap.width - 1f, bitmap.height - 1f, paint)
            }
            return bitmap
        }

        /**
         * Quadrants run clockwise from the top left: 1 top-left, 2 top-right, 3 bottom-right, 4
         * bottom-left. Without an image the quadrant stays 1.
         */
        private fun isInPreferredQuadrant(point: PointF): Boolean {
            var zoomQuadrant = 1
            sourceBitmap?.let { image ->
                if (point.x / fitScale + offsetX < viewWidth / 2f) {
                    zoomQuadrant = if (point.y / fitScale + offsetY < viewHeight / 2f) {
                        1
                    } else {
                        4
                    }
                } else {
                    zoomQuadrant = if (point.y / fitScale + offsetY < viewHeight / 2f) {
                        2
                    } else {
                        3
                    }
                }
            }
            // adjust for image rotation
            val degrees = 360f - rotation
            // For a rotation in 0..360 this stays 0..3 and the result stays 1..4. For example,
            // rotation 90 gives quadCount 3, so quadrant 4 maps to 1.
            var quadCount = (degrees % 360f / 90f).toInt()
            quadCount = if (zoomQuadrant - quadCount <= 0) {
                zoomQuadrant - quadCount + 4
            } else {
                zoomQuadrant - quadCount
            }
            // in the upper left quadrant the magnifier is moved to the right side
            return quadCount == 1
        }

        fun setViewSize(width: Int, height: Int) {
            viewWidth = width
            viewHeight = height
            sourceBitmap?.let {
                // A zero size before layout would divide by zero; the old fit values are kept
                // until onLayout runs.
                if (width != 0 && height != 0) {
                    // Source pixels per view pixel for a centered fit. A 2000x1000 bitmap in a
                    // 1000x1000 view gives fitScale 2, offsetX 0 and offsetY 250.
                    fitScale = Math.max(it.width / viewWidth.toFloat(), it.height / viewHeight.toFloat())
                    offsetX = (viewWidth - it.width / fitScale) / 2f
                    offsetY = (viewHeight - it.height / fitScale) / 2f
                }
            }
        }

        fun setImage(bitmap: Bitmap?, rotation: Float, outsideColor: Int) {
            if (BitmapUtils.isBitmapValid(bitmap)) {
                if (shader != null) {
                    // The renderer owns the bitmap it was given and recycles it when it is
                    // replaced or cleared, so callers must not keep using it.
                    clear()
                }
                val outlinedBitmap = drawOutline(bitmap, outsideColor)
                sourceBitmap = outlinedBitmap
                outlinedBitmap?.let {
                    shader = BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    paint = Paint().apply {
                        shader = this@MagnifierRenderer.shader
                    }
                }
                this.rotation = rotation
                val viewWidth = outerView.width - outerView.paddingLeft - outerView.paddingRight
                val viewHeight = outerView.height - outerView.paddingTop - outerView.paddingBottom
                // Fits the image right away if layout has already happened; otherwise onLayout
                // does it.
                setViewSize(viewWidth, viewHeight)
            }
        }

        fun clear() {
            sourceBitmap?.recycle()
            sourceBitmap = null
            paint = null
            shader = null
        }

        fun drawMagnifier2(canvas: Canvas, zoomPointF: PointF) {
            sourceBitmap?.also { bitmap ->
                // the currently active point during a drag operation, translated to the bitmap coordinates
                val point = PointF(zoomPointF.x * bitmap.width, zoomPointF.y * bitmap.height)
                // the final position on the canvas for the magnifier (upper left)
                var left = outerView.magnifierMargin
                var top = outerView.magnifierMargin
                if (outerView.enableBounding && isInPreferredQuadrant(point)) {
                    // Moves the magnifier to the right edge: with a width of 1000, radius 60 and
                    // margin 10, left is 870.
                    left = outerView.width - outerView.magnifierRadius * 2 - outerView.magnifierMargin
                }
                matrix.setScale(scale, scale)
                // After scaling, this translation maps the zoom point to the circle center. For
                // point (100,50), radius 60 and margin 10, the shift is (-130,-30), so the point
                // lands at (70,70).
                matrix.postTranslate(
                    -point.x * scale + outerView.magnifierRadius + left,
                    -point.y * scale + outerView.magnifierRadius + top
                )
                shader?.setLocalMatrix(matrix)

                // draw the circular magnifying glass (enclose in save/restore to rotate it as needed)
                paint?.also { paint ->
                    canvas.save()
                    // Rotates around the circle center, so the circle stays in place and only its
                    // content turns; restore keeps the frame unrotated.
                    canvas.rotate(rotation, left + outerView.magnifierRadius, top + outerView.magnifierRadius)
                    canvas.drawCircle(left + outerView.magnifierRadius, top + outerView.magnifierRadius, outerView.magnifierRadius, paint)
                    canvas.restore()
                }

                // draw the magnifying glass frame
                outerView.magnifierFrameBitmap?.also {
                    // Drawn after the circle so the frame sits on top, unscaled, at the same
                    // upper-left corner.
                    canvas.drawBitmap(it, left, top, null)
                }
            }
        }

    }
}
