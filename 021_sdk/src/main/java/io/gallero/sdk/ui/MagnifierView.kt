/*
 * Shows a twice-enlarged circular excerpt of an image around a point, with a frame image drawn
 * over it. setupMagnifier copies an EditPolygonImageView's drawable into the inner Magnifier,
 * which wraps it in a bitmap shader. drawMagnifier and eraseMagnifier store or clear the point and
 * request a redraw, and dispatchDraw paints the excerpt only while a point is set. Attach and
 * detach load and recycle the bitmaps, so setupMagnifier must run again after a detach.
 */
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
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import io.gallero.sdk.docdetection.R
import io.gallero.sdk.util.bitmap.BitmapUtils
import kotlin.math.max

class MagnifierView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Draws a zoomed, circular excerpt of the attached bitmap around a given point.
     */
    inner class Magnifier {
        /**
         * Fixed magnification that draw applies through the shader matrix.
         */
        private val zoom = 2f
        private var scale: Float = 0f
        private var width: Int = 0
        private var height: Int = 0
        private var shader: BitmapShader? = null
        private var bitmapPaint: Paint? = null
        private var outlinePaint: Paint? = null
        private val shaderMatrix = Matrix()
        private var offsetX: Float = 0f
        private var offsetY: Float = 0f
        @JvmField protected var rotation: Float = 0f
        private var bitmap: Bitmap? = null

        private val view = this@MagnifierView

        /**
         * Fits the whole bitmap centred in the padded view. Example: a 2000x1000 bitmap in 500x500
         * gives scale max(4, 2) = 4, offsetX (500 - 500) / 2 = 0 and offsetY (500 - 250) / 2 =
         * 125. With no bitmap or a zero size, the old values stay.
         */
        fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height

            if (bitmap != null && width != 0 && height != 0) {
                scale = max(
                        bitmap!!.width.toFloat() / this.width,
                        bitmap!!.height.toFloat() / this.height
                )

                offsetX = (this.width - bitmap!!.width / scale) / 2
                offsetY = (this.height - bitmap!!.height / scale) / 2
            }
        }

        /**
         * Returns unchanged if BitmapUtils rejects the bitmap; otherwise the previous bitmap is
         * recycled through release before the new one is kept.
         */
        fun attachBitmap(bitmap: Bitmap?, rotation: Float, outsideColor: Int) {
            if (!BitmapUtils.isBitmapValid(bitmap)) return
            if (shader != null) {
                release()
            }

            // The outline is painted onto the passed bitmap itself. CLAMP stretches edge pixels
            // past the image, so the outline colour fills that area. DECAL, on API 31 and later,
            // leaves it transparent over the black disc.
            this.bitmap = drawOutline(bitmap, outsideColor)
            this.bitmap?.let {
                shader = BitmapShader(
                        it,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Shader.TileMode.DECAL else Shader.TileMode.CLAMP,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Shader.TileMode.DECAL else Shader.TileMode.CLAMP
                )

                bitmapPaint = Paint()
                bitmapPaint!!.shader = shader
            }

            outlinePaint = Paint()
            outlinePaint!!.color = Color.BLACK
            outlinePaint!!.style = Paint.Style.FILL

            this.rotation = rotation
            // Before the first layout the view size is zero, so setSize keeps its old values until
            // onLayout calls it again.
            setSize(view.width - paddingLeft - paddingRight,
                    view.height - paddingTop - paddingBottom)
        }

        /**
         * Recycles the caller's bitmap, since drawOutline returns the same object.
         */
        fun release() {
            bitmap?.recycle()
            bitmap = null
            bitmapPaint = null
            outlinePaint = null
            shader = null
        }

        /**
         * Layers at the circle's top-left (cx, cy): a black disc, the rotated, zoomed shader disc,
         * then the frame bitmap.
         */
        fun draw(canvas: Canvas, zoomPoint: PointF) {
            bitmap?.let { bitmap ->

                var cx: Float = view.margin
                var cy: Float = view.margin
                val x = zoomPoint.x * bitmap.width
                val y = zoomPoint.y * bitmap.height
                val zoomCircleCenter = PointF(x, y)

                if (view.enableBounding) {
                    val converse = isInCorner(zoomCircleCenter)

                    if (converse) {
                        // Moves the circle from the top-left to the right edge, so it does not
                        // cover the zoomed point.
                        cx = view.width - 2 * view.radius - view.margin
                    }
                }
                // Puts the zoom point at the circle centre: a pixel p lands at 2p - 2c + radius +
                // cx, which is cx + radius when p = c.
                shaderMatrix.setScale(zoom, zoom)
                shaderMatrix.postTranslate(-zoomCircleCenter.x * zoom + view.radius + cx,
                        -zoomCircleCenter.y * zoom + view.radius + cy)
                shader?.setLocalMatrix(shaderMatrix)
                outlinePaint?.let {
                    canvas.drawCircle(cx + view.radius,
                            cy + view.radius, view.radius, it)
                }
                bitmapPaint?.let { paint ->
                    canvas.save()
                    // Rotating about the circle centre turns the excerpt like the image view
                    // without moving the circle.
                    canvas.rotate(this.rotation, cx + view.radius, cy + view.radius)
                    canvas.drawCircle(cx + view.radius,
                            cy + view.radius, view.radius, paint)
                    canvas.restore()
                }

                view.magnifierBitmap?.let { magnifierBitmap ->
                    canvas.drawBitmap(magnifierBitmap,
                            cx,
                            cy,
                            null)
                }
            }
        }

        fun setRotation(rotation: Float) {
            this.rotation = rotation
        }

        /**
         * A stroke width of 0 draws a hairline along the outermost pixels.
         */
        fun drawOutline(bitmap: Bitmap?, outlineColor: Int): Bitmap? {
            bitmap?.let {
                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint.color = outlineColor
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 0f
                canvas.drawRect(0f, 0f, bitmap.width - 1f, bitmap.height - 1f, paint)
            }
            return bitmap
        }

        /**
         * Numbers the bitmap quadrants clockwise from 1 at the top-left. It then subtracts the
         * quarter turns that undo the rotation, so the result is true when the point appears in
         * the on-screen top-left. Example: rotation 90 gives 270 / 90 = 3, so only zone 4 matches.
         * A clockwise quarter turn carries the bottom-left to the top-left.
         */
        fun isInCorner(zoomPoint: PointF): Boolean {
            var curZone = 1
            bitmap?.let {
                if (zoomPoint.x + offsetX < (it.width shr 1)) {
                    curZone = if (zoomPoint.y + offsetY < (it.height shr 1)) {
                        1
                    } else {
                        4
                    }
                } else {
                    curZone = if (zoomPoint.y + offsetY < (it.height shr 1)) {
                        2
                    } else {
                        3
                    }
                }
            }

            return curZone - ((360f - rotation) % 360f / 90).toInt() == 1
        }

    }

    private var radius: Float = 0.0f
    private var margin: Float = 0.0f

    private var imageResId: Int = 0
    private val magnifier = Magnifier()
    private var zoomPoint: PointF? = null

    private var magnifierBitmap: Bitmap? = null

    @JvmField
    var enableBounding = false

    /**
     * Bounding defaults to true here, overriding the field's false initializer. The typed array is
     * recycled even if a lookup throws.
     */
    init {
        val ta = context.theme.obtainStyledAttributes(
                attrs, R.styleable.MagnifierView, 0, 0)
        ta.apply {
            try {
                imageResId = getResourceId(
                        R.styleable.MagnifierView_magnifierImageSrc,
                        R.drawable.ui_crop_magnifier
                )
                radius = getDimension(
                        R.styleable.MagnifierView_magnifierRadius,
                        this@MagnifierView.resources.getDimension(R.dimen.magnifier_raduis)
                )
                margin = getDimension(
                        R.styleable.MagnifierView_magnifierMargin,
                        this@MagnifierView.resources.getDimension(R.dimen.magnifier_margin)
                )
                enableBounding = getBoolean(
                        R.styleable.MagnifierView_magnifierEnableBounding,
                        true
                )
            } finally {
                ta.recycle()
            }
        }
    }

    /**
     * draw multiplies the point by the bitmap size, so (0.5, 0.25) on an 800x400 bitmap zooms
     * pixel (400, 100).
     */
    fun drawMagnifier(zoomPoint: PointF?) {
        this.zoomPoint = zoomPoint
        invalidate()
    }

    fun eraseMagnifier() {
        zoomPoint = null
        invalidate()
    }

    fun setImageRotation(rotate: Float) {
        magnifier.setRotation(rotate)
        invalidate()
    }

    /**
     * Passes on the image view's current rotation and black as the outside colour. A missing
     * drawable gives null, which attachBitmap rejects.
     */
    fun setupMagnifier(imageView: EditPolygonImageView) {
        val bitmapStub = imageView.drawable?.let { BitmapUtils.drawableToBitmap(it) }

        magnifier.attachBitmap(bitmapStub, imageView.rotation, Color.BLACK)
        imageView.setMagnifier(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        zoomPoint?.let {
            magnifier.draw(canvas, it)
        } ?: run {
            canvas.drawColor(Color.TRANSPARENT)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        BitmapFactory.Options().let {
            it.inPreferredConfig = Bitmap.Config.ARGB_8888
            magnifierBitmap = BitmapFactory.decodeResource(resources, imageResId, it)
            // decodeResource returns null for resources it cannot decode, such as vector
            // drawables, so those are converted from the drawable instead. If that is null as
            // well, an IllegalStateException is thrown.
            magnifierBitmap ?: run {
                ResourcesCompat.getDrawable(resources, imageResId, null)?.let {
                    magnifierBitmap = BitmapUtils.drawableToBitmap(it)
                } ?: throw IllegalStateException("Magnifier drawable not found")
            }
        }
    }

    /**
     * The frame is reloaded on the next attach; the magnified image is restored only by calling
     * setupMagnifier again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        magnifierBitmap?.recycle()
        magnifierBitmap = null
        magnifier.release()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        magnifier.setSize(width - paddingLeft - paddingRight,
                height - paddingTop - paddingBottom)
    }

    /**
     * Does not invalidate, so the change takes effect from the next draw.
     */
    fun setEnableBounding(enable: Boolean) {
        enableBounding = enable
    }

}
