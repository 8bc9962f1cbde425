/*
 * Draws a detected document outline over a camera preview, animates it with springs, and adds a
 * progress stroke while auto-snapping runs. Scanner results reach documentScannerResultHandler,
 * which stores the camera and mirroring state and posts updatePolygon to the UI thread.
 * updatePolygon picks the paints for the detection status, flips points for an unmirrored front
 * camera, and sends one spring per coordinate toward targetPoints. While the view is attached,
 * idleAnimator ticks every frame to rebuild the paths from initialPoints and dashProgress, and
 * onDraw paints them. Auto-snapping callbacks start a two-stage progress run, to 900 and then to
 * 1000, and once the second stage begins, incoming results no longer move the outline until a
 * reset is posted.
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
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.common.onSuccess
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * View for displaying a document polygon over a document.
 *
 * Attributes:
 *  1. `polygonFillColor`
 *  2. `polygonStrokeColor`
 *  3. `polygonFillColorOK`
 *  4. `polygonStrokeColorOK`
 *  5. `drawShadow`
 *  6. `polygonRoundedCornersRadius`
 *  7. `polygonStrokeWidth`
 *  8. `polygonAutoSnapStrokeWidth`
 *  9. `polygonAutoSnappingProgressStrokeColor`
 *
 */
open class PolygonView : View, BasePolygonView, IAutoSnappingController.AutoSnappingStateListener {

  /**
   * Last polygon passed to updatePolygon, in normalized coordinates, already flipped around x =
   * 0.5 when mirroring applied.
   */
  @JvmField
  protected var polygon = emptyList<PointF>()
  /**
   * Four x,y pairs that the drawn path is built from. They start as the unit square and are
   * overwritten directly by polygonToPoints when a polygon appears after none was shown.
   */
  internal val initialPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
  /**
   * Destination coordinates for the springs in animators; entry i is the final position of spring
   * i.
   */
  internal val targetPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

  /**
   * Progress of the auto-snap stroke in thousandths of the polygon's perimeter: 0 draws nothing,
   * 900 ends the first stage and 1000 covers the whole outline.
   */
  @JvmField internal var dashProgress = 0

  /**
   * True only after updatePolygon accepted a four-point polygon; onDraw draws nothing while it is
   * false.
   */
  private var hasPolygon = false
  /**
   * Set when the second auto-snap stage starts. While it is true, documentScannerResultHandler
   * drops results, so the outline stays still until scheduleAutoSnapReset clears it.
   */
  @JvmField internal var autoSnapping = false
  /**
   * Kept so the fill setters can recompute shadows with the current choice.
   */
  private var drawShadows = false

  private val strokePaint = Paint()
  private val fillPaint = Paint()
  private val strokePaintOK = Paint()
  private val fillPaintOK = Paint()
  private val autoSnapPaint = Paint()
  /**
   * Shared rounded-corner effect; updateProgressPath composes it under the dash so the progress
   * stroke follows the same rounded outline.
   */
  private var cornerEffect = CornerPathEffect(0f)

  /**
   * False when the fill colour is fully transparent; then onDraw skips that fill, and only then
   * can the matching stroke get a shadow.
   */
  private var fillEnabled = false
  private var fillOKEnabled = false

  /**
   * Rebuilt by updateProgressPath on each tick; onDraw only reads them.
   */
  private val polygonPath = Path()
  private val progressPath = Path()
  private val polygonHelper = PolygonViewHelper()

  /**
   * Chosen by updatePolygon. onDraw reads them only when hasPolygon is true, which updatePolygon
   * sets only after assigning them.
   */
  private lateinit var currentFillPaint: Paint
  private lateinit var currentStrokePaint: Paint
  private var fillVisible: Boolean = false

  private var frameMirrored = false
  private var cameraModule: CameraModule = CameraModule.BACK
  /**
   * Maps normalized x to 1 - x and keeps y, so (0.2, 0.3) becomes (0.8, 0.3).
   */
  private val mirrorMatrix = Matrix().apply {
    setScale(-1f, 1f, 0.5f, 0.5f)
  }
  /**
   * Reused two-float buffers, so mirroring a polygon allocates only the resulting PointF objects;
   * only updatePolygon touches them.
   */
  private val mappedPoints = FloatArray(2)
  private val pointBuffer = FloatArray(2)

  /**
   * Acts as a per-frame tick: the animated value is ignored, and each update rebuilds the paths
   * from initialPoints with the current dashProgress and then redraws. The progress animators only
   * rebuild the path, so this ticker is what makes their changes appear on screen.
   */
  private val idleAnimator = ObjectAnimator.ofInt(1000).apply {
    duration = 1000
    repeatMode = ObjectAnimator.RESTART
    repeatCount = ObjectAnimator.INFINITE

    addUpdateListener { animation ->
      if (visibility == View.VISIBLE) {
        updateProgressPath(initialPoints, dashProgress)
        invalidate()
      }
    }
  }

  /**
   * Enables the auto-snapping progress animation; disabling it cancels the running progress animators.
   */
  var autoSnapProgressEnabled = true
    set(value) {
      if (!value) {
        // Cancelling autoSnapAnimator runs its onAnimationEnd, which does not start the finalize
        // animator after a cancel; a running finalize animator is cancelled second.
        autoSnapAnimator.cancel()
        autoSnapFinalizeAnimator.cancel()
      }
      field = value
    }

  /**
   * First auto-snap stage: counts dashProgress up to 900 over the duration passed to
   * onAutoSnappingIn, easing in and out.
   */
  private val autoSnapAnimator = ObjectAnimator.ofInt(900).apply {
    interpolator = AccelerateDecelerateInterpolator()

    addUpdateListener { animation ->
      if (visibility == View.VISIBLE && autoSnapProgressEnabled) {
        dashProgress = animation.animatedValue as Int

        updateProgressPath(initialPoints, dashProgress)
      }
    }

    addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
        // onAnimationEnd also fires after a cancel. The running, enabled and fraction checks keep
        // the finalize animator from being started twice, while progress is disabled or after a
        // cancel.
        if (!autoSnapFinalizeAnimator.isRunning && autoSnapProgressEnabled &&
          (animation as ValueAnimator).animatedFraction == 1f
        ) {
          autoSnapping = true
          autoSnapFinalizeAnimator.start()
        }
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationStart(animation: Animator) {
      }

    })
  }

  /**
   * Second stage: stretches the stroke from 900 to 1000 over three seconds, slowing towards the
   * end, and posts a PolygonRedrawTask when it ends or is cancelled.
   */
  private val autoSnapFinalizeAnimator = ObjectAnimator.ofInt(900, 1000).apply {
    interpolator = DecelerateInterpolator()
    duration = 3000

    addUpdateListener { animation ->
      if (visibility == View.VISIBLE && autoSnapProgressEnabled) {
        dashProgress = animation.animatedValue as Int

        updateProgressPath(initialPoints, dashProgress)
      }
    }

    addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
        post(PolygonRedrawTask(this@PolygonView))
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationStart(animation: Animator) {
      }

    })
  }

  /**
   * Posted so the reset runs on the UI thread. Clearing autoSnapping lets results move the outline
   * again, and a dashProgress of 0 leaves progressPath empty on the next tick.
   */
  private fun scheduleAutoSnapReset() {
    post {
      autoSnapping = false
      autoSnapAnimator.cancel()
      autoSnapFinalizeAnimator.cancel()
      dashProgress = 0
      invalidate()
    }
  }

  /**
   * Rebuilds polygonPath as a closed outline through the given x,y pairs and derives the progress
   * stroke from it. With a perimeter of 2000 px and gepProgress 450, the dash is 900 px on and
   * 2000 px off, so only the first 900 px from the first point are drawn; an off length equal to
   * the perimeter keeps a second dash from showing. At 0, progressPath stays empty.
   */
  private fun updateProgressPath(points: FloatArray, gepProgress: Int) {
    polygonPath.rewind()
    polygonPath.moveTo(points[0], points[1])
    for (i in 2 until points.size step 2) {
      polygonPath.lineTo(points[i], points[i + 1])
    }
    polygonPath.close()
    val totalLength = PathMeasure(polygonPath, false).length
    progressPath.rewind()

    val progress = gepProgress / 1000f
    if (gepProgress > 0) {
      progressPath.addPath(polygonPath)
      val dash = DashPathEffect(floatArrayOf(progress * totalLength, totalLength), 0f)
      // ComposePathEffect applies the inner corner rounding first and then dashes the rounded
      // outline.
      autoSnapPaint.pathEffect = ComposePathEffect(dash, cornerEffect)
      progressPath.rLineTo(0f, 0f)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The per-frame redraw runs only while the view is in a window and is cancelled again on
    // detach.
    idleAnimator.start()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    idleAnimator.cancel()
  }

  /**
   * A cancelled snap and a finished snap reset the same way.
   */
  override fun onAutoSnappingCanceled() {
    scheduleAutoSnapReset()
  }

  override fun onAutoSnappingFinished() {
    scheduleAutoSnapReset()
  }

  /**
   * Posted to the UI thread; a request is ignored while either stage runs or while progress is
   * disabled. ms becomes the first stage's length, so with 2000 the stroke reaches 90% of the
   * perimeter after two seconds, and the second stage then takes three more.
   */
  override fun onAutoSnappingIn(ms: Long) {
    post {
      if (!autoSnapAnimator.isRunning && !autoSnapFinalizeAnimator.isRunning && autoSnapProgressEnabled) {
        autoSnapAnimator.duration = ms
        autoSnapAnimator.start()
      }
    }
  }

  constructor(context: Context) : super(context) {
    initFromAttributes(context, null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initFromAttributes(context, attrs)
  }

  /**
   * Sets built-in defaults from dimension resources, then lets XML attributes override them.
   * Without attrs, both fills stay disabled although their paints are green, no shadow is set, and
   * autoSnapPaint gets corner rounding only from updateProgressPath.
   */
  private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
    cornerEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
    val cornerEffect = CornerPathEffect(resources.getDimension(R.dimen.polygon_stroke_radius))
    strokePaint.color = Color.WHITE
    strokePaint.style = Paint.Style.STROKE
    strokePaint.strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
    strokePaint.isAntiAlias = true
    strokePaint.pathEffect = cornerEffect
    strokePaint.strokeCap = Paint.Cap.SQUARE
    fillPaint.color = Color.GREEN
    fillPaint.style = Paint.Style.FILL
    fillPaint.pathEffect = cornerEffect
    strokePaintOK.color = Color.WHITE
    strokePaintOK.style = Paint.Style.STROKE
    strokePaintOK.strokeWidth = resources.getDimension(R.dimen.polygon_stroke_width)
    strokePaintOK.isAntiAlias = true
    strokePaintOK.strokeCap = Paint.Cap.SQUARE
    strokePaintOK.pathEffect = cornerEffect

    fillPaintOK.color = Color.GREEN
    fillPaintOK.style = Paint.Style.FILL
    fillPaintOK.pathEffect = cornerEffect

    autoSnapPaint.color = Color.WHITE
    autoSnapPaint.style = Paint.Style.STROKE
    autoSnapPaint.strokeWidth = resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
    autoSnapPaint.isAntiAlias = true
    autoSnapPaint.strokeCap = Paint.Cap.SQUARE
    polygon = emptyList()

    if (attrs != null) {
      val options = context.obtainStyledAttributes(attrs, R.styleable.PolygonView)
      try {
        // Transparent is the default, so a layout that sets no fill colour leaves fill disabled.
        // Colours from attributes are used as given, whereas setFillColor scales their alpha.
        val fillColor = options.getColor(R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT)
        fillEnabled = fillColor != Color.TRANSPARENT
        fillPaint.color = fillColor

        val strokeColor = options.getColor(R.styleable.PolygonView_polygonStrokeColor, Color.WHITE)
        strokePaint.color = strokeColor

        // The OK-state colours fall back to the normal ones, so setting only polygonFillColor or
        // polygonStrokeColor styles both states.
        val fillColorOK = options.getColor(R.styleable.PolygonView_polygonFillColorOK, fillColor)
        fillOKEnabled = fillColorOK != Color.TRANSPARENT
        fillPaintOK.color = fillColorOK

        val strokeColorOK = options.getColor(R.styleable.PolygonView_polygonStrokeColorOK, strokeColor)
        strokePaintOK.color = strokeColorOK

        val cornerRadius =
          options.getDimension(
            R.styleable.PolygonView_polygonRoundedCornersRadius,
            resources.getDimension(R.dimen.polygon_stroke_radius)
          )
        // One effect instance replaces the defaults on all five paints, so the radius applies to
        // both fills, both strokes and the progress stroke.
        this.cornerEffect = CornerPathEffect(cornerRadius)
        strokePaintOK.pathEffect = this.cornerEffect
        fillPaintOK.pathEffect = this.cornerEffect
        fillPaint.pathEffect = this.cornerEffect
        strokePaint.pathEffect = this.cornerEffect
        autoSnapPaint.pathEffect = this.cornerEffect

        val strokeWidth = options.getDimension(
          R.styleable.PolygonView_polygonStrokeWidth,
          resources.getDimension(R.dimen.polygon_stroke_width)
        )

        val autoSnapStrokeWidth = options.getDimension(
          R.styleable.PolygonView_polygonAutoSnapStrokeWidth,
          resources.getDimension(R.dimen.polygon_autosnap_stroke_width)
        )
        val autoSnapProgressStrokeColor = options.getColor(
          R.styleable.PolygonView_polygonAutoSnappingProgressStrokeColor,
          autoSnapPaint.color
        )
        autoSnapPaint.strokeWidth = autoSnapStrokeWidth
        autoSnapPaint.color = autoSnapProgressStrokeColor
        strokePaint.strokeWidth = strokeWidth
        strokePaintOK.strokeWidth = strokeWidth

        // Shadows are only decided here when attrs is present; otherwise none is set during
        // construction.
        val drawShadows = options.getBoolean(R.styleable.PolygonView_drawShadow, false)

        this.drawShadows = drawShadows
        updateShadowLayers(drawShadows)
      } finally {
        options.recycle()
      }
    }
  }

  /**
   * Recomputes shadows for both strokes from the current fill flags, so any change to a fill must
   * be followed by a call here, as the fill setters do.
   */
  private fun updateShadowLayers(drawShadows: Boolean) {
    val canAddShadow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    // A shadow is only added when there is no fill and the device runs API 28 or later. In every
    // other case any earlier shadow is cleared.
    if (!fillEnabled && drawShadows && canAddShadow) { // only line shadow
      // A black glow with a 35 px radius and no offset, centred on the line.
      strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
    } else {
      strokePaint.clearShadowLayer()
    }

    if (!fillOKEnabled && drawShadows && canAddShadow) { // only line shadow
      strokePaintOK.setShadowLayer(35f, 0f, 0f, Color.BLACK)
    } else {
      strokePaintOK.clearShadowLayer()
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Passes the full view bounds to the helper that updatePolygon uses to fill initialPoints and
    // targetPoints.
    polygonHelper.setLayout(0, 0, w, h)
  }

  /**
   * Alpha is scaled by FILL_ALPHA_COEFFICIENT and truncated: 255 becomes 51 and 128 becomes 25.
   * Whether the fill is enabled is judged on the colour as passed, before scaling.
   */
  fun setFillColor(@ColorInt fillColor: Int) {
    fillEnabled = fillColor != Color.TRANSPARENT
    fillPaint.color = Color.argb(
      ((Color.alpha(fillColor)) * FILL_ALPHA_COEFFICIENT).toInt(),
      Color.red(fillColor),
      Color.green(fillColor),
      Color.blue(fillColor)
    )
    updateShadowLayers(drawShadows)
    postInvalidate()
  }

  /**
   * Kept for later fill changes; a shadow appears only where the matching fill is off and on API
   * 28 or later.
   */
  fun setDrawShadows(drawShadows: Boolean) {
    this.drawShadows = drawShadows
    updateShadowLayers(drawShadows)
    postInvalidate()
  }

  fun setFillColorOK(@ColorInt fillColorOK: Int) {
    fillOKEnabled = fillColorOK != Color.TRANSPARENT
    fillPaintOK.color = Color.argb(
      ((Color.alpha(fillColorOK)) * FILL_ALPHA_COEFFICIENT).toInt(),
      Color.red(fillColorOK),
      Color.green(fillColorOK),
      Color.blue(fillColorOK)
    )
    updateShadowLayers(drawShadows)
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
   * Applies to both the normal and the OK stroke; the progress stroke has its own width setter.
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
   * The progress paint gets the plain corner effect here; the next updateProgressPath with
   * progress above 0 composes the dash over this new effect.
   */
  fun setCornerRadius(@Px cornerRadius: Int) {
    val newCornerEffect = CornerPathEffect(cornerRadius.toFloat())
    strokePaintOK.pathEffect = newCornerEffect
    fillPaintOK.pathEffect = newCornerEffect
    fillPaint.pathEffect = newCornerEffect
    strokePaint.pathEffect = newCornerEffect
    cornerEffect = newCornerEffect
    autoSnapPaint.pathEffect = newCornerEffect
    postInvalidate()
  }

  /**
   * Reached through documentScannerResultHandler's post, so it runs on the UI thread. The paint
   * choice and mirroring happen on every call, but the outline only animates when there are
   * exactly four points and isDefault is false; otherwise hasPolygon turns false and nothing is
   * drawn.
   */
  fun updatePolygon(
    detectionStatus: DocumentDetectionStatus,
    frameOrientation: Int,
    polygon: List<PointF>
  ) {
    currentFillPaint = if (detectionStatus == DocumentDetectionStatus.OK) fillPaintOK else fillPaint
    currentStrokePaint = if (detectionStatus == DocumentDetectionStatus.OK) strokePaintOK else strokePaint
    fillVisible = if (detectionStatus == DocumentDetectionStatus.OK) fillOKEnabled else fillEnabled
    var mirroredPoints = polygon
    // A front-camera frame that the analyzer did not mirror is flipped with mirrorMatrix;
    // back-camera frames and already mirrored frames pass through unchanged.
    if (cameraModule == CameraModule.FRONT && !frameMirrored) {
      mirroredPoints = polygon.map {
        pointBuffer[0] = it.x
        pointBuffer[1] = it.y
        mirrorMatrix.mapPoints(mappedPoints, pointBuffer)
        PointF(mappedPoints[0], mappedPoints[1])
      }
    }
    this.polygon = mirroredPoints
    if (polygon.size == 4 && !polygon.isDefault()) {
      val newPolygon = this.polygon
      if (!hasPolygon) {
        // Without a previously shown polygon, start directly from the new one
        polygonHelper.polygonToPoints(newPolygon, initialPoints)
      }

      hasPolygon = true
      polygonHelper.polygonToPoints(newPolygon, targetPoints)

      // Each spring i is sent toward targetPoints[i]. A spring that is already moving just takes
      // the new target, so a stream of results keeps the outline gliding.
      animators.forEachIndexed { i, oa ->
        oa.animateToFinalPosition(targetPoints[i])
      }
    } else {
      hasPolygon = false
    }
  }

  /**
   * One spring per coordinate of initialPoints, eight in all, each driving
   * PolygonCoordinateProperty(i) on this view. A stiffness of 300 with a damping ratio of 0.9
   * gives a quick approach with slight overshoot.
   */
  var animators: List<SpringAnimation> = initialPoints.mapIndexed { i, f ->
    SpringAnimation(this, PolygonCoordinateProperty(i), targetPoints[i]).apply {
      spring.stiffness = 300f
      spring.dampingRatio = 0.9f
    }
  }

  /**
   * Fill, outline and then the progress stroke are drawn in that order, so the progress stroke
   * sits on top; all paths come from the latest idleAnimator tick.
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (hasPolygon) {
      // Filling the polygon
      if (fillVisible) {
        canvas.drawPath(polygonPath, currentFillPaint)
      }

      // Drawing the polygon
      canvas.drawPath(polygonPath, currentStrokePaint)
      canvas.drawPath(progressPath, autoSnapPaint)
    }
  }

  /**
   * Stores the camera and mirroring state right away but hands the polygon to updatePolygon
   * through post, so path and paint state change only on the UI thread. Only the success branch is
   * handled, and results are dropped while autoSnapping is set.
   */
  @JvmField
  var documentScannerResultHandler: DocumentScannerFrameHandler.ResultHandler =
    DocumentScannerFrameHandler.ResultHandler { result, frame ->
      result.onSuccess {
        if (!autoSnapping) {
          val bounds = frame.finderRect ?: Rect()

          cameraModule = frame.cameraModule
          frameMirrored = frame.analyzerFrameMirrored
          post {
            updatePolygon(it.status, frame.frameOrientation, it.pointsNormalized)
          }
        }
      }
      false
    }

  companion object {
    /**
     * Share of the requested alpha that setFillColor and setFillColorOK keep.
     */
    private const val FILL_ALPHA_COEFFICIENT = 0.2
  }
}
