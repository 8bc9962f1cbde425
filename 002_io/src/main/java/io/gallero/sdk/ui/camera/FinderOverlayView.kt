package io.gallero.sdk.ui.camera

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView

/**
 * View which displays translucent overlay around the finder.
 */
open class FinderOverlayView(
        context: Context,
        attr: AttributeSet?
) : FrameLayout(context, attr), IFinderView {

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var finderRect: RectF? = null
    private var viewRect: RectF? = null

    private var overlayColor = Color.WHITE

    private var strokeColor = Color.WHITE
    var strokeWidth = NOT_SPECIFIED.toFloat()

    /**
     * Desired width of the finder rectangle.
     */
    var fixedFinderWidthInPx = NOT_SPECIFIED

    /**
     * Desired height of the finder rectangle.
     */
    var fixedFinderHeightInPx = NOT_SPECIFIED

    /**
     * Vertical offset of the finder rectangle.
     */
    var verticalOffset = 0
        set(value) {
            field = value
            // Posted to the message queue so the calculation reads measuredWidth and
            // measuredHeight after the pending layout, not during it.
            post { calculateFinderViewSize() }
        }

    /**
     * Corner radius of finder rect.
     */
    private var cornerRadius = 0f

    /**
     * Specifies minimum padding of finder rectangle from the container borders.
     */
    var minFinderPadding = 0

    /**
     * Width of the Camera preview.
     */
    var initialPreviewWidth: Int = 0

    /**
     * Height of the Camera preview.
     */
    var initialPreviewHeight: Int = 0

    /**
     * The preview mode of the Camera preview.
     */
    var initialPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN

    /**
     * Desired aspect ratios of the finder area.
     */
    var requiredAspectRatiosInternal: List<FinderAspectRatio>? = null

    var topPlaceholder: View? = null
    var bottomPlaceholder: View? = null
    var finderPlaceholder: View? = null

    var overlayLeftPadding = 0
    var overlayTopPadding = 0
    var overlayRightPadding = 0
    var overlayBottomPadding = 0

    init {
        context.theme.obtainStyledAttributes(attr, R.styleable.FinderOverlayView, 0, 0).apply {
            try {
                var colorResValue = getColor(R.styleable.FinderOverlayView_overlay_color, NOT_SPECIFIED)
                if (colorResValue == NOT_SPECIFIED) {
                    colorResValue = ContextCompat.getColor(context, R.color.default_finder_overlay_color)
                }
                overlayColor = colorResValue

                var strokeColorResValue = getColor(R.styleable.FinderOverlayView_overlay_stroke_color, NOT_SPECIFIED)
                if (strokeColorResValue == NOT_SPECIFIED) {
                    strokeColorResValue = ContextCompat.getColor(context, R.color.default_finder_overlay_stroke_color)
                }
                strokeColor = strokeColorResValue

                strokeWidth = getDimensionPixelSize(R.styleable.FinderOverlayView_stroke_width, NOT_SPECIFIED).let {
                    if (it != NOT_SPECIFIED) {
                        it.toFloat()
                    } else this@FinderOverlayView.resources.getDimensionPixelSize(R.dimen.default_finder_stroke_width).toFloat()
                }

                cornerRadius = getDimensionPixelSize(R.styleable.FinderOverlayView_sbsdk_corner_radius, NOT_SPECIFIED).let {
                    if (it != NOT_SPECIFIED) {
                        it.toFloat()
                    } else this@FinderOverlayView.resources.getDimensionPixelSize(R.dimen.default_finder_corner_radius).toFloat()
                }

                minFinderPadding = getDimensionPixelSize(R.styleable.FinderOverlayView_min_padding, NOT_SPECIFIED).let {
                    if (it != NOT_SPECIFIED) it else this@FinderOverlayView.resources.getDimensionPixelSize(R.dimen.default_min_finder_padding)
                }

                fixedFinderWidthInPx = getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_width, NOT_SPECIFIED).let {
                    // If the attribute is absent, the current value is kept and stays
                    // NOT_SPECIFIED.
                    if (it != NOT_SPECIFIED) it else fixedFinderWidthInPx
                }
                fixedFinderHeightInPx = getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_height, NOT_SPECIFIED).let {
                    if (it != NOT_SPECIFIED) it else fixedFinderHeightInPx
                }
            } finally {
                // The TypedArray is recycled even when reading an attribute throws.
                recycle()
            }
        }

        // The calculateFinderViewSize doc relies on this transition to animate placeholder size
        // changes.
        layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }

        // Initialize one-time used Paint objects
        clearPaint.apply {
            color = Color.TRANSPARENT
            // With SRC_OUT and a transparent source, every pixel this paint covers becomes fully
            // transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }
    }

    private fun initContainersViews(
            topPlaceholder: View? = null,
            bottomPlaceholder: View? = null,
            finderPlaceholder: View? = null
    ) {
        topPlaceholder?.let {
            removeView(it)
            // This clears the CHANGING transition set in init, so the remove/add pair is not
            // animated. It stays cleared afterwards.
            layoutTransition = null
            // When not clickable, the placeholder does not consume touches aimed at the finder
            // area.
            it.isClickable = false

            // addView appends the view, so it is drawn last among the children. The height starts
            // at 0 until resizeContentViews sets it.
            addView(it)
            it.apply {
                layoutParams = (LayoutParams(LayoutParams.MATCH_PARENT, 0)).apply {
                    gravity = Gravity.CENTER or Gravity.TOP
                }
                requestLayout()
            }
        }

        bottomPlaceholder?.let {
            removeView(it)
            layoutTransition = null
            it.isClickable = false

            addView(it)
            it.apply {
                layoutParams = (LayoutParams(LayoutParams.MATCH_PARENT, 0)).apply {
                    gravity = Gravity.CENTER or Gravity.BOTTOM
                }
                requestLayout()
            }
        }

        finderPlaceholder?.let {
            removeView(it)
            layoutTransition = null
            it.isClickable = false

            addView(it)
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            it.requestLayout()
        }

        post { calculateFinderViewSize() }
    }

    fun setStrokeWidth(strokeWidthValue: Int) {
        strokeWidth = strokeWidthValue.toFloat()
        initPaintAndRect()
        invalidate()
    }

    fun addTopPlaceholder(view: View) {
        topPlaceholder = view
        initContainersViews(view)
    }

    fun addBottomPlaceholder(view: View) {
        bottomPlaceholder = view
        initContainersViews(bottomPlaceholder = view)
    }

    fun addFinderPlaceholder(view: View) {
        finderPlaceholder = view
        initContainersViews(finderPlaceholder = view)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        topPlaceholder = findViewById(R.id.finder_top_placeholder) ?: topPlaceholder
        bottomPlaceholder = findViewById(R.id.finder_bottom_placeholder) ?: bottomPlaceholder
        finderPlaceholder = findViewById(R.id.finder_center_placeholder) ?: finderPlaceholder
        initContainersViews(topPlaceholder, bottomPlaceholder, finderPlaceholder)
    }

    fun initPaintAndRect() {
        strokePaint.apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // The canvas is scaled by scaleX, so dividing keeps the on-screen stroke width
            // constant. For example, 8 px at scaleX 2 is set to 4.
            strokeWidth = this@FinderOverlayView.strokeWidth / scaleX // respecting fixed scale of the view
        }

        overlayPaint.color = overlayColor

        // A stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the padded area.
        val halfStroke = strokeWidth / 2

        finderRect = RectF(
                halfStroke + overlayLeftPadding,
                halfStroke + overlayTopPadding,
                width - overlayRightPadding - halfStroke, // right
                height - overlayBottomPadding - halfStroke // bottom
        )

        viewRect = RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat()
        )
    }

    public override fun dispatchDraw(canvas: Canvas) {

        if (viewRect == null || finderRect == null) {
            initPaintAndRect()
        }

        val finderRect = finderRect
        val viewRect = viewRect

        // The overlay and the SRC_OUT cut-out are drawn into an offscreen layer, so the
        // transparent hole clears only the overlay and not whatever is drawn beneath this view.
        if (finderRect != null && viewRect != null) {
            // cut out finderRect hole in overlay rect
            // use SRC_OUT to make finderRect area transparent in the overlay
            canvas.saveLayer(viewRect, null)
            canvas.drawRect(viewRect, overlayPaint)
            // make finder real transparent
            canvas.drawRoundRect(finderRect, cornerRadius / scaleX, cornerRadius / scaleX, clearPaint)

            canvas.restore()

            // The stroke is drawn after restore(), on the normal canvas, so the clear paint never
            // erases it.
            canvas.drawRoundRect(finderRect, cornerRadius / scaleX, cornerRadius / scaleX, strokePaint)
        }

        // Children are drawn after the overlay, so the placeholders appear on top of it.
        super.dispatchDraw(canvas)
    }

    /**
     * nil out viewRect and finderRect, so they can be re-calculated in dispatchDraw().
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Clearing both rects makes the next dispatchDraw rebuild them from the new width and
        // height.
        viewRect = null
        finderRect = null
    }

    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode) {
        initialPreviewWidth = previewWidth
        initialPreviewHeight = previewHeight
        initialPreviewMode = cameraPreviewMode
        post { calculateFinderViewSize() }
    }

    fun setOverlayColor(@ColorInt overlayColor: Int) {
        this.overlayColor = overlayColor
        overlayPaint.color = overlayColor
        invalidate() // trigger of the dispatchDraw redraw
    }

    /**
     * Specifies minimum padding of finder rectangle from the container borders.
     * @param value padding value in pixels
     */
    fun setFinderMinPadding(value: Int) {
        this.minFinderPadding = value
        requestLayout()
        post { calculateFinderViewSize() }
    }

    fun setStrokeColor(@ColorInt strokeColor: Int) {
        this.strokeColor = strokeColor
        strokePaint.color = strokeColor
        invalidate() // trigger of the dispatchDraw redraw
    }

    /**
     * Sets desired width of the finder rectangle.
     * @param value desired finder rectangle width in pixels
     */
    fun setFixedFinderWidth(value: Int) {
        fixedFinderWidthInPx = value
        post { calculateFinderViewSize() }
        invalidate() // trigger of the dispatchDraw redraw
    }

    /**
     * Sets desired height of the finder rectangle.
     * @param value desired finder rectangle height in pixels
     */
    fun setFixedFinderHeight(value: Int) {
        fixedFinderHeightInPx = value
        post { calculateFinderViewSize() }
        invalidate() // trigger of the dispatchDraw redraw
    }

    fun setRequiredAspectRatios(value: List<FinderAspectRatio>) {
        requiredAspectRatiosInternal = value
        post { calculateFinderViewSize() }
    }

    /**
     * Query finder aspect ratio
     */
    fun getRequiredAspectRatios(): List<FinderAspectRatio>? {
        return requiredAspectRatiosInternal
    }

    /**
     * Calculates the margins of the finder view with the application of [fixedFinderWidthInPx] and [fixedFinderHeightInPx] or [requiredAspectRatiosInternal].
     * In case of application [fixedFinderWidthInPx] and [fixedFinderHeightInPx], the finder will have fixed size.
     * It depends on set mode of preview: FIT_IN or FILL_IN
     * In case of application [requiredAspectRatiosInternal], the finder will be proportional to the touchable area, but its ratio will remain the same.
     *  This method uses on the fact,
     *  that LayoutTransition.CHANGING will redraw the finder area in appropriate area,
     *  ignoring that in [dispatchDraw] view and finder rectangles will be recalculated
     */
    open fun calculateFinderViewSize() {
        val verticalMargin: Int
        val horizontalMargin: Int

        // A fixed size is used only when both dimensions are positive and no aspect ratio is set.
        // Any required ratio takes precedence.
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0 && requiredAspectRatiosInternal.isNullOrEmpty()) {
            // For a 1080x1920 view and an 800x400 finder, this gives vertical 760 and horizontal
            // 140. A finder larger than the view gives negative margins.
            verticalMargin = (measuredHeight - fixedFinderHeightInPx) / 2
            horizontalMargin = (measuredWidth - fixedFinderWidthInPx) / 2
        } else {

            var finderContainerWidth: Int = measuredWidth
            var finderContainerHeight: Int = measuredHeight

            // Calculate finder container dimensions in case of FIT_IN preview mode
            if (initialPreviewMode == CameraPreviewMode.FIT_IN) {
                // If the preview size is unknown, the view's own ratio is used, so the container
                // equals the whole view.
                val previewRatio: Double =
                        if (initialPreviewWidth != 0 && initialPreviewHeight != 0) {
                            initialPreviewWidth.toDouble() / initialPreviewHeight
                        } else {
                            measuredWidth.toDouble() / measuredHeight
                        }
                val viewRatio = measuredWidth.toDouble() / measuredHeight
                val comparisonResult = viewRatio.compareTo(previewRatio)

                // The finder is confined to the letterboxed preview. For a 1080x1920 view (0.5625)
                // and a 1080x1440 preview (0.75), the container is 1080x1440.
                finderContainerWidth = if (comparisonResult < 0) {
                    measuredWidth
                } else {
                    (measuredHeight * previewRatio).toInt()
                }

                finderContainerHeight = if (comparisonResult < 0) {
                    (measuredWidth / previewRatio).toInt()
                } else {
                    measuredHeight
                }
            }

            // These are the available area after minFinderPadding on each side. With the 1080x1440
            // container and padding 40, that is 1000x1360.
            val width = finderContainerWidth - minFinderPadding * 2.0
            val height = finderContainerHeight - minFinderPadding * 2.0

            var aspectRatio = width / height // Calculate default aspect ratio

            if (requiredAspectRatiosInternal?.isNotEmpty() == true) {
                // Only the first entry in the list is used.
                aspectRatio = requiredAspectRatiosInternal!![0].let { it.width / it.height }
            }

            // Manage dimensions of the finder to have constant aspect ratio if it is specified
            if (aspectRatio < width / height) {
                // The requested ratio is narrower than the available area, so the finder fills the
                // full height and is centred horizontally.
                val finderWidth = height * aspectRatio
                verticalMargin = minFinderPadding + (measuredHeight - finderContainerHeight) / 2
                // The second term centres the letterboxed container inside the view.
                horizontalMargin = ((finderContainerWidth - finderWidth) / 2).toInt() + (measuredWidth - finderContainerWidth) / 2
            } else {
                // The requested ratio is wider, so the finder fills the full width. With a ratio
                // of 1.0 and 1000x1360 available, finderHeight is 1000 and verticalMargin is 220 +
                // 240 = 460.
                val finderHeight = width / aspectRatio
                verticalMargin = ((finderContainerHeight - finderHeight) / 2).toInt() + (measuredHeight - finderContainerHeight) / 2
                horizontalMargin = minFinderPadding + (measuredWidth - finderContainerWidth) / 2
            }
        }

        overlayLeftPadding = horizontalMargin
        // The offset moves the finder down and keeps its height, because it is added on top and
        // subtracted at the bottom.
        overlayTopPadding = verticalMargin + verticalOffset
        overlayBottomPadding = verticalMargin - verticalOffset
        overlayRightPadding = horizontalMargin

        // The placeholders are resized before the rects are rebuilt, and both read the paddings
        // assigned just above.
        resizeContentViews()
        initPaintAndRect()
        invalidate() // trigger redraw
    }

    /**
     * Resizes the finder, top and bottom placeholders to match the finder view.
     */
    open fun resizeContentViews() {
        // Posted so the layoutParams changes are applied outside the current layout or draw pass.
        post {
            finderPlaceholder?.let {
                val layoutParams = it.layoutParams as LayoutParams
                val halfStroke = (strokeWidth / 2).toInt()
                layoutParams.topMargin = overlayTopPadding
                // The finder placeholder is inset by half the stroke horizontally, so it sits
                // inside the drawn border.
                layoutParams.marginStart = overlayLeftPadding + halfStroke
                layoutParams.marginEnd = overlayRightPadding + halfStroke
                // This equals the space between the top and bottom overlay paddings.
                layoutParams.height = measuredHeight - overlayBottomPadding - overlayTopPadding
                it.layoutParams = layoutParams
            }

            topPlaceholder?.let {
                val layoutParams = it.layoutParams as LayoutParams
                layoutParams.height = overlayTopPadding
                it.layoutParams = layoutParams
            }

            bottomPlaceholder?.let {
                val layoutParams = it.layoutParams as LayoutParams
                layoutParams.height = overlayBottomPadding
                it.layoutParams = layoutParams
            }
        }
    }

    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        // The stroke width and corner radius are divided by scaleX, so they must be recomputed
        // when the scale changes.
        initPaintAndRect()
        invalidate()
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        initPaintAndRect()
        invalidate()
    }

    private companion object {
        private const val NOT_SPECIFIED = -1
    }
}
