/*
 * Draws an overlay colour over the whole view with a rounded transparent window cut out of it and
 * outlined by a stroke, where the window's inset is the view's own padding. Colours, stroke width,
 * corner radius, minimum padding and an optional fixed window size come from XML attributes or
 * default resources, and setters can change them later. The overlay is cached in a bitmap that
 * dispatchDraw rebuilds lazily whenever layout or a style setter has cleared it.
 * setCameraParameters stores the preview size and mode and posts setInitialFinderViewSize, which
 * computes and applies the padding and then moves the sibling description view above the window.
 */
package io.gallero.sdk.ui.camera

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import io.gallero.sdk.base.R

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView

open class BaseFinderOverlayView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr), IFinderView {

    private var bitmap: Bitmap? = null

    private var overlayColor: Int = Color.WHITE
    private var strokeColor: Int = Color.WHITE
    private var strokeWidth: Float = Color.WHITE.toFloat()
    /**
     * A value of -1 means no fixed size; a fixed size is used only when both width and height are
     * greater than zero.
     */
    protected var fixedFinderWidthInPx: Int = -1
    protected var fixedFinderHeightInPx: Int = -1
    private var cornerRadius: Float = 0.toFloat()
    protected var minFinderPadding: Int = 0

    protected var initialPreviewWidth: Int = 0
    protected var initialPreviewHeight: Int = 0
    protected var initialPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN

    init {
        if (context != null) {

            val typedArray = context.theme.obtainStyledAttributes(attr, R.styleable.FinderOverlayView, 0, 0)
            try {

                // -1 marks a missing attribute here, so the default overlay colour resource is
                // used instead.
                overlayColor = typedArray.getColor(R.styleable.FinderOverlayView_overlay_color, -1).let {
                    if (it != -1)
                        it
                    else
                        ContextCompat.getColor(context, R.color.default_finder_overlay_color)
                }

                strokeColor = typedArray.getColor(R.styleable.FinderOverlayView_overlay_stroke_color, -1).let {
                    // Here presence is tested with hasValue, so any explicitly set stroke colour
                    // is kept.
                    if (typedArray.hasValue(R.styleable.FinderOverlayView_overlay_stroke_color))
                        it
                    else
                        ContextCompat.getColor(context, R.color.default_finder_overlay_stroke_color)
                }

                // For every dimension attribute below, -1 means the attribute is absent and the
                // matching default dimension resource is used.
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_stroke_width, -1).let {
                    if (it != -1)
                        it.toFloat()
                    else
                        resources.getDimensionPixelSize(R.dimen.default_finder_stroke_width).toFloat()
                }

                cornerRadius = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_corner_radius, -1).let {
                    if (it != -1)
                        it.toFloat()
                    else
                        resources.getDimensionPixelSize(R.dimen.default_finder_corner_radius).toFloat()
                }

                minFinderPadding = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_min_padding, -1).let {
                    if (it != -1)
                        it
                    else
                        resources.getDimensionPixelSize(R.dimen.default_min_finder_padding)
                }

                fixedFinderWidthInPx = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_width, -1).let {
                    // With no attribute, the field keeps its -1 initial value, so no fixed size
                    // applies.
                    if (it != -1) it else fixedFinderWidthInPx
                }
                fixedFinderHeightInPx = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_height, -1).let {
                    if (it != -1) it else fixedFinderHeightInPx
                }

            } finally {
                // Runs in finally so the typed array is released even when reading an attribute
                // throws.
                typedArray.recycle()
            }

            val compatTransition = LayoutTransition()
            // CHANGING animates the layout changes of this view, such as the padding update from
            // setInitialFinderViewSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { compatTransition.enableTransitionType(LayoutTransition.CHANGING) }
            this.layoutTransition = compatTransition
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The bitmap is rebuilt only after onLayout or a style setter has set it to null;
        // createBitmap needs width and height above zero.
        if (bitmap == null) {
            createWindowFrame()
        }
        // Drawn after the children, so the overlay sits above any child views.
        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
    }

    private fun createWindowFrame() {

        // Moving the rectangle in by half the stroke keeps the stroke's outer edge on the padding
        // line: with padding 40 and stroke 4 the path lies at 42 and the stroke covers 40 to 44.
        val strokeOffset = strokeWidth / 2

        val left = strokeOffset + paddingLeft
        val right = strokeOffset + paddingRight
        val top = strokeOffset + paddingTop
        val bottom = strokeOffset + paddingBottom

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap!!)

        val outerRectangle = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        outerPaint.color = overlayColor
        canvas.drawRect(outerRectangle, outerPaint)

        val hole = Paint(Paint.ANTI_ALIAS_FLAG)
        hole.color = Color.TRANSPARENT
        // SRC_OUT with a transparent source makes every pixel under the rounded rectangle fully
        // transparent, which punches the window into the overlay.
        hole.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        canvas.drawRoundRect(RectF(left, top, width - right, height - bottom), cornerRadius, cornerRadius, hole)

        val frame = Paint(Paint.ANTI_ALIAS_FLAG)
        frame.color = strokeColor
        frame.style = Paint.Style.STROKE
        frame.strokeJoin = Paint.Join.ROUND
        frame.strokeCap = Paint.Cap.ROUND
        frame.strokeWidth = strokeWidth
        // The outline is drawn over the same rectangle after the hole, so it is not erased.
        canvas.drawRoundRect(RectF(left, top, width - right, height - bottom), cornerRadius, cornerRadius, frame)
    }

    override fun isInEditMode(): Boolean {
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // A new layout may change the size, so the cached bitmap is dropped and rebuilt at the
        // next draw.
        bitmap = null
    }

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

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth.toFloat()
        bitmap = null
        invalidate()
    }

    /**
     * Padding is computed only in setInitialFinderViewSize, so a new fixed size takes effect when
     * that method next runs.
     */
    fun setFixedFinderWidth(fixedFinderWidth: Int) {
        this.fixedFinderWidthInPx = fixedFinderWidth
        invalidate()
    }

    fun setFixedFinderHeight(fixedFinderHeight: Int) {
        this.fixedFinderHeightInPx = fixedFinderHeight
        invalidate()
    }

    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode) {
        initialPreviewWidth = previewWidth
        initialPreviewHeight = previewHeight
        initialPreviewMode = cameraPreviewMode
        // Posting defers the work until after the current message, when the measured size is
        // available.
        post {
            this.setInitialFinderViewSize()
        }
    }

    open fun setInitialFinderViewSize() {

        val finderVertPadding: Int
        val finderHorPadding: Int

        // Centres the fixed window: a 1080x1920 view with an 800x400 fixed size gets horizontal
        // padding 140 and vertical padding 760.
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) {
            finderVertPadding = (measuredHeight - fixedFinderHeightInPx) / 2
            finderHorPadding = (measuredWidth - fixedFinderWidthInPx) / 2
        } else {
            // camera view can have letterbox
            // but finder view has always the screen size:
            val cameraRole: Double
            val cameraViewRole: Double
            val cameraWidth: Int
            val cameraHeight: Int

            // FIT_IN letterboxes the preview: a 1920x1080 preview (ratio 1.778) in a 1080x1920
            // view (ratio 0.5625) gives a camera area of 1080x607.
            if (initialPreviewMode == CameraPreviewMode.FIT_IN) {
                // With no preview size known, the view's own ratio is used, so the camera area
                // fills the view.
                cameraRole = if (initialPreviewWidth != 0 && initialPreviewHeight != 0)
                    initialPreviewWidth.toDouble() / initialPreviewHeight
                else
                    measuredWidth.toDouble() / measuredHeight
                cameraViewRole = measuredWidth.toDouble() / measuredHeight

                cameraWidth = if (cameraViewRole < cameraRole) measuredWidth else (measuredHeight * cameraRole).toInt()
                cameraHeight = if (cameraViewRole < cameraRole) (measuredWidth / cameraRole).toInt() else measuredHeight
            } else {
                cameraWidth = measuredWidth
                cameraHeight = measuredHeight
            }

            val finderWidth = (cameraWidth - 2 * minFinderPadding).toDouble()
            val finderHeight = (cameraHeight - 2 * minFinderPadding).toDouble()

            val finderRole = finderWidth / finderHeight
            val newFinderRole = finderRole

            // user defines minimal padding for the finder view, based on the camera view size
            if (newFinderRole < finderRole) {
                val newFinderHeight = finderHeight

                finderVertPadding = (measuredHeight - cameraHeight) / 2 + minFinderPadding
                finderHorPadding = ((cameraWidth - newFinderHeight * newFinderRole) / 2).toInt() + (measuredWidth - cameraWidth) / 2
            } else {
                // The window spans the camera width minus the minimum padding on each side.
                // Continuing 1080x607 in a 1080x1920 view with padding 40: width 1000, height 527,
                // vertical padding (607-527)/2 + (1920-607)/2 = 696, horizontal padding 40.
                val newFinderWidth = finderWidth
                val newFinderHeight = newFinderWidth / newFinderRole

                finderVertPadding = ((cameraHeight - newFinderHeight) / 2).toInt() + (measuredHeight - cameraHeight) / 2
                finderHorPadding = (measuredWidth - cameraWidth) / 2 + minFinderPadding
            }
        }
        // The same padding is used on opposite sides, so the window stays centred; the padding
        // change leads to a new layout, which clears the bitmap.
        setPadding(finderHorPadding, finderVertPadding, finderHorPadding, finderVertPadding)
        adjustDescriptionPosition(finderVertPadding)

        invalidate()
    }

    /**
     * Sets the finder_description sibling's bottom margin to the vertical padding minus the view's
     * height and its top margin: padding 696, height 60 and top margin 20 give 616. Nothing
     * happens without a ViewGroup parent or without that view.
     */
    protected fun adjustDescriptionPosition(finderVertPadding: Int) {
        (parent as? ViewGroup)?.let {
            it.findViewById<View>(R.id.finder_description)?.let {
                var bottomMargin = finderVertPadding - it.measuredHeight - ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                val layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams)
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin)
                it.layoutParams = layoutParams
                it.invalidate()
            }
        }
    }
}
