/*
 * Draws a dimmed overlay over the camera preview with a transparent rounded "finder" window cut
 * out of it and outlined by a stroke, and sizes and places that window. Property setters and
 * camera callbacks post recalculate(), which runs calculateInsets() to turn preview size, preview
 * mode, insets, a fixed size or a required aspect ratio into overlay paddings. The paddings then
 * drive both the placeholder views above, below and inside the window (resizeContentViews) and the
 * rectangle and path used when drawing (initPaintAndRect, dispatchDraw). As an auto-snapping
 * listener, the view animates a progress stroke around the window. A pulse animator runs for the
 * announced delay and then hands over to a fixed-length sweep animator.
 */
package io.gallero.sdk.ui.camera

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.geometry.AspectRatio
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

open class FinderOverlayView(
    context: Context, attr: AttributeSet?
) : FrameLayout(context, attr), IFinderView, IAutoSnappingController.AutoSnappingStateListener {

    companion object {
        /**
         * Progress runs on a 0..1000 scale. The pulse ends at 900 and the sweep then covers the
         * last tenth; dividing by PROGRESS_FULL_FLOAT turns 900 into 0.9 of the outline.
         */
        const val PROGRESS_START = 900
        const val PROGRESS_END = 1000
        const val PROGRESS_FULL_FLOAT = 1000F
        const val SWEEP_DURATION_MS = 3000L
    }

    @ColorInt
    private var overlayColor = -1

    @ColorInt
    private var strokeColor = -1
    /**
     * Width in pixels before scaling; drawing divides it by scaleX so the on-screen width stays
     * the same when the view is scaled.
     */
    var strokeWidth: Float = -1f
    private var cornerRadius = 0f
    private var overlayPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var strokePaint: Paint = Paint()
    /**
     * Both rectangles and the path are rebuilt lazily: onLayout nulls them and dispatchDraw
     * recreates them through initPaintAndRect.
     */
    private var finderRect: RectF? = null
    private var finderPath: Path? = null
    private var viewRect: RectF? = null

    /**
     * A value of -1 or less means no fixed size; calculateInsets uses the fixed size only when
     * both values are positive and no aspect ratio is required.
     */
    var fixedFinderWidthInPx: Int = -1
    var fixedFinderHeightInPx: Int = -1

    private val autoSnappingPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
        isAntiAlias = true
        strokeCap = Paint.Cap.SQUARE
    }

    private var cornerPathEffect: CornerPathEffect = CornerPathEffect(0f)
    private var autoSnappingProgress: Int = 0

    /**
     * Disabling cancels the animators before the flag changes, so the pulse's end listener still
     * sees it enabled and may start the sweep, which is cancelled right after.
     */
    var autoSnapProgressEnabled: Boolean = false
        set(value) {
            if (!value) {
                pulseAnimator.cancel()
                sweepAnimator.cancel()
            }
            field = value
        }
    /**
     * Its duration is set per snap in onAutoSnappingIn, so reaching PROGRESS_START takes as long
     * as the controller's announced delay.
     */
    private var pulseAnimator = ObjectAnimator.ofInt(PROGRESS_START).apply {
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener { anim ->
            if (visibility == VISIBLE && autoSnapProgressEnabled) {
                autoSnappingProgress = anim.animatedValue as Int
                finderPath?.let { applyProgressEffect(it, autoSnappingProgress); invalidate() }
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Chains the sweep after the pulse. Cancelling a running animator also fires
                // onAnimationEnd, so resets() cancels the sweep after the pulse.
                if (!sweepAnimator.isRunning && autoSnapProgressEnabled)
                    sweepAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
    }
    private var sweepAnimator = ObjectAnimator.ofInt(PROGRESS_START, PROGRESS_END).apply {
        interpolator = DecelerateInterpolator()
        duration = SWEEP_DURATION_MS
        addUpdateListener {
            if (visibility == VISIBLE && autoSnapProgressEnabled) {
                autoSnappingProgress = it.animatedValue as Int
                finderPath?.let { p -> applyProgressEffect(p, autoSnappingProgress); invalidate() }
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Posted so the rebuild of rectangles and paths runs after the animator callback
                // returns.
                post { recalculate() }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
    }

    open var targetMaxHeight: Int = -1
        set(value) {
            field = value
            post { recalculate() }
        }
    open var targetMaxWidth: Int = -1
        set(value) {
            field = value
            post { recalculate() }
        }
    /**
     * Unlike safeAreaInsets, every assignment triggers a recalculation, even when the value is
     * unchanged.
     */
    var finderInsets: Insets = Insets.of(0, 0, 0, 0)
        set(value) {
            field = value
            post { recalculate() }
        }
    var safeAreaInsets: Insets = Insets.of(0, 0, 0, 0)
        set(value) {
            if (field != value) {
                field = value
                post { recalculate() }
            }
        }
    /**
     * Per-side sum of finder and safe-area insets, e.g. left 16 + 24 = 40.
     */
    val sumInsets: Insets
        get() = Insets.of(
            finderInsets.left + safeAreaInsets.left,
            finderInsets.top + safeAreaInsets.top,
            finderInsets.right + safeAreaInsets.right,
            finderInsets.bottom + safeAreaInsets.bottom
        )
    var initialPreviewWidth = 0
    var initialPreviewHeight = 0
    var initialPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
    var requiredAspectRatiosInternal: List<AspectRatio>? = null
    /**
     * View placed above the finder area
     */
    var topPlaceholderView: View? = null
    /**
     * View placed below the finder area
     */
    var bottomPlaceholderView: View? = null
    /**
     * View placed over the finder area
     */
    var finderPlaceholderView: View? = null
    /**
     * Outer distances from the view edges to the finder window. calculateFinderViewSize writes
     * them and both drawing and placeholder layout read them.
     */
    var overlayLeftPadding: Int = 0
    var overlayTopPadding: Int = 0
    var overlayRightPadding: Int = 0
    var overlayBottomPadding: Int = 0

    init {
        foregroundGravity = Gravity.CENTER_VERTICAL
        val array = context.theme.obtainStyledAttributes(
            attr,
            R.styleable.FinderOverlayView, 0, 0
        )
        try {
            // -1 is a valid color (opaque white), so hasValue rather than the returned value
            // decides whether the attribute was set.
            overlayColor = array.getColor(R.styleable.FinderOverlayView_overlay_color, -1)
            // An absent attribute falls back to the resource color.
            if (!array.hasValue(R.styleable.FinderOverlayView_overlay_color))
                overlayColor = ContextCompat.getColor(context, R.color.default_finder_overlay_color)

            strokeColor = array.getColor(R.styleable.FinderOverlayView_overlay_stroke_color, -1)
            if (!array.hasValue(R.styleable.FinderOverlayView_overlay_stroke_color))
                strokeColor =
                    ContextCompat.getColor(context, R.color.default_finder_overlay_stroke_color)

            // -1 serves as the "attribute absent" marker for every dimension read here, with a
            // resource default or the current field value used instead.
            strokeWidth = array.getDimensionPixelSize(R.styleable.FinderOverlayView_stroke_width, -1).let {
                    if (it != -1)
                        it.toFloat()
                    else
                        resources.getDimensionPixelSize(R.dimen.default_finder_stroke_width).toFloat()
                }
            cornerRadius = array.getDimensionPixelSize(R.styleable.FinderOverlayView_sbsdk_corner_radius, -1).let {
                    if (it != -1)
                        it.toFloat()
                    else
                        resources.getDimensionPixelSize(R.dimen.default_finder_corner_radius).toFloat()
                }

            val minPadding = array.getDimensionPixelSize(R.styleable.FinderOverlayView_min_padding, -1)
                .let {
                    if (it == -1)
                        resources.getDimensionPixelSize(R.dimen.default_min_finder_padding)
                    else
                        it
                }
            // The same minimum padding goes on all four sides of the finder window.
            finderInsets = Insets.of(minPadding, minPadding, minPadding, minPadding)
            fixedFinderWidthInPx = array.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_width, -1).let {
                    if (it == -1)
                        fixedFinderWidthInPx
                    else
                        it
                }
            fixedFinderHeightInPx = array.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_height, -1).let {
                    if (it == -1)
                        fixedFinderHeightInPx
                    else
                        it
                }
            // Assigning through the setter posts a recalculation, which runs only once the view
            // has a handler or is attached.
            targetMaxWidth = array.getDimensionPixelSize(R.styleable.FinderOverlayView_max_width, -1).let {
                    if (it == -1)
                        targetMaxWidth
                    else
                        it
                }
            targetMaxHeight =
                array.getDimensionPixelSize(R.styleable.FinderOverlayView_max_height, -1).let {
                        if (it == -1)
                            targetMaxHeight
                        else
                            it
                    }
        } finally {
            array.recycle()
        }
        clearPaint.color = Color.TRANSPARENT
        // SRC_OUT with a transparent source erases whatever it covers inside the saved layer,
        // which cuts the window out of the overlay.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    /**
     * Null arguments are skipped by attachContainer, so callers can pass only the placeholder they
     * change.
     */
    fun initContainersViews(
        topPlaceholder: View? = null,
        bottomPlaceholder: View? = null,
        finderPlaceholder: View? = null
    ) {
        attachContainer(topPlaceholder, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        attachContainer(bottomPlaceholder, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        attachContainer(finderPlaceholder, Gravity.NO_GRAVITY)
        post { recalculate() }
    }

    /**
     * The view is first removed from this view so it can be added again. Its height is 0 until
     * resizeContentViews sets real margins and height, and disabling the layout transition keeps
     * the re-add from animating.
     */
    fun attachContainer(container: View?, gravity: Int) {
        container?.let {
            removeView(it)
            layoutTransition = null
            it.isClickable = false
            addView(it)
            it.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                this.gravity = gravity
            }
            it.requestLayout()
        }
    }

    /**
     * Null keeps the current side, e.g. setFinderInset(top = 40) changes only the top inset.
     */
    fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        val uFI = finderInsets
        finderInsets = Insets.of(left ?: uFI.left, top ?: uFI.top, right ?: uFI.right, bottom ?: uFI.bottom)
    }

    fun setSafeAreaInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        val uSA = safeAreaInsets
        safeAreaInsets = Insets.of(left ?: uSA.left, top ?: uSA.top, right ?: uSA.right, bottom ?: uSA.bottom)
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
        initPaintAndRect()
        invalidate()
    }

    /**
     * Posted so the cancel runs on the UI thread. Cancelling the pulse may start the sweep through
     * its end listener, so the sweep is cancelled second. With progress at 0, dispatchDraw stops
     * drawing the progress stroke.
     */
    fun resets() {
        post {
            pulseAnimator.cancel()
            sweepAnimator.cancel()
            autoSnappingProgress = 0
            invalidate()
        }
    }

    fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) {
        this.requiredAspectRatiosInternal = requiredAspectRatios
        post { recalculate() }
    }

    fun getRequiredAspectRatios(): List<AspectRatio>? {
        return requiredAspectRatiosInternal
    }

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth.toFloat()
        initPaintAndRect()
        invalidate()
    }

    fun setOverlayColor(color: Int) {
        overlayColor = color
        initPaintAndRect()
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        initPaintAndRect()
        invalidate()
    }

    fun setFixedFinderWidth(fixedFinderWidth: Int) {
        fixedFinderWidthInPx = fixedFinderWidth
        post { recalculate() }
    }

    fun setFixedFinderHeight(fixedFinderHeight: Int) {
        fixedFinderHeightInPx = fixedFinderHeight
        post { recalculate() }
    }

    /**
     * Removes any previous top placeholder before attaching the new one, so only one stays a
     * child.
     */
    fun setTopPlaceholder(view: View) {
        topPlaceholderView?.let { removeView(it) }
        topPlaceholderView = view
        initContainersViews(view)
    }

    fun setBottomPlaceholder(view: View) {
        bottomPlaceholderView?.let { removeView(it) }
        bottomPlaceholderView = view
        initContainersViews(bottomPlaceholder = view)
    }

    fun setFinderPlaceholder(view: View) {
        finderPlaceholderView?.let { removeView(it) }
        finderPlaceholderView = view
        initContainersViews(finderPlaceholder = view)
    }

    /**
     * Placeholders not set in code fall back to children with the matching ids, e.g. from the XML
     * layout.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        topPlaceholderView = topPlaceholderView ?: findViewById(R.id.finder_top_placeholder)
        bottomPlaceholderView = bottomPlaceholderView ?: findViewById(R.id.finder_bottom_placeholder)
        finderPlaceholderView = finderPlaceholderView ?: findViewById(R.id.finder_center_placeholder)
        initContainersViews(topPlaceholderView, bottomPlaceholderView, finderPlaceholderView)
    }

    /**
     * Insets the window by half the stroke width plus the overlay paddings so the whole stroke
     * lies inside the padded area. For a stroke of 4 and a left padding of 20, the left edge sits
     * at 22.
     */
    fun initPaintAndRect() {
        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        // Divided by scaleX so the stroke keeps its on-screen width when the view is scaled.
        strokePaint.strokeWidth = strokeWidth / scaleX
        overlayPaint.color = overlayColor
        // This local shadows the property with half the stroke width for the edge math below.
        val strokeWidth = strokeWidth / 2f
        val l = strokeWidth + overlayLeftPadding
        val r = strokeWidth + overlayRightPadding
        val t = strokeWidth + overlayTopPadding
        val b = strokeWidth + overlayBottomPadding
        finderRect = RectF(l, t, width - r, height - b)
        // The closed rectangular path is used only to measure the outline length for the progress
        // dash in applyProgressEffect.
        finderPath = Path().apply {
            moveTo(l, t)
            lineTo(width - r, t)
            lineTo(width - r, height - b)
            lineTo(l, height - b)
            lineTo(l, t)
            close()
        }
        viewRect = RectF(0F, 0F, width.toFloat(), height.toFloat())
    }

    /**
     * Drawing into a separate layer lets clearPaint erase only the overlay, not pixels already
     * drawn beneath this view. Children are drawn afterwards by super.dispatchDraw, so
     * placeholders appear on top of the overlay.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (viewRect == null || finderRect == null) {
            initPaintAndRect()
        }
        val fR = finderRect
        val vR = viewRect
        if (fR != null && vR != null) {
            canvas.saveLayer(vR, null)
            canvas.drawRect(vR, overlayPaint)
            canvas.drawRoundRect(fR, cornerRadius / scaleX, cornerRadius / scaleX, clearPaint)
            canvas.drawRoundRect(fR, cornerRadius / scaleX, cornerRadius / scaleX, strokePaint)

            if (autoSnapProgressEnabled && autoSnappingProgress > 0) {
                canvas.drawRoundRect(fR, cornerRadius / scaleX, cornerRadius / scaleX, autoSnappingPaint)
            }
            canvas.restore()
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Nulling the rectangles forces dispatchDraw to rebuild them with the new width and height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewRect = null
        finderRect = null
    }

    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode) {
        initialPreviewWidth = previewWidth
        initialPreviewHeight = previewHeight
        initialPreviewMode = cameraPreviewMode
        post { recalculate() }
    }

    /**
     * Same effect as the min_padding attribute: equal finder insets on all sides.
     */
    fun setFinderMinPadding(padding: Int) {
        finderInsets = Insets.of(padding, padding, padding, padding)
        post { recalculate() }
    }

    fun setAutoSnappingProgressStrokeColor(@ColorInt color: Int) {
        autoSnappingPaint.color = color
        postInvalidate()
    }

    fun setAutoSnappingProgressStrokeWidth(@Px width: Int) {
        autoSnappingPaint.strokeWidth = width.toFloat()
        postInvalidate()
    }

    fun recalculate() {
        calculateFinderViewSize()
    }

    /**
     * Overridable entry point. Paddings must be stored before resizeContentViews and
     * initPaintAndRect, since both read them.
     */
    open fun calculateFinderViewSize() {
        val insets = calculateInsets()
        overlayTopPadding = insets.top
        overlayBottomPadding = insets.bottom
        overlayLeftPadding = insets.left
        overlayRightPadding = insets.right
        resizeContentViews()
        initPaintAndRect()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * On the first real size (old size 0), the view's own size is used as the preview size in
     * FILL_IN mode. Later size changes only recalculate with the stored preview parameters. Layout
     * previews in the editor skip this.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldh != 0 && oldw != 0) {
            recalculate()
        } else if (!isInEditMode) {
            setCameraParameters(w, h, CameraPreviewMode.FILL_IN)
        }
    }

    /**
     * The preview frame is centred, so each side gets half the leftover space as an offset. For a
     * 1080x1920 view and a 1080x1440 preview, vOffset is 240 and hOffset is 0. On each side, the
     * larger of the safe-area inset and that offset applies, plus the finder inset.
     */
    open fun calculateInsets(): Insets {
        val (previewWidthInPx, previewHeightInPx) = calculatePreviewFrameSize()
        val vOffset = (measuredHeight - previewHeightInPx) / 2
        val hOffset = (measuredWidth - previewWidthInPx) / 2
        val (totalWidth, totalHeight) = calculateTotalPaddings(hOffset, vOffset)
        val requiredOverlaySpaceWidth = previewWidthInPx - totalWidth
        val requiredOverlaySpaceHeight = previewHeightInPx - totalHeight

        // Fixed size branch: the space left after paddings is split evenly. For 1000 px available
        // and a fixed width of 800, each side gets 100 extra.
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0 && requiredAspectRatiosInternal.isNullOrEmpty()) {
            return Insets.of(
                finderInsets.left + (requiredOverlaySpaceWidth - fixedFinderWidthInPx) / 2 +
                    max(safeAreaInsets.left, hOffset),
                finderInsets.top + (requiredOverlaySpaceHeight - fixedFinderHeightInPx) / 2 +
                    max(safeAreaInsets.top, vOffset),
                finderInsets.right + (requiredOverlaySpaceWidth - fixedFinderWidthInPx) / 2 +
                    max(safeAreaInsets.right, hOffset),
                finderInsets.bottom + (requiredOverlaySpaceHeight - fixedFinderHeightInPx) / 2 +
                    max(safeAreaInsets.bottom, vOffset)
            )
        } else {
            // Without a required ratio, the ratio of the available space itself is used. Only the
            // first entry of a non-empty list is used.
            val targetAspectRatio = if (requiredAspectRatiosInternal.isNullOrEmpty()) {
                requiredOverlaySpaceWidth.toDouble() / requiredOverlaySpaceHeight.toDouble()
            } else {
                val aspect = requiredAspectRatiosInternal!![0]
                aspect.width / aspect.height
            }
            // Arguments go height first, then width, matching the parameter order of
            // calculateTargetSize. targetMaxWidth and targetMaxHeight are passed on to
            // finderTargetSize.
            val (targetWidth, targetHeight) = calculateTargetSize(
                targetAspectRatio,
                requiredOverlaySpaceHeight,
                requiredOverlaySpaceWidth
            )
            // Centres the target size in the available space, e.g. 1000 tall with a target of 600
            // gives 200 at top and bottom.
            val targetHOffset = (requiredOverlaySpaceHeight - targetHeight) / 2
            val targetWOffset = (requiredOverlaySpaceWidth - targetWidth) / 2
            return Insets.of(
                finderInsets.left + targetWOffset + max(safeAreaInsets.left, hOffset),
                finderInsets.top + targetHOffset + max(safeAreaInsets.top, vOffset),
                finderInsets.right + targetWOffset + max(safeAreaInsets.right, hOffset),
                finderInsets.bottom + targetHOffset + max(safeAreaInsets.bottom, vOffset)
            )
        }
    }

    fun calculateTotalPaddings(previewWidthOffset: Int, previewHeightOffset: Int): Pair<Int, Int> =
        finderTotalPaddings(finderInsets, safeAreaInsets, previewWidthOffset, previewHeightOffset)

    fun calculateTargetSize(
        targetAspectRatio: Double,
        finderHeight: Int,
        finderWidth: Int
    ): Pair<Int, Int> = finderTargetSize(targetAspectRatio, finderHeight, finderWidth, targetMaxWidth, targetMaxHeight)

    fun calculatePreviewFrameSize(): Pair<Int, Int> =
        previewFrameSize(initialPreviewMode, initialPreviewWidth, initialPreviewHeight, measuredWidth, measuredHeight)

    /**
     * Posted so it runs after the current layout pass. The casts rely on the FrameLayout params
     * that attachContainer set.
     */
    open fun resizeContentViews() {
        post {
            finderPlaceholderView?.let {
                (it.layoutParams as LayoutParams).let { params ->
                    val halfStrokeWidth = (strokeWidth / 2).toInt()
                    // The finder placeholder sits just inside the stroke, half a stroke width in
                    // from each padded edge.
                    params.topMargin = overlayTopPadding + halfStrokeWidth
                    params.marginStart = overlayLeftPadding + halfStrokeWidth
                    params.marginEnd = overlayRightPadding + halfStrokeWidth
                    params.bottomMargin = overlayBottomPadding + halfStrokeWidth
                    params.height =
                        measuredHeight - overlayBottomPadding - overlayTopPadding - strokeWidth.toInt()
                    it.layoutParams = params
                }
            }
            topPlaceholderView?.let {
                (it.layoutParams as LayoutParams).let { params ->
                    params.topMargin = safeAreaInsets.top
                    // The top placeholder fills the band between the safe-area top and the
                    // finder's top edge. With a top padding of 300 and a safe-area top of 50, its
                    // height is 250.
                    params.height = overlayTopPadding - params.topMargin
                    it.layoutParams = params
                }
            }
            bottomPlaceholderView?.let {
                (it.layoutParams as LayoutParams).let { params ->
                    params.bottomMargin = safeAreaInsets.bottom
                    // Mirrors the top placeholder: it fills the band between the safe-area bottom
                    // and the finder's bottom edge.
                    params.height = overlayBottomPadding - params.bottomMargin
                    it.layoutParams = params
                }
            }
        }
    }

    /**
     * Builds a dash that shows the first fraction of the outline and then a gap as long as the
     * whole outline, so only one segment is visible. Progress 900 shows 90% of the perimeter. At 0
     * the paint's previous effect is left unchanged.
     */
    fun applyProgressEffect(path: Path, progress: Int) {
        val pathMeasure = PathMeasure(path, false)
        val length = pathMeasure.length
        val proportionFloat = progress / PROGRESS_FULL_FLOAT
        if (progress > 0) {
            val dash = DashPathEffect(floatArrayOf(proportionFloat * length, length), 0f)
            autoSnappingPaint.pathEffect = ComposePathEffect(dash, cornerPathEffect)
        }
    }

    /**
     * Stroke width and corner radius are divided by the scale, so paints and rectangles are
     * rebuilt whenever either scale changes.
     */
    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        initPaintAndRect()
        invalidate()
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        initPaintAndRect()
        invalidate()
    }

    override fun onAutoSnappingCanceled() {
        resets()
    }

    /**
     * The controller's delay becomes the pulse duration, after which the sweep adds
     * SWEEP_DURATION_MS. A call while either animator is running is ignored, so a snap already in
     * progress is not restarted.
     */
    override fun onAutoSnappingIn(ms: Long) {
        post {
            // Start loading progress animation only if it is not started & if it is enabled
            if (!pulseAnimator.isRunning && !sweepAnimator.isRunning && autoSnapProgressEnabled) {
                pulseAnimator.duration = ms
                pulseAnimator.start()
            }
        }
    }

    /**
     * Finishing and cancelling both clear the progress the same way.
     */
    override fun onAutoSnappingFinished() {
        resets()
    }
}
