/*
 * Draws a detected document outline as a four-corner polygon and animates it. Detector results
 * arrive through contourDetectorResultHandler and are posted to the UI thread. From there
 * updatePolygon picks the OK or regular paints by detection status, and one spring per coordinate
 * moves currentCoordinates toward targetCoordinates. A pulse animator runs while the view is
 * attached. On each tick it rebuilds polygonPath and autoSnapPath from currentCoordinates and
 * invalidates, so onDraw shows the latest spring positions. Auto-snapping callbacks drive two
 * chained progress animators that draw a partial outline, and resetAutoSnapping clears that state.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.JvmField

open class PolygonView : View, BasePolygonView, IAutoSnappingController.AutoSnappingStateListener {
    @JvmField
    protected var polygon: List<PointF> = emptyList()

    /**
     * Corner positions as x,y pairs for four corners, read pairwise by buildAutoSnapPath; the
     * springs write into this array, and the unit-square start values are only seen before a first
     * polygon arrives.
     */
    var currentCoordinates = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    /**
     * Spring end positions as x,y pairs, filled by polygonHelper.polygonToPoints from the latest
     * polygon.
     */
    var targetCoordinates = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    /**
     * Auto-snap progress on a 0 to 1000 scale (divided by PROGRESS_SCALE); 0 leaves autoSnapPath
     * empty, so no progress outline is drawn.
     */
    var autoSnappingProgress = 0
    /**
     * False until a non-empty polygon arrives; while false onDraw draws nothing, and the next
     * polygon is copied straight into currentCoordinates instead of being animated from stale
     * positions.
     */
    var polygonInitialized = false
    /**
     * Set when the finalize phase starts; while true, incoming detector frames are ignored, so the
     * outline holds still until resetAutoSnapping clears it.
     */
    var isAutoSnapping = false

    private var drawShadows = false

    /**
     * The plain paints are used when the status is not OK, and the OK variants when it is;
     * updatePolygon picks between them.
     */
    val strokePaint = Paint()
    val fillPaint = Paint()
    val strokePaintOK = Paint()
    val fillPaintOK = Paint()
    val autoSnapPaint = Paint()
    /**
     * Shared corner rounding; buildAutoSnapPath composes it with the dash effect, so replacing it
     * here changes the progress outline on the next rebuild.
     */
    var cornerPathEffect = CornerPathEffect(0f)
    var fillEnabled = false
    var fillEnabledOK = false
    val polygonPath = Path()
    val autoSnapPath = Path()
    var polygonHelper = PolygonViewHelper()
    var detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED
    /**
     * Assigned only in updatePolygon; onDraw reads these only when polygonInitialized is true,
     * which updatePolygon sets through animatePolygon in the same call.
     */
    lateinit var currentFillPaint: Paint
    lateinit var currentStrokePaint: Paint
    /**
     * Whether the fill is drawn for the current status, taken from fillEnabled or fillEnabledOK.
     */
    var fillVisible = false

    /**
     * Repeats without end while the view is attached; its value is unused, and its ticks are what
     * rebuild the paths and redraw the view.
     */
    private val pulseAnimator: ValueAnimator

    /**
     * Turning this off stops both progress phases at once; turning it on starts nothing by itself.
     */
    var autoSnapProgressEnabled = true
        set(value) {
            if (!value) {
                autoSnappingAnimator.cancel()
                autoSnappingFinalizeAnimator.cancel()
            }
            field = value
        }

    /**
     * First phase: rises to AUTO_SNAP_START_PROGRESS over the duration passed to onAutoSnappingIn.
     */
    private var autoSnappingAnimator: ValueAnimator

    /**
     * Second phase: moves progress from 900 to 1000 over 3000 ms, then triggers a reset.
     */
    private var autoSnappingFinalizeAnimator: ValueAnimator

    /**
     * Receives detector frames; each call returns false.
     */
    @JvmField
    var contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler

    /**
     * Posting runs the reset on the UI thread, after any update already queued there.
     */
    fun resetAutoSnappingDeferred() {
        post {
            resetAutoSnapping(this)
        }
    }

    /**
     * One spring per entry of currentCoordinates, so eight springs, indexed the same as the
     * coordinate arrays.
     */
    var animators: List<SpringAnimation>

    // Exposes one entry of currentCoordinates to a spring animation
    class CoordinateProperty(val coordinateIndex: Int) :
        FloatPropertyCompat<PolygonView>("coordinate$coordinateIndex") {
        override fun setValue(view: PolygonView, value: Float) {
            view.currentCoordinates[coordinateIndex] = value
        }

        override fun getValue(view: PolygonView): Float {
            return view.currentCoordinates[coordinateIndex]
        }
    }

    /**
     * Both constructors run the same setup; a change to one must be made in the other as well.
     */
    constructor(context: Context) : super(context) {
        pulseAnimator = ObjectAnimator.ofInt(PROGRESS_MAX).apply {
            duration = PULSE_DURATION
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { onPulseUpdate(this@PolygonView, it) }
        }

        // Only true may be assigned here: the setter's false branch would call cancel on animators
        // that are not assigned yet.
        autoSnapProgressEnabled = true

        autoSnappingAnimator = ObjectAnimator.ofInt(AUTO_SNAP_START_PROGRESS).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { onAutoSnapProgressUpdate(this@PolygonView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                // onAnimationEnd also fires after a cancel, so the finalize phase starts only when
                // the first phase actually reached fraction 1, auto-snapping is still enabled and
                // finalize is not already running.
                override fun onAnimationEnd(animation: Animator) {
                    if (!autoSnappingFinalizeAnimator.isRunning && autoSnapProgressEnabled &&
                        (animation as ValueAnimator).animatedFraction == 1f
                    ) {
                        isAutoSnapping = true
                        autoSnappingFinalizeAnimator.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }

        autoSnappingFinalizeAnimator = ObjectAnimator.ofInt(AUTO_SNAP_START_PROGRESS, AUTO_SNAP_END_PROGRESS).apply {
            interpolator = DecelerateInterpolator()
            duration = AUTO_SNAP_FINALIZE_DURATION
            addUpdateListener { onAutoSnapFinalizeUpdate(this@PolygonView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                // Runs whether finalize completed or was canceled, and posts the reset to the UI
                // thread.
                override fun onAnimationEnd(animation: Animator) {
                    post { resetAutoSnapping(this@PolygonView) }
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }

        // Only successful frames are used, and none while finalizing; post moves the update onto
        // the UI thread, where the view may be touched.
        contourDetectorResultHandler = ContourDetectorFrameHandler.ResultHandler { frameHandlerResult ->
            if (frameHandlerResult is FrameHandlerResult.Success && !isAutoSnapping) {
                val detectedFrame = frameHandlerResult.value as ContourDetectorFrameHandler.DetectedFrame
                post { applyDetectedFrame(this, detectedFrame) }
            }
            false
        }

        // The springs move the view's own coordinates through CoordinateProperty; stiffness 300
        // with damping ratio 0.9 is slightly underdamped, so corners settle quickly with little
        // overshoot.
        animators = currentCoordinates.mapIndexed { index, value ->
            val animation = SpringAnimation(this, CoordinateProperty(index), targetCoordinates[index])
            animation.spring.stiffness = 300F
            animation.spring.dampingRatio = 0.9F
            animation
        }
        initPaints(context, null)
    }

    /**
     * Same setup as the single-argument constructor, but passes attrs on so XML attributes
     * override the defaults.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        pulseAnimator = ObjectAnimator.ofInt(PROGRESS_MAX).apply {
            duration = PULSE_DURATION
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { onPulseUpdate(this@PolygonView, it) }
        }

        autoSnapProgressEnabled = true

        autoSnappingAnimator = ObjectAnimator.ofInt(AUTO_SNAP_START_PROGRESS).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { onAutoSnapProgressUpdate(this@PolygonView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    if (!autoSnappingFinalizeAnimator.isRunning && autoSnapProgressEnabled &&
                        (animation as ValueAnimator).animatedFraction == 1f
                    ) {
                        isAutoSnapping = true
                        autoSnappingFinalizeAnimator.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }

        autoSnappingFinalizeAnimator = ObjectAnimator.ofInt(AUTO_SNAP_START_PROGRESS, AUTO_SNAP_END_PROGRESS).apply {
            interpolator = DecelerateInterpolator()
            duration = AUTO_SNAP_FINALIZE_DURATION
            addUpdateListener { onAutoSnapFinalizeUpdate(this@PolygonView, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    post { resetAutoSnapping(this@PolygonView) }
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }

        contourDetectorResultHandler = ContourDetectorFrameHandler.ResultHandler { frameHandlerResult ->
            if (frameHandlerResult is FrameHandlerResult.Success && !isAutoSnapping) {
                val detectedFrame = frameHandlerResult.value as ContourDetectorFrameHandler.DetectedFrame
                post { applyDetectedFrame(this, detectedFrame) }
            }
            false
        }

        animators = currentCoordinates.mapIndexed { index, value ->
            val animation = SpringAnimation(this, CoordinateProperty(index), targetCoordinates[index])
            animation.spring.stiffness = 300F
            animation.spring.dampingRatio = 0.9F
            animation
        }

        initPaints(context, attrs)
    }

    /**
     * Sets default paint styles first, then lets readAttributes override colors, widths, corner
     * radius and shadow when attrs are given.
     */
    private fun initPaints(context: Context, attrs: AttributeSet?) {
        // This local value and the field start from the same dimension; the default stroke paints
        // use the local one.
        val cornerPathEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
        this.cornerPathEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))

        with(strokePaint) {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = cornerPathEffect
            strokeCap = Paint.Cap.SQUARE
        }
        // Without attrs this fill paint gets no corner rounding until setCornerRadius is called.
        fillPaint.apply {
            color = Color.GREEN
            style = Paint.Style.FILL
        }
        with(strokePaintOK) {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
            pathEffect = cornerPathEffect
        }
        fillPaintOK.apply {
            color = Color.GREEN
            style = Paint.Style.FILL
            pathEffect = cornerPathEffect
        }
        // The progress paint gets its path effect in buildAutoSnapPath, where the dash is composed
        // with the corner rounding.
        autoSnapPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }
        polygon = emptyList()

        if (attrs != null) {
            readAttributes(context, attrs)
        }
    }

    /**
     * The typed array is recycled in finally, so it is released even if reading an attribute
     * throws.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PolygonView)

        try {
            val defaultStrokeColor = Color.WHITE
            // A missing fill color reads as TRANSPARENT and turns the fill off; any other color
            // turns it on and is used with its alpha unchanged.
            fillEnabled =
                array.getColor(R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT) != Color.TRANSPARENT
            fillPaint.color = array.getColor(R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT)
            strokePaint.color = array.getColor(R.styleable.PolygonView_polygonStrokeColor, defaultStrokeColor)

            // The OK colors fall back to the regular fill and stroke colors
            fillEnabledOK =
                array.getColor(R.styleable.PolygonView_polygonFillColorOK, fillPaint.color) != Color.TRANSPARENT
            fillPaintOK.color = array.getColor(R.styleable.PolygonView_polygonFillColorOK, fillPaint.color)
            strokePaintOK.color = array.getColor(R.styleable.PolygonView_polygonStrokeColorOK, strokePaint.color)

            // The radius attribute defaults to the stock dimension; it replaces the shared effect
            // and is applied to all five paints.
            cornerPathEffect =
                CornerPathEffect(
                    array.getDimension(
                        R.styleable.PolygonView_polygonRoundedCornersRadius,
                        resources.getDimension(R.dimen.polygon_stroke_radius)
                    )
                )

            strokePaintOK.pathEffect = cornerPathEffect
            fillPaintOK.pathEffect = cornerPathEffect
            fillPaint.pathEffect = cornerPathEffect
            strokePaint.pathEffect = cornerPathEffect
            autoSnapPaint.pathEffect = cornerPathEffect

            val strokeWidth =
                array.getDimension(
                    R.styleable.PolygonView_polygonStrokeWidth,
                    resources.getDimension(R.dimen.polygon_stroke_width)
                )
            val autoSnapStrokeWidth =
                array.getDimension(
                    R.styleable.PolygonView_polygonAutoSnapStrokeWidth,
                    resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
                )

            val autoSnapStrokeColor =
                array.getColor(
                    R.styleable.PolygonView_polygonAutoSnappingProgressStrokeColor,
                    autoSnapPaint.color
                )

            autoSnapPaint.strokeWidth = autoSnapStrokeWidth
            autoSnapPaint.color = autoSnapStrokeColor
            strokePaint.strokeWidth = strokeWidth
            strokePaintOK.strokeWidth = strokeWidth

            // The shadow flag is kept so that the fill setters can recompute shadows later.
            drawShadows = array.getBoolean(R.styleable.PolygonView_drawShadow, false)

            updateShadows(drawShadows)
        } finally {
            array.recycle()
        }
    }

    /**
     * A stroke gets a black 35 px blur shadow with no offset only when its matching fill is off,
     * shadows are requested and the API level is at least O; every other case removes the shadow.
     */
    private fun updateShadows(enabled: Boolean) {
        val apiIsAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        if (!fillEnabled && enabled && apiIsAtLeastO) {
            strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }
        if (!fillEnabledOK && enabled && apiIsAtLeastO) {
            strokePaintOK.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaintOK.clearShadowLayer()
        }
    }

    /**
     * For a first polygon, copying straight into currentCoordinates makes the springs start at
     * their targets, so the outline appears in place. Later polygons only move the targets, and
     * each spring eases from its current value.
     */
    private fun animatePolygon(polygon: List<PointF>) {
        if (!polygonInitialized) {
            polygonHelper.polygonToPoints(polygon, currentCoordinates)
        }
        polygonInitialized = true
        polygonHelper.polygonToPoints(polygon, targetCoordinates)
        animators.forEachIndexed { index, animation -> animation.animateToFinalPosition(targetCoordinates[index]) }
    }

    /**
     * polygonPath is rebuilt only here, so the fill and stroke in onDraw follow the springs only
     * through the pulse and progress ticks.
     */
    private fun buildAutoSnapPath(points: FloatArray, progress: Int) {
        polygonPath.rewind()
        polygonPath.moveTo(points[0], points[1])
        // Points come in x,y pairs: indexes 2, 4 and 6 add the second to fourth corners, and close
        // joins the last corner back to the first.
        for (i in 2 until points.size step 2) {
            polygonPath.lineTo(points[i], points[i + 1])
        }
        polygonPath.close()

        // The length is measured on the unrounded path, and the dash is sized from it.
        val measure = PathMeasure(polygonPath, false)
        val perimeter = measure.length

        autoSnapPath.rewind()

        // Example: progress 900 gives 0.9, so the dash draws 0.9 of the perimeter starting at the
        // first corner. The gap is a full perimeter long, so the pattern never repeats. At
        // progress 0 the path stays empty.
        val progressValue = progress.toFloat() / PROGRESS_SCALE.toFloat()
        if (progress > 0) {
            autoSnapPath.addPath(polygonPath)
            // Dash the outline so that only the share given by the progress is drawn
            val dashEffect = DashPathEffect(floatArrayOf(progressValue * perimeter, perimeter), 0f)
            // Corner rounding is applied first and the dash second, so the partial outline follows
            // the same rounded corners as the stroke.
            autoSnapPaint.pathEffect = ComposePathEffect(dashEffect, cornerPathEffect)
            autoSnapPath.rLineTo(0f, 0f)
        }
    }

    /**
     * Starting the pulse here and canceling it on detach ties the redraw loop to the view being in
     * a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulseAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator.cancel()
    }

    /**
     * A cancel and a finish both reset the same way: progress drops to 0 and detector frames are
     * accepted again.
     */
    override fun onAutoSnappingCanceled() {
        resetAutoSnappingDeferred()
    }

    /**
     * Posted so the animator starts on the UI thread; ms becomes the length of the first progress
     * phase.
     */
    override fun onAutoSnappingIn(ms: Long) {
        post {
            startAutoSnappingAnimation(
                this,
                ms
            )
        }
    }

    override fun onAutoSnappingFinished() {
        resetAutoSnappingDeferred()
    }

    /**
     * The helper needs the view size to map polygon points into view coordinates.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * Fill alpha is scaled by FILL_ALPHA_FACTOR; for example, opaque alpha 255 becomes 51. Shadows
     * are recomputed because they depend on fillEnabled.
     */
    fun setFillColor(@ColorInt fillColor: Int) {
        fillEnabled = fillColor != Color.TRANSPARENT
        fillPaint.color = Color.argb(
            (Color.alpha(fillColor) * FILL_ALPHA_FACTOR).toInt(),
            Color.red(fillColor),
            Color.green(fillColor),
            Color.blue(fillColor)
        )
        updateShadows(drawShadows)
        // postInvalidate requests a redraw and may be called from any thread.
        postInvalidate()
    }

    fun setDrawShadows(drawShadows: Boolean) {
        this.drawShadows = drawShadows
        updateShadows(drawShadows)
        postInvalidate()
    }

    /**
     * Same alpha scaling and shadow update as setFillColor, applied to the OK fill.
     */
    fun setFillColorOK(@ColorInt fillColorOK: Int) {
        fillEnabledOK = fillColorOK != Color.TRANSPARENT
        fillPaintOK.color = Color.argb(
            (Color.alpha(fillColorOK) * FILL_ALPHA_FACTOR).toInt(),
            Color.red(fillColorOK),
            Color.green(fillColorOK),
            Color.blue(fillColorOK)
        )
        updateShadows(drawShadows)
        postInvalidate()
    }

    fun setStrokeColor(@ColorInt strokeColor: Int) {
        strokePaint.color = strokeColor
        postInvalidate()
    }

    fun setAutoSnappingProgressStrokeColor(@ColorInt strokeColor: Int) {
        autoSnapPaint.color = strokeColor
        postInvalidate()
    }

    fun setStrokeColorOK(@ColorInt strokeColorOK: Int) {
        strokePaintOK.color = strokeColorOK
        postInvalidate()
    }

    /**
     * A single width serves both the plain and OK strokes.
     */
    fun setStrokeWidth(@Px strokeWidth: Int) {
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaintOK.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    fun setAutoSnappingProgressStrokeWidth(@Px strokeWidth: Int) {
        autoSnapPaint.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    /**
     * The field is updated as well as the paints, because buildAutoSnapPath reads it when it
     * composes the dash.
     */
    fun setCornerRadius(@Px cornerRadius: Int) {
        val cornerPathEffect = CornerPathEffect(cornerRadius.toFloat())
        this.strokePaintOK.pathEffect = cornerPathEffect
        this.fillPaintOK.pathEffect = cornerPathEffect
        this.fillPaint.pathEffect = cornerPathEffect
        this.strokePaint.pathEffect = cornerPathEffect
        this.cornerPathEffect = cornerPathEffect
        this.autoSnapPaint.pathEffect = cornerPathEffect
        postInvalidate()
    }

    /**
     * The paints and fill are chosen before the polygon is stored, and the rotation is set before
     * animatePolygon maps the points through the helper.
     */
    fun updatePolygon(
        detectionStatus: DocumentDetectionStatus,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        this.detectionStatus = detectionStatus
        currentFillPaint = if (detectionStatus == DocumentDetectionStatus.OK) fillPaintOK else fillPaint
        currentStrokePaint = if (detectionStatus == DocumentDetectionStatus.OK) strokePaintOK else strokePaint
        fillVisible = if (detectionStatus == DocumentDetectionStatus.OK) fillEnabledOK else fillEnabled
        polygonHelper.setRotation(frameOrientation)
        this.polygon = polygon

        // An empty polygon hides the outline; the next non-empty one is copied into place instead
        // of being animated.
        if (polygon.isEmpty()) {
            polygonInitialized = false
        } else {
            animatePolygon(polygon)
        }
    }

    /**
     * The fill goes under the stroke, and the progress outline is drawn last, on top; polygonPath
     * comes from the last path rebuild, not from updatePolygon.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (polygonInitialized) {
            if (fillVisible) {
                canvas.drawPath(polygonPath, currentFillPaint)
            }
            canvas.drawPath(polygonPath, currentStrokePaint)
            canvas.drawPath(autoSnapPath, autoSnapPaint)
        }
    }

    companion object {
        /**
         * Fill alpha multiplier used by the color setters; 0.2 keeps a fifth of the given alpha.
         */
        const val FILL_ALPHA_FACTOR: Double = 0.2
        /**
         * Progress units per full outline: 1000 units trace the whole perimeter.
         */
        const val PROGRESS_SCALE: Float = 1000f
        const val AUTO_SNAP_START_PROGRESS = 900
        const val AUTO_SNAP_END_PROGRESS = 1000
        const val AUTO_SNAP_FINALIZE_DURATION: Long = 3000
        const val PROGRESS_MAX = 1000
        const val PULSE_DURATION: Long = 1000

        /**
         * Skipped while the view is not visible, so no paths are rebuilt for a hidden view.
         */
        private fun onPulseUpdate(view: PolygonView, animation: ValueAnimator) {
            if (view.visibility == View.VISIBLE) {
                view.buildAutoSnapPath(view.currentCoordinates, view.autoSnappingProgress)
                view.invalidate()
            }
        }
        /**
         * Stores the progress and rebuilds the paths but does not invalidate; the pulse ticks
         * handle the redraw.
         */
        private fun onAutoSnapProgressUpdate(view: PolygonView, animation: ValueAnimator) {
            if (view.visibility == View.VISIBLE && view.autoSnapProgressEnabled) {
                val progress = animation.animatedValue as Int
                view.autoSnappingProgress = progress
                view.buildAutoSnapPath(
                    view.currentCoordinates,
                    progress
                )
            }
        }

        private fun onAutoSnapFinalizeUpdate(view: PolygonView, animation: ValueAnimator) {
            if (view.visibility == View.VISIBLE && view.autoSnapProgressEnabled) {
                val progress = animation.animatedValue as Int
                view.autoSnappingProgress = progress
                view.buildAutoSnapPath(
                    view.currentCoordinates,
                    progress
                )
            }
        }

        private fun applyDetectedFrame(
            view: PolygonView,
            detectedFrame: ContourDetectorFrameHandler.DetectedFrame
        ) {
            view.updatePolygon(
                detectedFrame.detectionStatus,
                detectedFrame.frameOrientation,
                detectedFrame.polygon
            )
        }

        /**
         * A new request is ignored while either phase is running or auto-snapping is disabled, so
         * a phase already underway keeps its duration.
         */
        private fun startAutoSnappingAnimation(view: PolygonView, durationMillis: Long) {
            if (!view.autoSnappingAnimator.isRunning &&
                !view.autoSnappingFinalizeAnimator.isRunning &&
                view.autoSnapProgressEnabled
            ) {
                view.autoSnappingAnimator.apply {
                    duration = durationMillis
                    start()
                }
            }
        }

        /**
         * Clearing isAutoSnapping lets detector frames update the polygon again; with progress
         * back at 0, the next pulse tick empties autoSnapPath.
         */
        private fun resetAutoSnapping(view: PolygonView) {
            view.isAutoSnapping = false
            view.autoSnappingAnimator.cancel()
            view.autoSnappingFinalizeAnimator.cancel()
            view.autoSnappingProgress = 0
            view.invalidate()
        }
    }
}
