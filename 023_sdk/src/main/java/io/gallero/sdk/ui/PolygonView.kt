/*
 * Draws a detected contour as a closed polygon over the view and animates its corners and an
 * auto-snapping progress trace. Successful results from contourDetectorResultHandler are posted to
 * the UI thread into updatePolygon. That method picks the OK or non-OK paints, sets the rotation
 * and passes the polygon to animateToPolygon. Spring animations then move each coordinate in
 * points toward its target in animationPoints. A repeating frameAnimator rebuilds path from points
 * on every tick while the view is attached, and onDraw paints that path. The auto-snapping
 * callbacks run a second animator whose 0–100 progress is drawn as a partial stroke along the
 * outline.
 */
package io.gallero.sdk.ui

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
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.bundle.R
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.util.view.PolygonHelper

open class PolygonView : View, BasePolygonView, IAutoSnappingController.AutoSnappingStateListener {

    /**
     * Last polygon handed to updatePolygon, kept as received; drawing reads the converted
     * coordinates in points instead.
     */
    @JvmField
    protected var polygon: List<PointF> = listOf()

    /**
     * Currently drawn coordinates as interleaved x,y pairs for four corners, starting as a unit
     * square. The springs write them through CoordinateProperty, and updatePath reads them.
     */
    private var points = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
    /**
     * Target coordinates for the springs. Index i here matches index i in points.
     */
    private var animationPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Progress from 0 to 100, where 0 means no progress stroke is built.
     */
    private var autoSnappingProgress = 0

    /**
     * False until a non-empty polygon arrives and again after an empty one. While it is false,
     * onDraw draws nothing and the next polygon is placed directly instead of sprung.
     */
    private var isShouldDrawPoly = false
    private var isShouldDrawShadows = false
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    private val strokePaintOK = Paint()
    private val fillPaintOK = Paint()
    private val autoSnappingProgressPaint = Paint()

    private var autoSnappingProgressCorner = CornerPathEffect(0f)

    /**
     * True when the fill colour is not transparent. Besides enabling the fill, it turns off the
     * stroke shadow for the non-OK state.
     */
    private var useFill = false
    private var useFillOK = false

    private val path = Path()
    private val autoSnappingProgressPath = Path()
    private var polygonHelper = PolygonHelper()
    private var lastResult = DetectionResult.ERROR_NOTHING_DETECTED
    /**
     * Assigned only in updatePolygon, before isShouldDrawPoly can become true, so onDraw never
     * reads it uninitialised.
     */
    private lateinit var currentFillPaint: Paint
    private lateinit var currentStrokePaint: Paint
    private var drawFill = false

    /**
     * Enables or disables automatic snapping marker animation.
     *
     * Initial state is `true`.
     */
    var autoSnapProgressEnabled: Boolean = true
        set(v) {
            // Cancelling stops further progress updates; the last progress value is left as it
            // was.
            if (!v) {
                autoSnappingState.cancel()
            }
            field = v
        }

    private val animationProgressMaxValue = 100

    /**
     * Its animated value is never read. It acts as a per-frame tick that rebuilds path from the
     * spring-driven points and invalidates. It runs for 1000 ms and repeats forever between attach
     * and detach.
     */
    private val frameAnimator = ObjectAnimator.ofInt(4 * 250).apply {
        duration = (4 * 250).toLong()
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            // Hidden views skip the path rebuild and the redraw.
            if (this@PolygonView.visibility == View.VISIBLE) {
                updatePath(points, autoSnappingProgress)
                invalidate()
            }
        }
    }

    /**
     * Animates progress from 0 to 100 over the duration set in onAutoSnappingIn. It only rebuilds
     * the path and never invalidates, so the next frameAnimator tick shows the change. With a
     * duration of 2000 ms, the accelerate-decelerate curve gives a progress of 50 at 1000 ms.
     */
    private var autoSnappingState: ValueAnimator
        = ObjectAnimator.ofInt(animationProgressMaxValue).apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                if (this@PolygonView.visibility == View.VISIBLE && autoSnapProgressEnabled) {
                    autoSnappingProgress = animator.animatedValue as Int
                    updatePath(points, autoSnappingProgress)
                }
            }
        }

    /**
     * Only successful frames are used; any other result is dropped. The update is posted so that
     * paints, path and animators change on the UI thread. The handler always returns false.
     */
    @JvmField
    var contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler =
        object : ContourDetectorFrameHandler.ResultHandler {
            override fun handle(
                result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>
            ): Boolean {
                if (result is FrameHandlerResult.Success) {
                    val polygonResult = result.value
                    post {
                        updatePolygon(polygonResult.detectionResult, polygonResult.frameOrientation, polygonResult.polygon)
                    }
                }
                return false
            }
        }

    /**
     * Sets default paint colours, widths and corner effects from dimension resources first, so
     * that XML attributes can then override them.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        val polygonStrokeRadius = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
        autoSnappingProgressCorner = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
        strokePaint.apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = polygonStrokeRadius
            strokeCap = Paint.Cap.SQUARE
        }
        fillPaint.apply {
            color = 0xFF00FF00.toInt()
            style = Paint.Style.FILL
            pathEffect = polygonStrokeRadius
        }
        strokePaintOK.apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
            pathEffect = polygonStrokeRadius
        }
        fillPaintOK.apply {
            color = 0xFF00FF00.toInt()
            style = Paint.Style.FILL
            pathEffect = polygonStrokeRadius
        }
        autoSnappingProgressPaint.apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }
        polygon = listOf()
        if (attrs != null) {
            loadAttributes(context, attrs)
        }
    }

    /**
     * Reads the styleable attributes. Any attribute left unset falls back to the default from
     * resources or to the value already set on the paint.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PolygonView)
        try {
            // With the default transparent fill, useFill stays false and only the outline is
            // drawn.
            val fill = array.getColor(R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT).also {
                this.useFill = it != Color.TRANSPARENT
            }
            fillPaint.color = fill
            val stroke = array.getColor(R.styleable.PolygonView_polygonStrokeColor, Color.WHITE)
            strokePaint.color = stroke

            // The OK colours default to the non-OK colours, so setting only the base colours
            // styles both states the same way.
            val fillOK = array.getColor(R.styleable.PolygonView_polygonFillColorOK, fill).also {
                this.useFillOK = it != Color.TRANSPARENT
            }
            fillPaintOK.color = fillOK
            val strokeOK = array.getColor(R.styleable.PolygonView_polygonStrokeColorOK, stroke)
            strokePaintOK.color = strokeOK

            // One CornerPathEffect is shared by every paint. updatePath later replaces the
            // progress paint's effect with a composite built from autoSnappingProgressCorner.
            val roundedCornersRadius = array.getDimension(
                R.styleable.PolygonView_polygonRoundedCornersRadius,
                resources.getDimension(R.dimen.polygon_stroke_radius)
            )
            val cornerEffect = CornerPathEffect(roundedCornersRadius)
            this.autoSnappingProgressCorner = cornerEffect
            strokePaintOK.pathEffect = cornerEffect
            fillPaintOK.pathEffect = cornerEffect
            fillPaint.pathEffect = cornerEffect
            strokePaint.pathEffect = cornerEffect
            autoSnappingProgressPaint.pathEffect = cornerEffect

            val strokeWidth = array.getDimension(
                R.styleable.PolygonView_polygonStrokeWidth,
                resources.getDimension(R.dimen.polygon_stroke_width)
            )

            val autoSnapStrokeWidth = array.getDimension(
                R.styleable.PolygonView_polygonAutoSnapStrokeWidth,
                resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
            )

            val autoSnappingStrokeColor =
                array.getColor(R.styleable.PolygonView_polygonAutoSnapingProgressStrokeColor, autoSnappingProgressPaint.color)

            autoSnappingProgressPaint.strokeWidth = autoSnapStrokeWidth
            autoSnappingProgressPaint.color = autoSnappingStrokeColor
            strokePaint.strokeWidth = strokeWidth
            strokePaintOK.strokeWidth = strokeWidth
            // Read last because updateShadows depends on useFill and useFillOK, which are set
            // above.
            this.isShouldDrawShadows = array.getBoolean(R.styleable.PolygonView_drawShadow, false)
            updateShadows(isShouldDrawShadows)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            array.recycle()
        }
    }

    /**
     * Adds a black 35 px glow around a stroke only when that state has no fill, shadows are
     * requested and the API level is at least 26. Every setter that changes a fill or the shadow
     * flag calls it again.
     */
    private fun updateShadows(drawShadows: Boolean) {
        val hasShadowEnabledLayerType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        if (!useFill && drawShadows && hasShadowEnabledLayerType) {
            strokePaint.setShadowLayer(35.0f, 0.0f, 0.0f, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }
        if (!useFillOK && drawShadows && hasShadowEnabledLayerType) {
            strokePaintOK.setShadowLayer(35.0f, 0.0f, 0.0f, Color.BLACK)
        } else {
            strokePaintOK.clearShadowLayer()
        }
    }

    /**
     * One spring per coordinate, eight in total, each writing its own index of points. Stiffness
     * 300 with damping 0.9 is slightly underdamped, so the corners settle with a small overshoot.
     */
    var animators: List<SpringAnimation> = points
        .mapIndexed { i, _ ->
            SpringAnimation(
                this,
                CoordinateProperty(i),
                animationPoints[i]
            ).apply {
                spring.apply {
                    setStiffness(300f)
                    setDampingRatio(0.9f)
                }
            }
        }

    /**
     * When the outline was hidden, the new coordinates are copied straight into points. The
     * outline then appears in place instead of springing from stale positions.
     */
    private fun animateToPolygon(polygonToAnimate: List<PointF>) {
        if (!isShouldDrawPoly) {
            polygonHelper.polygonToPoints(polygonToAnimate, points)
        }
        isShouldDrawPoly = true
        polygonHelper.polygonToPoints(polygonToAnimate, animationPoints)
        // animateToFinalPosition starts an idle spring or retargets one already moving, so a new
        // frame redirects corners mid-flight.
        animators.forEachIndexed { i, springAnimation ->
            springAnimation.animateToFinalPosition(animationPoints[i])
        }
    }

    /**
     * Builds a closed path through the pairs in order. When progress is above zero, it also builds
     * a dashed copy that shows only the first part of the perimeter.
     */
    private fun updatePath(points: FloatArray, autoSnappingProgress: Int) {
        path.rewind()
        path.moveTo(points[0], points[1])
        var i = 2
        while (i < points.size) {
            path.lineTo(points[i], points[i + 1])
            i += 2
        }
        path.close()
        val pathLength = PathMeasure(path, false).length
        autoSnappingProgressPath.rewind()
        // Divides by 100 to match animationProgressMaxValue.
        val normalizedAnimationProgress =  autoSnappingProgress / 100f
        if (autoSnappingProgress > 0){
            autoSnappingProgressPath.addPath(path)
            // The dash pattern is on for progress × length and then off for the whole length, with
            // phase 0, so there is exactly one visible run starting at the first point. A 800 px
            // perimeter at progress 25 draws the first 200 px. The corner effect is applied first,
            // then the dash.
            autoSnappingProgressPaint.pathEffect = ComposePathEffect(
                DashPathEffect(floatArrayOf(normalizedAnimationProgress * pathLength, pathLength), 0f),
                autoSnappingProgressCorner
            )
            autoSnappingProgressPath.rLineTo(0f, 0f)
        }
    }

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * Ties the frame tick to window attachment so that no animator runs for a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        frameAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        frameAnimator.cancel()
    }

    /**
     * Resets progress without rebuilding the path; the next frame tick calls updatePath with 0,
     * which empties the progress path.
     */
    override fun onAutoSnappingCanceled() {
        post {
            autoSnappingState.cancel()
            autoSnappingProgress = 0
            invalidate()
        }
    }

    /**
     * A request that arrives while the animator is running is ignored, so an active countdown is
     * not restarted. The ms value sets how long the trace takes to complete.
     */
    override fun onAutoSnappingIn(ms: Long) {
        post {
            if (!autoSnappingState.isRunning && autoSnapProgressEnabled) {
                autoSnappingState.duration = ms
                autoSnappingState.start()
            }
        }
    }

    /**
     * Recomputes useFill and the shadows because the shadow depends on the fill. drawFill itself
     * only changes at the next updatePolygon.
     */
    fun setFillColor(@ColorInt fillColor: Int) {
        useFill = fillColor != Color.TRANSPARENT
        fillPaint.color = fillColor
        updateShadows(isShouldDrawShadows)
        postInvalidate()
    }

    fun setDrawShadows(drawShadows: Boolean) {
        isShouldDrawShadows = drawShadows
        updateShadows(isShouldDrawShadows)
        postInvalidate()
    }

    fun setFillColorOK(@ColorInt fillColorOK: Int) {
        useFillOK = fillColorOK != Color.TRANSPARENT
        fillPaintOK.color = fillColorOK
        updateShadows(isShouldDrawShadows)
        postInvalidate()
    }

    fun setStrokeColor(@ColorInt strokeColor: Int) {
        strokePaint.color = strokeColor
        postInvalidate()
    }

    fun setAutoSnappingProgressStrokeColor(@ColorInt strokeColor: Int) {
        autoSnappingProgressPaint.color = strokeColor
        postInvalidate()
    }

    fun setStrokeColorOK(@ColorInt strokeColorOK: Int) {
        strokePaintOK.color = strokeColorOK
        postInvalidate()
    }

    /**
     * Applies the same width to both states.
     */
    fun setStrokeWidth(@Px strokeWidth: Int) {
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaintOK.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    fun setAutoSnappingProgressStrokeWidth(@Px strokeWidth: Int) {
        autoSnappingProgressPaint.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    /**
     * Replaces the corner effect on every paint. The progress paint gets a composite with the new
     * radius again on the next updatePath while progress is above zero.
     */
    fun setCornerRadius(@Px cornerRadius: Int) {
        val radius = CornerPathEffect(cornerRadius.toFloat())
        strokePaintOK.pathEffect = radius
        fillPaintOK.pathEffect = radius
        fillPaint.pathEffect = radius
        strokePaint.pathEffect = radius
        autoSnappingProgressCorner = radius
        autoSnappingProgressPaint.pathEffect = radius
        postInvalidate()
    }

    /**
     * The helper maps polygons into the view's current bounds, so a new size must reach it before
     * later conversions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * Chooses the OK paints and fill flag only for DetectionResult.OK; every other result uses the
     * default set. The rotation is set before animateToPolygon converts the points. An empty
     * polygon hides the outline.
     */
    protected fun updatePolygon(detectionResult: DetectionResult, frameOrientation: Int, polygon: List<PointF>) {
        lastResult = detectionResult
        currentFillPaint = if (detectionResult == DetectionResult.OK) {
            fillPaintOK
        } else {
            fillPaint
        }
        currentStrokePaint = if (detectionResult == DetectionResult.OK) {
            strokePaintOK
        } else {
            strokePaint
        }
        drawFill = if (detectionResult == DetectionResult.OK) {
            useFillOK
        } else {
            useFill
        }
        polygonHelper.setRotation(frameOrientation)
        this.polygon = polygon
        if (polygon.isEmpty()) {
            isShouldDrawPoly = false
        } else {
            animateToPolygon(polygon)
        }
    }

    /**
     * Paints the fill first, then the stroke, and the progress trace last so that it sits on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isShouldDrawPoly) {
            if (drawFill) {
                canvas.drawPath(path, currentFillPaint)
            }
            canvas.drawPath(path, currentStrokePaint)
            canvas.drawPath(autoSnappingProgressPath, autoSnappingProgressPaint)
        }
    }

    /**
     * Exposes one index of points as a float property that a SpringAnimation can read and write.
     */
    private class CoordinateProperty(private val coordinateIndex: Int) :
        FloatPropertyCompat<PolygonView>("coordinate$coordinateIndex") {

        override fun setValue(view: PolygonView, value: Float) {
            view.points[coordinateIndex] = value
        }

        override fun getValue(view: PolygonView): Float {
            return view.points[coordinateIndex]
        }
    }

}
