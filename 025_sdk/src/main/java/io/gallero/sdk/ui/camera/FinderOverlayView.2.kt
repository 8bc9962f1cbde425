/*
 * Draws an overlay over a camera preview with a transparent rounded cut-out (the finder) and an
 * outline around it, and places placeholder child views above, below and over that cut-out. The
 * finder's position comes from one of two paths. If a child with the override container id exists,
 * that container is sized to the visible preview frame, and the cut-out follows the override view
 * through a layout-change listener. Otherwise calculateInsets derives it from the preview frame,
 * the safe-area and finder insets, a fixed size or aspect ratio, and the max size. The resulting
 * overlay paddings are shared state: initPaintAndRect reads them to build the rectangles that
 * dispatchDraw paints, and resizeContentViews reads them to size the placeholders. Most setters
 * recompute through post, so the work runs after the current call, when measured sizes exist.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The view that is used to display the finder over the camera and indicate what
 * portion of the data the user needs to capture.
 */
open class FinderOverlayView @JvmOverloads constructor(
  context: Context,
  attr: AttributeSet?) : FrameLayout(context, attr), IFinderView {

  /**
   * The finder overlay's fill color.
   */
  private var overlayColor: Int = Color.WHITE

  /**
   * The finder overlay's line stroke color.
   */
  private var strokeColor: Int = Color.WHITE

  /**
   * Stroke width in pixels. It stays -1 until init resolves it from the attribute or the default
   * dimension resource.
   */
  var strokeWidth = -1f

  /**
   * overlayPaint fills the whole view, clearPaint cuts the finder hole out of that fill, and
   * strokePaint draws the outline on top.
   */
  private var overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Distances in pixels from each edge of this view to the finder cut-out. calculateFinderViewSize
   * or the layout-change listener writes them; initPaintAndRect and resizeContentViews read them.
   */
  var overlayLeftPadding = 0
  var overlayTopPadding = 0
  var overlayRightPadding = 0
  var overlayBottomPadding = 0

  /**
   * Cached drawing rectangles. Null means dispatchDraw must rebuild them through initPaintAndRect
   * before drawing.
   */
  private var finderRect: RectF? = null
  private var fullRect: RectF? = null

  /**
   * Fixed finder width and height in pixels. They are used only when both are greater than zero
   * and no [requiredAspectRatios] are set.
   */
  private var fixedFinderWidth = -1
  private var fixedFinderHeight = -1

  /**
   * Maximum size of the finder along its longer side; ignored when not greater than zero.
   */
  open var finderMaxSize: Int = -1
    set(value) {
      // The recomputation is posted, so it uses the measured size from any pending layout.
      field = value
      post {
        updateFinderLayout()
      }
    }

  private var cornerRadius = 0f

  /**
   * Minimum padding around the finder
   */
  var finderInsets: Insets = Insets.of(0, 0, 0, 0)
    set(value) {
      field = value
      post {
        updateFinderLayout()
      }
    }

  /**
   * Contains left, top, right, bottom padding of the safe area
   */
  var safeAreaInsets: Insets = Insets.of(0, 0, 0, 0)
    set(value) {
      // A layout update is scheduled only when the insets really change, so assigning equal insets
      // again does nothing.
      if (field != value) {
        field = value
        post {
          updateFinderLayout()
        }
      }
    }

  /**
   * Preview size and mode reported by setCameraParameters. A width or height of 0 makes
   * calculatePreviewFrameSize fall back to the view's own aspect ratio, and updateFinderLayout
   * skips adjustOverridenContainer.
   */
  var initialPreviewWidth: Int = 0
  var initialPreviewHeight: Int = 0
  var initialPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN

  /**
   * Required aspect ratios. If not empty, the first one defines the finder's aspect ratio and
   * takes precedence over [fixedFinderWidth] and [fixedFinderHeight].
   */
  private var requiredAspectRatios: List<FinderAspectRatio>? = null

  /**
   * Looked up by id in onAttachedToWindow. When the container exists, the placeholders are not set
   * up and the cut-out tracks overrideView's bounds.
   */
  private var overrideContainerView: View? = null
  private var overrideView: View? = null

  /**
   * Placeholder children. resizeContentViews sizes them from the overlay paddings and safe-area
   * insets.
   */
  private var topPlaceholder: View? = null
  private var bottomPlaceholder: View? = null
  private var finderPlaceholder: View? = null

  init {
    // The TypedArray is recycled in finally, so it is released even if reading an attribute
    // throws.
    val array = context.theme.obtainStyledAttributes(attr, R.styleable.FinderOverlayView, 0, 0)
    try {
      var lineColor = array.getColor(R.styleable.FinderOverlayView_overlay_color, -0x1)
      // An absent attribute falls back to the default color.
      overlayColor = if (!array.hasValue(R.styleable.FinderOverlayView_overlay_color)) {
        ContextCompat.getColor(context, R.color.default_finder_overlay_color)
      } else {
        lineColor
      }

      lineColor = array.getColor(R.styleable.FinderOverlayView_overlay_stroke_color, -0x1)
      strokeColor = if (!array.hasValue(R.styleable.FinderOverlayView_overlay_stroke_color)) {
        ContextCompat.getColor(context, R.color.default_finder_overlay_stroke_color)
      } else {
        lineColor
      }

      // For the dimension attributes, -1 marks an absent attribute, which falls back to the
      // matching dimension resource.
      strokeWidth = array.getDimensionPixelSize(R.styleable.FinderOverlayView_stroke_width, -1).let {
        if (it != -1) it.toFloat() else resources.getDimensionPixelSize(R.dimen.default_finder_stroke_width).toFloat()
      }
      cornerRadius = array.getDimensionPixelSize(R.styleable.FinderOverlayView_sbsdk_corner_radius, -1).let {
        if (it != -1) it.toFloat() else resources.getDimensionPixelSize(R.dimen.default_finder_corner_radius).toFloat()
      }
      val minPadding = array.getDimensionPixelSize(R.styleable.FinderOverlayView_min_padding, -1).let {
        if (it != -1) it else resources.getDimensionPixelSize(R.dimen.default_min_finder_padding)
      }
      // This assignment goes through the finderInsets setter, which posts a layout update.
      finderInsets = Insets.of(minPadding, minPadding, minPadding, minPadding)

      val fixedWidth = array.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_width, -1)
      if (fixedWidth != -1) {
        fixedFinderWidth = fixedWidth
      }
      val fixedHeight = array.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_height, -1)
      if (fixedHeight != -1) {
        fixedFinderHeight = fixedHeight
      }
      val maxFinderSize = array.getDimensionPixelSize(R.styleable.FinderOverlayView_max_size, -1)
      // The finderMaxSize setter runs whether or not the attribute is present, so it always posts
      // a layout update.
      finderMaxSize = if (maxFinderSize != -1) maxFinderSize else finderMaxSize
    } finally {
      array.recycle()
    }

    // The source color is transparent, so SRC_OUT writes fully transparent pixels wherever the
    // rounded rect is drawn inside the saved layer. This punches the finder hole into the overlay
    // fill.
    clearPaint.color = Color.TRANSPARENT
    clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
  }

  /**
   * Each placeholder passed as null is skipped. The single-view setters pass only the view they
   * replaced and leave the others alone. The posted update then sets margins and heights once the
   * views are children.
   */
  private fun initContainersViews(
    topPlaceholder: View? = null,
    bottomPlaceholder: View? = null,
    finderPlaceholder: View? = null
  ) {
    attachContainerView(topPlaceholder, Gravity.CENTER_HORIZONTAL or Gravity.TOP)
    attachContainerView(bottomPlaceholder, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
    attachContainerView(finderPlaceholder, 0)
    post {
      updateFinderLayout()
    }
  }

  /**
   * Removing first means a view that is already a child is re-added, not added twice. It starts
   * with height 0, and resizeContentViews later sets the real height and margins. Clearing
   * layoutTransition stops the add from being animated.
   */
  private fun attachContainerView(view: View?, gravity: Int) {
    view?.let {
      removeView(it)
      layoutTransition = null
      it.isClickable = false
      addView(it)
      it.layoutParams =
        LayoutParams(
          LayoutParams.MATCH_PARENT,
          0
        ).apply {
          this.gravity = gravity
        }
      it.requestLayout()
    }
  }

  /**
   * With an override container, nothing happens until the view is attached and both preview
   * dimensions are known. A later call from setCameraParameters or onAttachedToWindow then
   * performs the adjustment.
   */
  private fun updateFinderLayout() {
    if (overrideContainerView != null) {
      if (isAttachedToWindow && initialPreviewHeight != 0 && initialPreviewWidth != 0) {
        adjustOverridenContainer()
      }
    } else calculateFinderViewSize()
  }

  /**
   * These "InPx" accessors only store the value. Unlike setFixedFinderWidth and
   * setFixedFinderHeight, they schedule no layout update.
   */
  fun getFixedFinderWidthInPx(): Int {
    return fixedFinderWidth
  }

  fun setFixedFinderWidthInPx(fixedFinderWidth: Int) {
    this.fixedFinderWidth = fixedFinderWidth
  }

  fun getFixedFinderHeightInPx(): Int {
    return fixedFinderHeight
  }

  fun setFixedFinderHeightInPx(fixedFinderHeight: Int) {
    this.fixedFinderHeight = fixedFinderHeight
  }

  fun setStrokeWidth(strokeWidth: Int) {
    this.strokeWidth = strokeWidth.toFloat()
    invalidate()
  }

  /**
   * Adds the two inset sets side by side. For example, finder insets of 16 on every side plus a
   * safe-area top of 40 give top 56 and 16 elsewhere.
   */
  fun getSumInsets(): Insets {
    val sumInsets = Insets.of(
      finderInsets.left + safeAreaInsets.left,
      finderInsets.top + safeAreaInsets.top,
      finderInsets.right + safeAreaInsets.right,
      finderInsets.bottom + safeAreaInsets.bottom
    )

    return sumInsets
  }

  /**
   * Plain accessors. Unlike setRequiredAspectRatios, storing here posts no layout update.
   */
  fun getRequiredAspectRatiosInternal(): List<FinderAspectRatio>? {
    return requiredAspectRatios
  }

  fun setRequiredAspectRatiosInternal(requiredAspectRatios: List<FinderAspectRatio>?) {
    this.requiredAspectRatios = requiredAspectRatios
  }

  /**
   * The placeholder setters below only store the view. It takes effect in onAttachedToWindow,
   * where `?:` keeps a preset view in place of the one found by id.
   */
  fun getTopPlaceholderView(): View? {
    return topPlaceholder
  }

  fun setTopPlaceholderView(topPlaceholder: View?) {
    this.topPlaceholder = topPlaceholder
  }

  fun getBottomPlaceholderView(): View? {
    return bottomPlaceholder
  }

  fun setBottomPlaceholderView(bottomPlaceholder: View?) {
    this.bottomPlaceholder = bottomPlaceholder
  }

  fun getFinderPlaceholderView(): View? {
    return finderPlaceholder
  }

  fun setFinderPlaceholderView(finderPlaceholder: View?) {
    this.finderPlaceholder = finderPlaceholder
  }

  /**
   * Children inflated from XML are added after the constructor runs, so they are looked up here
   * and not in init. The listener keeps the cut-out in step with the override view's later moves
   * and resizes.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    overrideContainerView = findViewById(R.id.finder_override_container)
    overrideView = findViewById(R.id.finder_override)

    if (overrideContainerView == null) {
      topPlaceholder = topPlaceholder ?: findViewById(R.id.finder_top_placeholder)
      bottomPlaceholder = bottomPlaceholder ?: findViewById(R.id.finder_bottom_placeholder)
      finderPlaceholder = finderPlaceholder ?: findViewById(R.id.finder_center_placeholder)
      initContainersViews(topPlaceholder, bottomPlaceholder, finderPlaceholder)
    } else {
      post { updateFinderLayout() }
      overrideView?.addOnLayoutChangeListener(layoutChangeListener)
    }
  }

  /**
   * Detaches the previous top view, then attaches only the new one and posts a layout update.
   */
  fun setTopPlaceholder(view: View) {
    topPlaceholder?.let { removeView(it) }
    topPlaceholder = view
    initContainersViews(topPlaceholder = this.topPlaceholder)
  }

  fun setBottomPlaceholder(view: View) {
    bottomPlaceholder?.let { removeView(it) }
    bottomPlaceholder = view
    initContainersViews(bottomPlaceholder = bottomPlaceholder)
  }

  fun setFinderPlaceholder(view: View) {
    finderPlaceholder?.let { removeView(it) }
    finderPlaceholder = view
    initContainersViews(finderPlaceholder = finderPlaceholder)
  }

  /**
   * Stroke width and corner radius are divided by scaleX, so the stroke keeps its pixel size after
   * scaling (a width of 4 at scaleX 2 becomes 2, which renders as 4). The rectangle is inset by
   * half the stroke so the centered outline's outer edge sits on the padding line: with padding
   * 100 and stroke 4, left is 102 and the outer edge is at 100. Before the first layout, width and
   * height are 0.
   */
  fun initPaintAndRect() {
    strokePaint.color = strokeColor
    strokePaint.style = Paint.Style.STROKE
    strokePaint.strokeJoin = Paint.Join.ROUND
    strokePaint.strokeCap = Paint.Cap.ROUND
    strokePaint.strokeWidth = strokeWidth / scaleX

    overlayPaint.color = overlayColor

    val halfStroke = (strokeWidth / 2)

    finderRect = RectF(
      overlayLeftPadding + halfStroke,
      overlayTopPadding + halfStroke,
      (width - overlayRightPadding - halfStroke),
      (height - overlayBottomPadding - halfStroke)
    )
    fullRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
  }

  /**
   * The overlay is drawn before super.dispatchDraw, so placeholder children appear above it.
   * saveLayer keeps the SRC_OUT clear inside the overlay layer, and the outline is drawn after
   * restore so it is not cleared.
   */
  override fun dispatchDraw(canvas: Canvas) {
    if (fullRect == null || finderRect == null) {
      initPaintAndRect()
    }

    // Local copies allow smart casts on the mutable nullable properties.
    val finderRectCopy = finderRect
    val fullRectCopy = fullRect

    if (finderRectCopy != null && fullRectCopy != null) {
      canvas.saveLayer(fullRect, null)
      canvas.drawRect(fullRectCopy, overlayPaint)
      canvas.drawRoundRect(finderRectCopy, cornerRadius / scaleX, cornerRadius / scaleX, clearPaint)
      canvas.restore()

      canvas.drawRoundRect(finderRectCopy, cornerRadius / scaleX, cornerRadius / scaleX, strokePaint)
    }
    super.dispatchDraw(canvas)
  }

  /**
   * Dropping the cached rectangles makes the next dispatchDraw rebuild them from the new width and
   * height.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    fullRect = null
    finderRect = null
  }

  override fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode) {
    initialPreviewWidth = previewWidth
    initialPreviewHeight = previewHeight
    initialPreviewMode = cameraPreviewMode
    post {
      updateFinderLayout()
    }
  }

  fun setOverlayColor(overlayColor: Int) {
    this.overlayColor = overlayColor
    invalidate()
  }

  fun setFinderMinPadding(padding: Int) {
    finderInsets = Insets.of(padding, padding, padding, padding)
    post {
      updateFinderLayout()
    }
  }

  fun setStrokeColor(strokeColor: Int) {
    this.strokeColor = strokeColor
    invalidate()
  }

  /**
   * A fixed size applies only when both width and height are positive and no aspect ratios are
   * set.
   */
  fun setFixedFinderWidth(fixedFinderWidth: Int) {
    this.fixedFinderWidth = fixedFinderWidth
    post {
      updateFinderLayout()
    }
  }

  fun setFixedFinderHeight(fixedFinderHeight: Int) {
    this.fixedFinderHeight = fixedFinderHeight
    post {
      updateFinderLayout()
    }
  }

  /**
   * Only the first entry is used by calculateInsets. An empty list falls back to the fixed size or
   * the available area.
   */
  fun setRequiredAspectRatios(requiredAspectRatios: List<FinderAspectRatio>) {
    this.requiredAspectRatios = requiredAspectRatios
    post {
      updateFinderLayout()
    }
  }

  fun getRequiredAspectRatios(): List<FinderAspectRatio>? {
    return requiredAspectRatios
  }

  /**
   * Fits the container to the visible preview frame. Each margin is the larger of the safe-area
   * inset and the letterbox offset. Example: a 1080x2400 view with a FIT_IN 1080x1440 preview
   * gives a topOffset of 480. With a safe top of 100, topMargin and bottomMargin are 480 and the
   * container height is 1440.
   */
  open fun adjustOverridenContainer() {
    overrideContainerView?.let { view ->
      val params = view.layoutParams as LayoutParams
      val previewFrameSize = calculatePreviewFrameSize()
      val previewWidth = previewFrameSize.first
      val previewHeight = previewFrameSize.second
      val topOffset = (measuredHeight - previewHeight) / 2
      val leftOffset = (measuredWidth - previewWidth) / 2

      val heightOffsetSum = max(safeAreaInsets.top, topOffset) + max(safeAreaInsets.bottom, topOffset)
      val widthOffsetSum = max(safeAreaInsets.left, leftOffset) + max(safeAreaInsets.right, leftOffset)

      val containerWidth = measuredWidth - widthOffsetSum
      val containerHeight = measuredHeight - heightOffsetSum

      params.height = containerHeight
      params.width = containerWidth
      params.topMargin = max(safeAreaInsets.top, topOffset)
      params.bottomMargin = max(safeAreaInsets.bottom, topOffset)
      params.leftMargin = max(safeAreaInsets.left, leftOffset)
      params.rightMargin = max(safeAreaInsets.right, leftOffset)

      view.layoutParams = params
    }
  }

  /**
   * The paddings are written first because both resizeContentViews and initPaintAndRect read them.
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
   * An empty Rect translated by offsetDescendantRectToMyCoords gives the view's top-left corner in
   * this view's coordinates, and the listener's new bounds give its size. Example: a 600-tall view
   * at y=300 inside a 2000-tall overlay gives top 300 and bottom 2000-300-600=1100.
   */
  private val layoutChangeListener = OnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
    val rect = Rect()
    offsetDescendantRectToMyCoords(view, rect)

    overlayTopPadding = rect.top
    overlayBottomPadding = measuredHeight - rect.top - (bottom - top)
    overlayLeftPadding = rect.left
    overlayRightPadding = measuredWidth - rect.left - (right - left)
    initPaintAndRect()
    invalidate()
  }


  /**
   * Fixed-size example: a FILL_IN 1080x1920 preview, insets of 16, no safe area and a fixed size
   * of 800x400. The available area is 1048x1888, so left is 16+(1048-800)/2=140 and the finder is
   * 1080-280=800 wide. Top is 16+(1888-400)/2=760, leaving 400 in height.
   */
  open fun calculateInsets(): Insets {
    val previewFrameSize = calculatePreviewFrameSize()
    val previewWidth = previewFrameSize.first
    val previewHeight = previewFrameSize.second

    val topOffset = (measuredHeight - previewHeight) / 2
    val leftOffset = (measuredWidth - previewWidth) / 2
    val sumPaddings = calculateTotalPaddings(leftOffset, topOffset)
    val finderViewWidth = previewWidth - sumPaddings.first
    val finderViewHeight = previewHeight - sumPaddings.second

    return if (fixedFinderWidth > 0 && fixedFinderHeight > 0 && (requiredAspectRatios.isNullOrEmpty())) {
      Insets.of(
        finderInsets.left + ((finderViewWidth - fixedFinderWidth) / 2) + max(safeAreaInsets.left, leftOffset),
        finderInsets.top + ((finderViewHeight - fixedFinderHeight) / 2) + max(safeAreaInsets.top, topOffset),
        finderInsets.right + ((finderViewWidth - fixedFinderWidth) / 2) + max(safeAreaInsets.right, leftOffset),
        finderInsets.bottom + ((finderViewHeight - fixedFinderHeight) / 2) + max(safeAreaInsets.bottom, topOffset)
      )
    } else {
      // Without an aspect ratio, the available area's own ratio is used, so the finder fills that
      // area, capped by finderMaxSize. With a 4:3 ratio in a 1048x1888 area, the finder is
      // 1048x786 and yOffset is (1888-786)/2=551.
      val aspectRatio = requiredAspectRatios?.ifEmpty { null }?.let {
        val ratio = it.first()
        ratio.width.toDouble() / ratio.height.toDouble()
      } ?: (finderViewWidth.toDouble() / finderViewHeight.toDouble())

      val pair = calculateTargetSize(aspectRatio, finderViewHeight, finderViewWidth)

      val targetFinderViewWidth = pair.first
      val targetFinderViewHeight = pair.second

      val yOffset = (finderViewHeight - targetFinderViewHeight) / 2
      val top = finderInsets.top + yOffset + max(safeAreaInsets.top, topOffset)
      val bottom = finderInsets.bottom + yOffset + max(safeAreaInsets.bottom, topOffset)

      val xOffset = (finderViewWidth - targetFinderViewWidth) / 2
      val left = finderInsets.left + xOffset + max(safeAreaInsets.left, leftOffset)
      val right = finderInsets.right + xOffset + max(safeAreaInsets.right, leftOffset)

      Insets.of(left, top, right, bottom)
    }
  }

  /**
   * The safe area counts only beyond the letterbox offset, because the offset band already lies
   * outside the preview. A safe top of 100 with an offset of 480 adds 0; with an offset of 40 it
   * adds 60.
   */
  fun calculateTotalPaddings(previewWidthOffset: Int, previewHeightOffset: Int): Pair<Int, Int> {
    val wInset = finderInsets.left + finderInsets.right + max(safeAreaInsets.left - previewWidthOffset, 0) + max(safeAreaInsets.right - previewWidthOffset, 0)
    val hInset = finderInsets.top + finderInsets.bottom + max(safeAreaInsets.top - previewHeightOffset, 0) + max(safeAreaInsets.bottom - previewHeightOffset, 0)
    return Pair(wInset, hInset)
  }

  /**
   * A portrait ratio starts from the height, and a landscape or square ratio from the width. The
   * other side is then shrunk if it overflows. Example: ratio 0.7 with a 1048x1888 area gives 1322
   * wide, which is then clamped to 1048x1497. A finderMaxSize of 800 with a 4:3 ratio gives
   * 800x600.
   */
  fun calculateTargetSize(targetAspectRatio: Double, finderHeight: Int, finderWidth: Int): Pair<Int, Int> {
    var targetFinderViewWidth: Int
    var targetFinderViewHeight: Int

    if (targetAspectRatio < 1) {
      val max = if (finderMaxSize > 0) finderMaxSize else finderHeight
      // portrait finder: start from the available height
      targetFinderViewHeight = min(finderHeight, max)
      targetFinderViewWidth = (targetFinderViewHeight * targetAspectRatio).roundToInt()

      if (targetFinderViewWidth > finderWidth) {
        // width does not fit within view
        targetFinderViewWidth = finderWidth
        targetFinderViewHeight = (targetFinderViewWidth / targetAspectRatio).roundToInt()
      }
    } else {
      val max = if (finderMaxSize > 0) finderMaxSize else finderWidth
      // landscape or square finder: start from the available width
      targetFinderViewWidth = min(finderWidth, max)
      targetFinderViewHeight = (targetFinderViewWidth / targetAspectRatio).roundToInt()

      if (targetFinderViewHeight > finderHeight) {
        // height does not fit within view
        targetFinderViewHeight = finderHeight
        targetFinderViewWidth = (targetFinderViewHeight * targetAspectRatio).roundToInt()
      }
    }

    return Pair(targetFinderViewWidth, targetFinderViewHeight)
  }

  /**
   * Any mode other than FIT_IN uses the whole view. FIT_IN letterboxes the preview ratio inside
   * the view. A 1080x2400 view with a 4:3 preview becomes 1080x1440, and a 2400x1080 view becomes
   * 1440x1080.
   */
  fun calculatePreviewFrameSize(): Pair<Int, Int> {
    var previewWidth = measuredWidth
    var previewHeight = measuredHeight

    if (initialPreviewMode == CameraPreviewMode.FIT_IN) {
      // There will be offsets in this case.
      val targetPreviewAspectRatio = if (initialPreviewWidth != 0 && initialPreviewHeight != 0) {
        initialPreviewWidth.toDouble() / initialPreviewHeight.toDouble()
      } else {
        // it means that the preview has not been started yet, and we can just use
        // the view aspect ratio.
        measuredWidth.toDouble() / measuredHeight.toDouble()
      }
      val viewAspectRatio = measuredWidth.toDouble() / measuredHeight.toDouble()
      val cmp = viewAspectRatio.compareTo(targetPreviewAspectRatio)
      previewWidth = if (cmp < 0) {
        measuredWidth
      } else {
        (measuredHeight * targetPreviewAspectRatio).toInt()
      }
      previewHeight = if (cmp < 0) {
        (measuredWidth / targetPreviewAspectRatio).toInt()
      } else {
        measuredHeight
      }
    }

    return Pair(previewWidth, previewHeight)
  }

  /**
   * Posted, so the layout params change after the current call. The finder placeholder spans from
   * the top padding to the bottom padding, inset sideways by the paddings plus half the stroke.
   * The top and bottom views fill the band between the safe area and the finder: a top padding of
   * 567 with a safe top of 40 gives a margin of 40 and a height of 527.
   */
  open fun resizeContentViews() {
    post {
      finderPlaceholder?.let {
        val params = it.layoutParams as LayoutParams
        val stroke = strokeWidth / 2
        params.topMargin = overlayTopPadding
        params.marginStart = overlayLeftPadding + stroke.toInt()
        params.marginEnd = overlayRightPadding + stroke.toInt()
        params.height = measuredHeight - overlayBottomPadding - overlayTopPadding
        it.layoutParams = params
      }

      topPlaceholder?.let {
        val params = it.layoutParams as LayoutParams
        params.topMargin = safeAreaInsets.top
        params.height = overlayTopPadding - safeAreaInsets.top
        it.layoutParams = params
      }

      bottomPlaceholder?.let {
        val params = it.layoutParams as LayoutParams
        params.bottomMargin = safeAreaInsets.bottom
        params.height = overlayBottomPadding - safeAreaInsets.bottom
        it.layoutParams = params
      }
    }
  }

  /**
   * The rectangles and stroke width depend on scaleX, so they are rebuilt before the redraw.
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

  /**
   * A null argument keeps that side's current value. The assignment goes through the setter, which
   * posts a layout update.
   */
  fun setFinderInset(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
  ) {
    finderInsets = Insets.of(
      left ?: finderInsets.left,
      top ?: finderInsets.top,
      right ?: finderInsets.right,
      bottom ?: finderInsets.bottom
    )
  }

  /**
   * A null argument keeps that side's value. The setter schedules a layout update only if the
   * resulting insets differ.
   */
  fun setSafeAreaInset(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
  ) {
    safeAreaInsets = Insets.of(
      left ?: safeAreaInsets.left,
      top ?: safeAreaInsets.top,
      right ?: safeAreaInsets.right,
      bottom ?: safeAreaInsets.bottom
    )
  }
}
