/*
 * Draws animated outlines over barcodes found in camera frames and places a label view under each
 * outline. The frameHandler records the frame size, orientation and finder rect.
 * barcodesResultHandler receives detection results, keeps each barcode for a short time after it
 * is last seen, turns its corner points into frame-relative coordinates, and posts the update to
 * the UI thread. There, updatePolygons binds the labels and points spring animations at new
 * targets. The pulse animator then rebuilds the paths from the spring values on every tick, and
 * onDraw paints them. Results are ignored until a frame has supplied a nonzero size.
 */
package io.gallero.sdk.barcode.ui

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.appcompat.content.res.AppCompatResources
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * A FrameLayout whose children are the per-barcode label views and whose own onDraw paints the
 * outlines; the init block applies paint defaults first and then any XML attributes.
 */
class BarcodePolygonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BasePolygonView {

    /**
     * Holds the last polygon list that was applied; only its size is read, to decide whether
     * updatePolygons must rebuild all per-polygon state.
     */
    private var polygonPoints: List<List<PointF>> = emptyList()
    /**
     * Holds eight floats per polygon, read as x,y pairs for four corners. The springs write these
     * values and updatePaths draws from them, so they trail behind targetPoints while an animation
     * runs.
     */
    private var animatedPoints: List<FloatArray> = emptyList()
    /**
     * Index-aligned with paths and barcodeItems; set during binding from barcodeHighlightDelegate
     * and used by onDraw to choose the paints.
     */
    private var highlightFlags: Array<Boolean> = emptyArray()
    /**
     * Index i here matches polygon i, path i and itemViews[i], which is how touches and label
     * clicks find their barcode.
     */
    private var barcodeItems: List<BarcodeItem> = emptyList()
    /**
     * Maps each barcode to the time, in epoch milliseconds, at which it expires. The comparator
     * orders keys by format and then by textWithExtension, so the polygon order comes from the
     * sort and not from detection order. Items that compare equal share one entry.
     */
    private var retainedBarcodes: MutableMap<BarcodeItem, Long> =
        sortedMapOf(Comparator { o1: BarcodeItem, o2: BarcodeItem ->
            o1.barcodeFormat.compareTo(o2.barcodeFormat)
                .takeIf { it != 0 } ?: (o1.textWithExtension.compareTo(o2.textWithExtension))
        })
    /**
     * Holds the final positions the springs move toward, one eight-float array per polygon,
     * aligned with animatedPoints.
     */
    private var targetPoints: List<FloatArray> = emptyList()
    /**
     * Holds one spring per coordinate, indexed as [polygon][coordinate]. Each spring writes to the
     * matching slot of animatedPoints.
     */
    private var springAnimations: List<List<SpringAnimation>> = emptyList()

    /**
     * Drawn only on strokes whose polygon has no fill; see updateShadow.
     */
    private var drawShadows: Boolean = false

    /**
     * Recomputes the shadow on both stroke paints, because each one depends on this flag and on
     * its own fill flag.
     */
    fun setDrawShadows(drawShadows: Boolean) {
        this.drawShadows = drawShadows
        updateShadow(drawShadows, strokePaint, fillEnabled)
        updateShadow(drawShadows, strokeHighlightedPaint, fillHighlightedEnabled)
        postInvalidate()
    }

    private val strokePaint: Paint = Paint()

    /**
     * Used for labels that are not highlighted when they are bound, and by the default factory to
     * tint the arrow when a view is created. Changing it later does not retint arrows on views
     * that already exist.
     */
    private var textColor: Int = Color.BLACK

    /**
     * Existing labels pick up the new color only when the next result rebinds them; postInvalidate
     * alone redraws the outlines, not the labels.
     */
    fun setTextColor(@ColorInt color: Int) {
        textColor = color
        postInvalidate()
    }

    private var textHighlightedColor: Int = Color.BLACK

    fun setTextHighlightedColor(@ColorInt color: Int) {
        textHighlightedColor = color
        postInvalidate()
    }

    /**
     * Used as the background tint for labels that are not highlighted, both at creation and at
     * each bind.
     */
    private var textContainerColor: Int = Color.GREEN

    fun setTextContainerColor(@ColorInt color: Int) {
        textContainerColor = color
        postInvalidate()
    }

    private var textContainerHighlightedColor: Int = Color.GREEN

    fun setTextContainerHighlightedColor(@ColorInt color: Int) {
        textContainerHighlightedColor = color
        postInvalidate()
    }

    /**
     * Read by the default binder to hide the label, show only the code, or show the type and code
     * on two lines.
     */
    private var textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE

    fun setTextFormat(format: BarcodeOverlayTextFormat) {
        textFormat = format
        postInvalidate()
    }

    private val fillPaint: Paint = Paint()
    private val strokeHighlightedPaint: Paint = Paint()
    private val fillHighlightedPaint: Paint = Paint()
    /**
     * Set to false when the fill color is transparent, so onDraw skips the fill pass and
     * updateShadow allows a stroke shadow.
     */
    private var fillEnabled = false
    private var fillHighlightedEnabled = false
    private var paths: List<Path> = emptyList()
    /**
     * Holds one flag per polygon. It stays false until the polygon is first animated, so a new
     * polygon appears at its spot at once instead of springing in from the placeholder square.
     */
    private var pathVisible: MutableList<Boolean> = mutableListOf()
    /**
     * Gets the view bounds in onSizeChanged and the frame orientation in updatePolygons before it
     * converts polygons into point arrays.
     */
    private var polygonHelper = PolygonViewHelper()
    /**
     * Written by frameHandler and read by onFrameResult and applyUpdate to offset, normalise and
     * rotate the points.
     */
    private var frameOrientation: Int = 0
    private var finderRect: Rect = Rect()
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * A pool of label views that only grows; the extra entries are detached from the layout but
     * kept for reuse. An entry is null when barcodeItemViewFactory is null.
     */
    private var itemViews: ArrayList<View?> = arrayListOf()

    /**
     * The argument order is coordinate slot first, then polygon index. The spring set-up passes
     * (index, polygon) to match this.
     */
    class PolygonPointProperty(val coordinate: Int, val index: Int) :
        FloatPropertyCompat<BarcodePolygonsView>("coordinate$coordinate") {
        override fun setValue(`object`: BarcodePolygonsView, value: Float) {
            `object`.animatedPoints[index][coordinate] = value
        }

        override fun getValue(`object`: BarcodePolygonsView): Float {
            return `object`.animatedPoints[index][coordinate]
        }

    }

    /**
     * The animated int value is never read. The animator works as a repeating tick, restarting
     * every 1000 ms without end, that rebuilds the paths while the springs move. It starts on
     * attach and is cancelled on detach.
     */
    private val pulseAnimator: ValueAnimator = ObjectAnimator.ofInt(1000).apply {
        duration = 1000
        repeatMode = ObjectAnimator.RESTART
        repeatCount = ObjectAnimator.INFINITE
        addUpdateListener {
            onPulseUpdate(it)
        }
    }

    /**
     * When false, both frame geometry and results are dropped, so the overlay freezes on its last
     * state.
     */
    var processingEnabled: Boolean = true

    var polygonValueClickListener: PolygonValueClickListener? = null

    interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    fun interface BarcodeItemViewFactory {
        fun createView(): View
    }

    fun interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, shouldHighlight: Boolean)
    }

    /**
     * The default label is a Button used as a TextView, so the default binder's TextView branch
     * applies to it. Its colors are read once, at creation.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = BarcodeItemViewFactory {
        (Button(context) as TextView).apply {
            maxWidth = resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
            ellipsize = TextUtils.TruncateAt.END

            backgroundTintList = ColorStateList.valueOf(this@BarcodePolygonsView.textContainerColor)

            val arrowDrawable = AppCompatResources.getDrawable(context, R.drawable.gallero_arrow_forward_widget)?.apply {
                setTint(this@BarcodePolygonsView.textColor)
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)

            setTextColor(this@BarcodePolygonsView.textColor)
        }
    }

    /**
     * Handles only TextView labels; any other view from a custom factory is left untouched by this
     * default binder.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = BarcodeItemViewBinder { view, barcodeItem, shouldHighlight ->
        if (view is TextView) {
            view.apply {
                this.visibility = if (textFormat == BarcodeOverlayTextFormat.NONE) View.GONE else View.VISIBLE
                this.maxLines = if(textFormat == BarcodeOverlayTextFormat.CODE) 1 else 2
                text = when (textFormat) {
                    BarcodeOverlayTextFormat.NONE -> ""
                    BarcodeOverlayTextFormat.CODE -> barcodeItem.textWithExtension
                    BarcodeOverlayTextFormat.CODE_AND_TYPE -> formatTextWithType(barcodeItem)
                }

                this.setTextColor(if (shouldHighlight) textHighlightedColor else textColor)
                this.backgroundTintList = ColorStateList.valueOf(
                    if (shouldHighlight) textContainerHighlightedColor else textContainerColor
                )

            }
        }
    }

    /**
     * Replaces underscores in the format name and puts the code on a second line; for example, a
     * format named EAN_13 gives "EAN 13" above the code.
     */
    private fun formatTextWithType(barcodeItem: BarcodeItem) =
        "${barcodeItem.barcodeFormat.name.replace("_", " ")}\n${barcodeItem.textWithExtension}"

    /**
     * Records only the frame geometry and does not inspect the image; a missing finder rect
     * becomes an empty Rect, so the point offsets become zero.
     */
    val frameHandler: FrameHandler = object : FrameHandler {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            if(processingEnabled) {
                frameWidth = previewFrame.width
                frameHeight = previewFrame.height
                frameOrientation = previewFrame.frameOrientation
                finderRect = previewFrame.finderRect ?: Rect()
            }

            return false
        }
    }

    val barcodesResultHandler: BarcodeDetectorFrameHandler.ResultHandler =
        BarcodeDetectorFrameHandler.ResultHandler { onFrameResult(it) }

    init {
        init(context, attrs)
    }

    /**
     * Sets the same width on both stroke paints, so normal and highlighted outlines stay the same
     * thickness.
     */
    fun setStrokeWidth(@Px strokeWidth: Int) {
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokeHighlightedPaint.strokeWidth = strokeWidth.toFloat()
        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulseAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator.cancel()
    }

    // region utilities
    override fun setFillColor(@ColorInt color: Int) {
        // A transparent color turns the fill pass off instead of painting an invisible fill, and
        // it changes whether the stroke may carry a shadow, so the shadow is recomputed.
        fillEnabled = color != Color.TRANSPARENT
        fillPaint.color = color
        updateShadow(drawShadows, strokePaint, fillEnabled)
        postInvalidate()
    }

    override fun setFillHighlightedColor(@ColorInt color: Int) {
        fillHighlightedEnabled = color != Color.TRANSPARENT
        fillHighlightedPaint.color = color
        updateShadow(drawShadows, strokeHighlightedPaint, fillHighlightedEnabled)
        postInvalidate()
    }

    override fun setStrokeColor(@ColorInt strokeColor: Int) {
        strokePaint.color = strokeColor
        postInvalidate()
    }

    override fun setStrokeHighlightedColor(@ColorInt strokeColor: Int) {
        strokeHighlightedPaint.color = strokeColor
        postInvalidate()
    }

    /**
     * One CornerPathEffect is shared by all four paints, so fills and strokes round their corners
     * the same way.
     */
    override fun setCornerRadius(@Px cornerRadius: Int) {
        val pathEffect = CornerPathEffect(cornerRadius.toFloat())
        fillPaint.pathEffect = pathEffect
        fillHighlightedPaint.pathEffect = pathEffect
        strokePaint.pathEffect = pathEffect
        strokeHighlightedPaint.pathEffect = pathEffect
        postInvalidate()
    }
    // endregion

    // region drawing
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The helper maps points into this rectangle, so polygons follow view resizes.
        super.onSizeChanged(w, h, oldw, oldh)
        polygonHelper.setLayout(0, 0, w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Hit testing uses each path's bounding rectangle, not the polygon shape. When bounds
        // overlap, the earliest path in list order wins. A miss on ACTION_DOWN returns false, so
        // the touch is not consumed.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            val clickedPaths = paths
                .filter {
                    val rect = RectF()
                    it.computeBounds(rect, true)

                    rect.contains(x, y)
                }

            return clickedPaths.firstOrNull()?.let {
                // Paths are new objects each rebuild, so indexOf finds this exact path, and its
                // index selects the matching barcode.
                polygonValueClickListener?.onClick(barcodeItems[paths.indexOf(it)])
                true
            } ?: false
        }

        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fill is drawn before the stroke so the outline stays on top; polygons not yet shown
        // are skipped.
        paths.forEachIndexed { index, path ->
            if (pathVisible[index]) {
                if (highlightFlags[index]) {
                    if (fillHighlightedEnabled) {
                        canvas.drawPath(path, fillHighlightedPaint)
                    }
                    canvas.drawPath(path, strokeHighlightedPaint)
                } else {
                    if (fillEnabled) {
                        canvas.drawPath(path, fillPaint)
                    }
                    canvas.drawPath(path, strokePaint)
                }
            }
        }
    }

    // endregion

    // region private stuff
    private fun init(context: Context, attrs: AttributeSet?) {
        // A ViewGroup skips its own onDraw by default; without this call no outlines would be
        // drawn.
        setWillNotDraw(false)
        val cornerRadius = CornerPathEffect(resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius))

        //polygon
        strokePaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = cornerRadius
            strokeCap = Paint.Cap.SQUARE
        }

        //polygon highlighted
        strokeHighlightedPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            isAntiAlias = true
            pathEffect = cornerRadius
            strokeCap = Paint.Cap.SQUARE
        }

        //filling
        fillPaint.apply {
            color = Color.GREEN
            style = Paint.Style.FILL
        }
        fillHighlightedPaint.apply {
            color = Color.GREEN
            style = Paint.Style.FILL
        }

        // Starts with an empty list so the first non-empty result differs in size and triggers a
        // full rebuild.
        polygonPoints = emptyList()

        attrs?.let {
            readAttributes(context, it)
        }
    }

    /**
     * Attribute defaults differ from the init defaults: fill is transparent, so it is off, and the
     * highlighted stroke is green. The TypedArray is recycled in finally even if reading fails.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView).apply {
            try {

                //filling
                val fillColor = getColor(R.styleable.BarcodePolygonsView_polygonFillColor, Color.TRANSPARENT)
                fillEnabled = fillColor != Color.TRANSPARENT
                fillPaint.color = fillColor

                //stroke
                strokePaint.color = getColor(R.styleable.BarcodePolygonsView_polygonStrokeColor, Color.WHITE)

                val fillHighlightedColor =
                    getColor(R.styleable.BarcodePolygonsView_polygonFillHighlightedColor, Color.TRANSPARENT)
                fillHighlightedEnabled = fillHighlightedColor != Color.TRANSPARENT
                fillHighlightedPaint.color = fillHighlightedColor

                strokeHighlightedPaint.color = getColor(
                    R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
                    Color.GREEN
                )

                //corners
                val cornerRadius = CornerPathEffect(
                    getDimension(
                        R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                        this@BarcodePolygonsView.resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius)
                    )
                )
                fillPaint.pathEffect = cornerRadius
                strokePaint.pathEffect = cornerRadius
                fillHighlightedPaint.pathEffect = cornerRadius
                strokeHighlightedPaint.pathEffect = cornerRadius

                //stroke
                val strokeWidth = getDimension(
                    R.styleable.BarcodePolygonsView_polygonStrokeWidth,
                    this@BarcodePolygonsView.resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
                )
                strokePaint.strokeWidth = strokeWidth
                strokeHighlightedPaint.strokeWidth = strokeWidth

                // text
                textColor = getColor(R.styleable.BarcodePolygonsView_textColor, textColor)
                textHighlightedColor =
                    getColor(R.styleable.BarcodePolygonsView_textHighlightedColor, textHighlightedColor)
                textContainerColor =
                    getColor(R.styleable.BarcodePolygonsView_textContainerColor, textContainerColor)
                textContainerHighlightedColor = getColor(
                    R.styleable.BarcodePolygonsView_textContainerHighlightedColor,
                    textContainerHighlightedColor
                )

                // shadow
                drawShadows = getBoolean(R.styleable.BarcodePolygonsView_drawShadow, false)
                // Runs after both fill flags are read, because a shadow is applied only to strokes
                // without fill.
                updateShadow(drawShadows, strokePaint, fillEnabled)
                updateShadow(drawShadows, strokeHighlightedPaint, fillHighlightedEnabled)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Rebuilds each path from the current spring values and redraws; the work is skipped while the
     * view is not visible.
     */
    private fun onPulseUpdate(animation: ValueAnimator) {
        if (visibility == View.VISIBLE) {
            updatePaths(animatedPoints)
            invalidate()
        }
    }

    private fun updateShadow(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        // The shadow is cleared when the polygon is filled, when shadows are off, or below API 26;
        // otherwise a black 35 px blur with no offset is set.
        if (useFill || !drawShadows || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            paint.clearShadowLayer()
            return
        }

        paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
    }

    /**
     * State is rebuilt only when the polygon count changes. For example, going from 2 to 3
     * barcodes resets all three, and they jump into place. Keeping 2 reuses the existing springs,
     * which then glide from their current positions.
     */
    private fun updatePolygons(orientation: Int, polygons: List<List<PointF>>) {
        polygonHelper.setRotation(orientation)
        if (polygons.size != polygonPoints.size) {

            // Detaches every pooled label, so that only the first polygons.size labels are added
            // back below.
            itemViews.filterNotNull().forEach {
                if (indexOfChild(it) != -1) {
                    removeView(it)
                }
            }

            // The unit-square placeholders are overwritten on first display by animatePolygon,
            // because pathVisible starts false.
            animatedPoints = polygons.map {
                floatArrayOf(
                    0F,
                    0F,
                    1F,
                    0F,
                    1F,
                    1F,
                    0F,
                    1F
                )
            }
            highlightFlags = Array(polygons.size) {false}
            targetPoints = polygons.map {
                floatArrayOf(
                    0F,
                    0F,
                    1F,
                    0F,
                    1F,
                    1F,
                    0F,
                    1F
                )
            }

            // New views are created only when the pool is too small; existing views are reused.
            if (itemViews.size < polygons.size) {
                val viewsToAdd = polygons.size - itemViews.size

                for (index in 0..viewsToAdd) {
                    itemViews.add(createItemView())
                }
            }

            polygons.forEachIndexed { index, _ ->
                val view = itemViews[index]
                if (view != null) {
                    addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                }
            }


            // Fresh Path objects are created so that touch lookup by identity matches the new
            // indices.
            paths = polygons.map { Path() }

            // region Init spring animations
            springAnimations.forEach { springs ->
                springs.forEach { it.cancel() }
            }

            // The old springs are cancelled above so they stop writing into the replaced arrays.
            // Each new spring targets one coordinate, with stiffness 300 and a damping ratio of
            // 0.9, which gives little overshoot.
            springAnimations = targetPoints.mapIndexed { polygon, target ->
                target.mapIndexed { index, targetValue ->
                    SpringAnimation(this, PolygonPointProperty(index, polygon), targetValue)
                        .apply {
                            spring.apply {
                                stiffness = 300f
                                dampingRatio = 0.9f
                            }
                        }
                }
            }
            // endregion

            pathVisible = MutableList(polygons.size) { false }
        }

        // This binding runs on every update, not only on rebuilds, so text and highlight follow
        // each result. A null delegate means nothing is highlighted. It relies on barcodeItems
        // having the same length as polygons, which applyUpdate ensures.
        polygons.forEachIndexed { index, _ ->
            val itemViewBinder = this.barcodeItemViewBinder
            if (itemViewBinder != null) {
                val itemView = itemViews[index]
                if (itemView != null) {
                    val highlight = this.barcodeHighlightDelegate?.shouldHighlight(barcodeItems[index]) == true
                    highlightFlags[index] = highlight
                    itemViewBinder.bindView(itemView, barcodeItems[index], highlight)
                }
            }
        }

        polygonPoints = polygons
        // start animations
        if(polygons.isEmpty()) {
            // With no barcodes, the empty flag list leaves onDraw with nothing to draw.
            pathVisible = mutableListOf()
        } else {
            polygons.forEachIndexed { index, polygon ->
                animatePolygon(polygon, index)
            }
        }

    }

    /**
     * Returns null when the factory is null. A click on the created view is routed through
     * onItemClick, which finds the barcode from the view's position in the pool.
     */
    private fun createItemView(): View? {
        val createdView = barcodeItemViewFactory?.createView()
        createdView?.setOnClickListener {
            onItemClick(createdView, it)
        }
        return createdView
    }

    private fun animatePolygon(polygonToAnimate: List<PointF>, index: Int) {
        // On first display, the current points are set straight to the target, so the springs that
        // start below have no distance to cover.
        if (!pathVisible[index]) {
            polygonHelper.polygonToPoints(polygonToAnimate, animatedPoints[index])
        }

        pathVisible[index] = true
        polygonHelper.polygonToPoints(polygonToAnimate, targetPoints[index])

        // animateToFinalPosition moves each running spring to the new target without restarting
        // from the placeholder.
        springAnimations[index].forEachIndexed { i, it ->
            it.animateToFinalPosition(targetPoints[index][i])
        }
    }

    /**
     * Each array is read as x,y pairs joined into a closed outline. The label is centred
     * horizontally under the path's bounds: for bounds from x 100 to 300 with bottom 400 and a
     * view 80 px wide, the label goes to x=160, y=400. Before layout, the width is 0.
     */
    private fun updatePaths(pointsList: List<FloatArray>) {
        pointsList.forEachIndexed { index, points ->

            val path = paths[index].apply {
                rewind()

                moveTo(points[0], points[1])
                for (i in 2 until points.size step 2) {
                    lineTo(points[i], points[i + 1])
                }
                close()
            }

            val pathRect = RectF()
            path.computeBounds(pathRect, true)
            itemViews[index]?.let {
                it.x = pathRect.centerX() - it.width / 2
                it.y = pathRect.bottom
            }
        }
    }

    companion object {
        /**
         * Long enough to bridge short gaps between detections, so outlines do not flicker.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
    }

    // Keeps every detected barcode for RETAIN_BARCODE_TIMEOUT_MS after it was last seen
    private fun retainBarcodes(barcodeItems: List<BarcodeItem>) {
        // Matching entries are removed and then re-added with a new expiry. For example, a barcode
        // seen at t=1000 gets 1700; if it is still unseen at t=1700, the check with <= drops it.
        val now = System.currentTimeMillis()
        retainedBarcodes.entries.removeAll { entry ->
            barcodeItems.any {
                entry.key.barcodeFormat == it.barcodeFormat && entry.key.text == it.text
            }
        }
        barcodeItems.forEach { barcodeItem ->
            retainedBarcodes.put(barcodeItem, now + RETAIN_BARCODE_TIMEOUT_MS)
        }
        retainedBarcodes.entries.removeAll { entry -> entry.value <= now }
    }

    /**
     * The items are assigned first because updatePolygons reads barcodeItems by index while it
     * binds the labels.
     */
    private fun applyUpdate(newValues: List<BarcodeItem>, polygons: List<List<PointF>>) {
        barcodeItems = newValues
        updatePolygons(frameOrientation, polygons)
    }

    private fun onItemClick(view: View, snapshot: View?) {
        // A label's position in the pool equals its barcode index; pooled views beyond the current
        // count fail the range check and are ignored.
        val touchedViewIndex = itemViews.indexOf(view)

        if (touchedViewIndex in 0 until barcodeItems.size) {
            polygonValueClickListener?.onClick(barcodeItems[touchedViewIndex])
        }
    }

    private fun onFrameResult(result: FrameHandlerResult): Boolean {
        // Results are skipped until frameHandler has recorded a nonzero frame size, which also
        // guards the divisions below.
        if (processingEnabled && frameWidth != 0 && frameHeight != 0 && result is FrameHandlerResult.Success) {
            // A null value counts as no barcodes, so retained entries age out instead of being
            // cleared at once.
            retainBarcodes((result.value as BarcodeScanningResult?)?.barcodeItems.orEmpty())

            // The keys come out in comparator order, so the items and polygons built below share
            // the same indices.
            val retainedValues = retainedBarcodes.keys.toList()

            // Each point is shifted by the finder rect origin and divided by the frame size. For
            // example, with orientation 0, point (50,20), finder left 100, top 200 and a 1000x800
            // frame, the result is (0.15, 0.275). With any nonzero orientation, left and top swap,
            // giving (0.25, 0.15).
            val barcodePolygons = retainedValues.map { item ->
                item.resultPoints.map { point ->
                    val rotatedTop = if (frameOrientation == 0) finderRect.top else finderRect.left
                    val rotatedLeft = if (frameOrientation == 0) finderRect.left else finderRect.top
                    PointF(
                        (point.x + rotatedLeft) / frameWidth,
                        (point.y + rotatedTop) / frameHeight
                    )
                }
            }

            // The points are computed on the calling thread; view changes are posted to the UI
            // thread.
            this.post {
                applyUpdate(retainedValues, barcodePolygons)
            }
        }
        return false
    }

    // endregion
}
