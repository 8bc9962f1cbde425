/*
 * Draws an outline over each barcode the scanner reports and places a clickable label view at its
 * center, animating each outline as it moves between frames. Scan results arrive through
 * barcodesResultHandler, which merges them into mapBarcodeValues, a store that keeps each barcode
 * for a short time after it was last seen. The handler then posts updatePolygons to the UI thread
 * along with the frame geometry. updatePolygons matches barcodes to existing BarcodeElement
 * objects by globalIndex and recomputes their corners relative to the frame. In a lifecycle
 * coroutine it restyles each element, binds a pooled label view and points the element's springs
 * at the new corners. While the view is attached, a repeating animator rebuilds every path and
 * label position on each tick and invalidates, so onDraw paints the current paths with normal or
 * highlighted paints.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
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
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.getTextWithExtension
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Custom view to show polygons (recognized barcode images) and on top of them
 * show overlay views.
 */
class BarcodePolygonsView :
    FrameLayout,
    BasePolygonView {

    /**
     * Elements drawn by onDraw and hit-tested by taps, kept in the order of mapBarcodeValues keys
     * from the latest update; each update replaces the whole list rather than editing it.
     */
    private var barcodeElements = listOf<BarcodeElement>()
    /**
     * Maps each retained barcode to the time in milliseconds when it expires. The comparator sorts
     * keys by globalIndex, so two items with the same globalIndex count as one key, and the key
     * order fixes which pooled view each barcode gets.
     */
    private var mapBarcodeValues: MutableMap<BarcodeItem, Long> = sortedMapOf(Comparator<BarcodeItem> { item1, item2 ->
        item1.globalIndex.compareTo(item2.globalIndex)
    })
    /**
     * Used when no attributes are given; loadAttributes replaces it. It is passed to
     * barcodeAppearanceDelegate as the base for every element's polygon style.
     */
    private var defaultPolygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        useFill = true,
        useFillHighlighted = true,
        cornerRadius = 0f,
        strokeWidth = 2f,
        strokeColor = Color.WHITE,
        strokeHighlightedColor = Color.BLACK,
        fillColor = Color.WHITE,
        fillHighlightedColor = Color.BLACK,
        shouldDrawShadows = true,
    )
    /**
     * Also read by the built-in view factory for a new button's initial colors, before the binder
     * applies the element's own style.
     */
    private var defaultTextViewStyle = BarcodeTextViewStyle(
        textColor = Color.WHITE,
        textHighlightedColor = Color.BLACK,
        textContainerColor = Color.BLACK,
        textContainerHighlightedColor = Color.WHITE,
        textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
        shouldDrawShadows = true
    )
    /**
     * Receives the view size in onSizeChanged and turns an element's polygon into its flat
     * coordinate arrays in animateToPolygon.
     */
    private var polygonHelper = PolygonViewHelper()
    /**
     * Frame geometry from the latest result, written only inside the posted block of
     * barcodesResultHandler and read by updatePolygons on the UI thread.
     */
    private var orientation: Int = 0
    private var finderRect: Rect = Rect()
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    private var analyzerFrameMirrored: Boolean = false
    private var cameraModule: CameraModule = CameraModule.BACK
    /**
     * Created on attach and cancelled on detach; its update ticks drive path rebuilding and
     * redraws.
     */
    private var frameAnimator: ValueAnimator? = null

    // Views reused across polygon updates, looked up by element index
    internal var viewsPool: MutableList<View> = mutableListOf()

    /**
     * When false, barcodesResultHandler ignores results, so the store and the drawn polygons stay
     * as they are.
     */
    var processingEnabled = true

    /**
     * Called both when a label view is clicked and when a tap lands inside a polygon's bounds.
     */
    var polygonValueClickListener: PolygonValueClickListener? = null

    /**
     * By default it returns the string unchanged; the built-in binder passes label text through it
     * for the CODE and CODE_AND_TYPE formats.
     */
    var stringValueDelegate: BarcodeStringDelegate = object : BarcodeStringDelegate {
        override fun overrideString(string: String, barcodeItem: BarcodeItem): String {
            return string
        }
    }

    /**
     * The default delegate hands back the default styles, so each element uses the view's
     * attribute-based styles unless this is replaced.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate = object : BarcodeAppearanceDelegate {
        override fun getPolygonStyle(
            defaultStyle: BarcodePolygonStyle,
            barcodeItem: BarcodeItem,
        ): BarcodePolygonStyle {
            return defaultStyle
        }

        override fun getTextViewStyle(
            defaultStyle: BarcodeTextViewStyle,
            barcodeItem: BarcodeItem,
        ): BarcodeTextViewStyle {
            return defaultStyle
        }
    }

    /**
     * When null, shouldHighlight is false for every element on each update.
     */
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    /**
     * The default factory builds a Button whose text is limited to a maximum width and cut with an
     * ellipsis at the end. It tints the background with the container color and shows a
     * forward-arrow drawable at the end, tinted with the text color.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View {
            val button = Button(context)
            with(button) {
                maxWidth =
                    resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
                ellipsize = TextUtils.TruncateAt.END
                backgroundTintList = ColorStateList.valueOf(defaultTextViewStyle.textContainerColor)
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.gallero_arrow_forward_widget)
                        ?.apply {
                            setTint(defaultTextViewStyle.textColor)
                        },
                    null
                )
                setTextColor(defaultTextViewStyle.textColor)
            }
            return button
        }
    }

    /**
     * The default binder overrides bindViewLocal itself, so its empty bindView is never reached
     * through bindViewLocal. It styles only views that are Buttons.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        private fun formattedBarcodeName(barcodeItem: BarcodeItem): String {
            // Replaces underscores in the format name with spaces, then puts the text on a second
            // line, so a format named A_B gives "A B\n" followed by the text.
            return barcodeItem.format.name.replace("_", " ") + "\n" + barcodeItem.getTextWithExtension()
        }

        override fun bindView(
            view: View,
            barcodeItem: BarcodeItem,
            style: BarcodeTextViewStyle,
            shouldHighlight: Boolean,
        ) {}
        // Runs on every update. The label text, line count, visibility, elevation and colors all
        // come from the element's current textStyle and shouldHighlight.
        override fun bindViewLocal(barcodeElement: BarcodeElement) {
            barcodeElement.run {
                view?.let { view ->
                    if (view is Button) {
                        with(view) {
                            // A nonzero elevation makes the platform draw a shadow under the
                            // button.
                            elevation = if(textStyle.shouldDrawShadows) 10f else  0f
                            // NONE hides the view but keeps it in the pool and the layout.
                            isVisible = textStyle.textFormat != BarcodeOverlayTextFormat.NONE
                            maxLines = if (textStyle.textFormat == BarcodeOverlayTextFormat.CODE) 1 else 2
                            text = when (textStyle.textFormat) {
                                BarcodeOverlayTextFormat.NONE -> ""
                                BarcodeOverlayTextFormat.CODE -> stringValueDelegate.overrideString(barcodeItem.getTextWithExtension(), barcodeItem)
                                BarcodeOverlayTextFormat.CODE_AND_TYPE -> stringValueDelegate.overrideString(formattedBarcodeName(barcodeItem), barcodeItem)
                            }
                            // A single color serves both the text and every compound drawable, so
                            // the arrow matches the text in each state.
                            val newColor = when (shouldHighlight) {
                                true -> textStyle.textHighlightedColor
                                false -> textStyle.textColor
                            }
                            compoundDrawables.forEach {
                                it?.setTint(newColor)
                            }
                            setTextColor(newColor)
                            backgroundTintList = when {
                                shouldHighlight -> textStyle.textContainerHighlightedColor
                                else -> textStyle.textContainerColor
                            }.let { ColorStateList.valueOf(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * The default handler does nothing, which leaves each view at the centered position that
     * updatePath sets.
     */
    var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {}
    }

    /**
     * Both constructors run initView, so attributes from a layout are read before any frame
     * arrives.
     */
    constructor(context: Context) : super(context) { initView(context, null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initView(context, attrs) }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // A FrameLayout skips onDraw by default; this turns drawing on so the polygons are
        // painted.
        setWillNotDraw(false)
        attrs?.let { loadAttributes(context, it) }
    }

    /**
     * Returns one PointF for each point of extendedQuad, offset by the finder rectangle's top-left
     * corner and scaled against the frame size after rotation.
     */
    private fun mapBarcodePolygonToPointsArray(
        barcode: BarcodeItem,
        frameHeight: Int,
        frameWidth: Int,
        orientation: Int,
        finderRect: RectF,
        cameraModule: CameraModule,
        analyzerFrameMirrored: Boolean,
    ): List<PointF> {
        return barcode.extendedQuad.mapIndexed { _, point ->
            val bounds = RectF(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
            // Rotating the frame bounds about the origin swaps width and height for 90 or 270
            // degrees. A 1280x720 frame at 90 degrees gives a 720 wide, 1280 high box, so x is
            // measured against 720.
            val rotatedBounds = RectF()
            Matrix().run {
                setRotate(orientation.toFloat(), 0f, 0f)
                mapRect(rotatedBounds, bounds)
            }
            val top = finderRect.top
            val left = finderRect.left

            // Point coordinates are relative to the finder rectangle, so adding its corner makes
            // them relative to the whole frame.
            val x = left + point.x
            val y = top + point.y

            val finalX = PolygonHelper.imageToNormalizedCoordinates(x, rotatedBounds.width())
            val finalY = PolygonHelper.imageToNormalizedCoordinates(y, rotatedBounds.height())

            // front camera frames not mirrored by the analyzer are flipped horizontally
            if (cameraModule == CameraModule.FRONT && !analyzerFrameMirrored) {
                Matrix().run {
                    // Scaling by -1 about x = 0.5 maps x to 1 - x and leaves y unchanged, so 0.2
                    // becomes 0.8.
                    setScale(-1f, 1f, 0.5f, 0.5f)
                    val input = floatArrayOf(finalX, finalY)
                    val result = FloatArray(2)
                    mapPoints(result, input)
                    PointF(result[0], result[1])
                }
            } else {
                PointF(finalX, finalY)
            }
        }
    }

    /**
     * Uses the highlighted fill color with its alpha scaled by defaultFillPaintAlpha and
     * truncated. An opaque color with alpha 255 gets 51, and alpha 128 gets 25.
     */
    private fun highlightedFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val oldColor = polygonStyle.fillHighlightedColor
        val aVal = (Color.alpha(oldColor) * defaultFillPaintAlpha).toInt()
        paint.color = Color.argb(
            aVal, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor)
        )
        // The corner effect rounds the polygon's corners with the style's radius, matching the
        // stroke so fill and outline keep the same shape.
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Same alpha scaling as the highlighted fill, applied to fillColor; the fill is always drawn
     * beneath the stroke.
     */
    private fun fillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val oldColor = polygonStyle.fillColor
        val aVal = (Color.alpha(oldColor) * defaultFillPaintAlpha).toInt()
        paint.color =
            Color.argb(aVal, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor))
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Outline paint for highlighted elements, anti-aliased with square caps and the style's width
     * and corner radius.
     */
    private fun strokeHighLightedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeHighlightedColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    /**
     * Same settings as the highlighted stroke but with strokeColor; only the color differs between
     * the two.
     */
    private fun strokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    /**
     * Builds both default styles from the view's XML attributes, falling back to built-in colors
     * and the base stroke dimensions.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
        // The finally block recycles the typed array even if reading an attribute throws.
        try {
            val fillColor = typedArray.getColor(R.styleable.BarcodePolygonsView_polygonFillColor, Color.WHITE)
            val strokeColor = typedArray.getColor(R.styleable.BarcodePolygonsView_polygonStrokeColor, Color.WHITE)
            val cornerRadius = typedArray.getDimension(
                R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius, resources.getDimension(
                    io.gallero.sdk.base.R.dimen.polygon_stroke_radius
                )
            )
            val fillHighlitedColor =
                typedArray.getColor(R.styleable.BarcodePolygonsView_polygonFillHighlightedColor, Color.BLACK)
            val strokeHighlitedColor =
                typedArray.getColor(
                    R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
                    Color.BLACK
                )
            val strokeWidth = typedArray.getDimension(
                R.styleable.BarcodePolygonsView_polygonStrokeWidth, resources.getDimension(
                    io.gallero.sdk.base.R.dimen.polygon_stroke_width
                )
            )

            val textColor = typedArray.getColor(R.styleable.BarcodePolygonsView_textColor, Color.WHITE)
            val textHighlightedColor =
                typedArray.getColor(R.styleable.BarcodePolygonsView_textHighlightedColor, Color.BLACK)
            val textContainerColor =
                typedArray.getColor(R.styleable.BarcodePolygonsView_textContainerColor, Color.BLACK)
            val textContainerHighlightedColor =
                typedArray.getColor(R.styleable.BarcodePolygonsView_textContainerHighlightedColor, Color.WHITE)

            val shouldDrawShadows =
                typedArray.getBoolean(R.styleable.BarcodePolygonsView_drawShadow, false)

            // A color value of 0, fully transparent, turns the matching fill off. onDraw then
            // paints only the stroke for that state, and updateShadows may add a shadow to it.
            defaultPolygonStyle = BarcodePolygonStyle(drawPolygon = true,
                useFill = fillColor != 0,
                useFillHighlighted = fillHighlitedColor != 0,
                cornerRadius = cornerRadius,
                strokeWidth = strokeWidth,
                fillColor = fillColor,
                fillHighlightedColor = fillHighlitedColor,
                strokeHighlightedColor = strokeHighlitedColor,
                strokeColor = strokeColor,
                shouldDrawShadows = shouldDrawShadows,
            )

            // The text format is always CODE_AND_TYPE and text shadows are always on here; only
            // the colors come from attributes.
            defaultTextViewStyle = BarcodeTextViewStyle(
                textColor = textColor,
                textHighlightedColor = textHighlightedColor,
                textContainerColor = textContainerColor,
                textContainerHighlightedColor = textContainerHighlightedColor,
                textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
                shouldDrawShadows = true,
            )

        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Barcodes count as the same when their globalIndex matches; text and format are not compared.
     */
    private fun compareBarcodeItems(
        existingBarcode: BarcodeItem,
        matchingCandidate: BarcodeItem,
    ): Boolean {
        return (existingBarcode.globalIndex == matchingCandidate.globalIndex)
    }

    /**
     * A shadow is set only on API 28 and up, when drawing shadows is enabled and the polygon has
     * no fill. It is applied to stroke paints only: a black 35 px blur with no offset.
     */
    private fun updateShadows(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        val supportShadows = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        if (!useFill && drawShadows && supportShadows) {
            paint.setShadowLayer(
                35f,
                0f,
                0f,
                Color.BLACK
            )
        } else paint.clearShadowLayer()
    }

    /**
     * Elements are matched by globalIndex. A matched element keeps its springs, paints, points and
     * pooled view, so its outline moves smoothly from the old corners to the new ones. An
     * unmatched barcode gets a fresh element with the default styles.
     */
    private fun updatePolygons(frameOrientation: Int, newBarcodes: List<BarcodeItem>) {
        val newBarcodeElements = mutableListOf<BarcodeElement>()
        newBarcodes.forEach { barcode ->
            val existingBarcodeElement = barcodeElements.find { compareBarcodeItems(it.barcodeItem, barcode) }
            val barcodeElement =
                (existingBarcodeElement ?: BarcodeElement(
                    barcode,
                    defaultPolygonStyle,
                    defaultTextViewStyle
                )).also {
                    // Corners are recomputed for every element, reused or new, from the frame
                    // geometry stored by the posted result block.
                    it.polygon =
                        mapBarcodePolygonToPointsArray(
                            barcode,
                            frameHeight,
                            frameWidth,
                            orientation,
                            RectF(finderRect),
                            cameraModule,
                            analyzerFrameMirrored
                        )
                    it.barcodeItem = barcode
                }
            newBarcodeElements.add(barcodeElement)
        }

        // Elements that were not carried into the new list are the barcodes that have left the
        // store; only their springs are stopped.
        val oldBarcodeElements = mutableListOf<BarcodeElement>()
        barcodeElements.forEach {
            if (!newBarcodeElements.contains(it)) {
                oldBarcodeElements.add(it)
            }
        }

        cancelJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            oldBarcodeElements.forEach { barcodeElement ->
                barcodeElement.animators.forEach {
                    it.cancel()
                }
            }
        }
        LoggerProvider.getLogger().d(TAG, "removeAllViews")
        // Removing every child without requesting layout clears the old labels. updatePolygon then
        // re-adds one pooled view per element in index order within the same update.
        removeViewsInLayout(0, childCount)
        // If the view has no lifecycle owner, neither the spring cancelling nor the restyling
        // coroutine is launched.
        appearanceJob =
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                newBarcodeElements.forEachIndexed { index, barcodeElement ->
                    updatePolygon(barcodeElement, index)
                }
            }
        // The list is replaced right away, before the launched coroutine runs, so onDraw and taps
        // already see the new elements.
        barcodeElements = newBarcodeElements
    }

    /**
     * The delegates run on every update, so style and highlight state can change while a barcode
     * stays in view.
     */
    private suspend fun updatePolygon(barcodeElement: BarcodeElement, index: Int) {
        val newTextViewStyle =
            barcodeAppearanceDelegate.getTextViewStyle(
                defaultTextViewStyle,
                barcodeElement.barcodeItem
            )
        newTextViewStyle?.let { barcodeElement.textStyle = it }
        val newPolygonStyle = barcodeAppearanceDelegate.getPolygonStyle(
            defaultPolygonStyle,
            barcodeElement.barcodeItem,
        )
        newPolygonStyle?.let { barcodeElement.polygonStyle = it }
        barcodeElement.shouldHighlight = barcodeHighlightDelegate?.shouldHighlight(barcodeElement.barcodeItem) == true


        // get pooled view or create a new one
        var barcodeItemView = viewsPool.getOrNull(index)

        if (barcodeItemView == null) {
            barcodeItemView = createClickableView()
            barcodeItemView?.let(viewsPool::add)
        }
        barcodeItemView?.let { view ->
            // add view to a group layout
            addView(
                view,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            barcodeElement.view = view
        }
        // bind the element to its view
        barcodeItemViewBinder?.run {
            // Binding is skipped when no view exists, which happens when barcodeItemViewFactory is
            // null.
            if (barcodeElement.view != null) {
                bindViewLocal(barcodeElement)
            }
        }

        // Paints are set again on every update so that any style change from the delegate takes
        // effect; with drawPolygon false they keep their previous settings.
        if (barcodeElement.polygonStyle.drawPolygon) {
            strokePaint(barcodeElement.strokePaint, barcodeElement.polygonStyle)
            strokeHighLightedPaint(
                barcodeElement.strokeHighlightedPaint,
                barcodeElement.polygonStyle
            )
            fillPaint(barcodeElement.fillPaint, barcodeElement.polygonStyle)
            highlightedFillPaint(
                barcodeElement.fillHighlightedPaint,
                barcodeElement.polygonStyle
            )
            // Each stroke paint's shadow follows the fill flag for its own state, so normal and
            // highlighted outlines can differ.
            updateShadows(
                barcodeElement.polygonStyle.shouldDrawShadows,
                barcodeElement.strokePaint,
                barcodeElement.polygonStyle.useFill
            )
            updateShadows(
                barcodeElement.polygonStyle.shouldDrawShadows,
                barcodeElement.strokeHighlightedPaint,
                barcodeElement.polygonStyle.useFillHighlighted
            )
        }

        // animationPoints holds four x,y pairs, so each element gets eight springs, one per
        // coordinate. They are created once per element and then reused for every later target.
        if (barcodeElement.animators.isEmpty()) {
            barcodeElement.animators = barcodeElement.animationPoints.asSequence()
                .mapIndexed { i, v ->
                    return@mapIndexed SpringAnimation(
                        barcodeElement, CoordinateProperty(i), v
                    ).apply {
                        // These spring settings apply to every coordinate spring.
                        spring.stiffness = 300f
                        spring.dampingRatio = 0.9f
                    }
                }.toList()
        }
        animateToPolygon(barcodeElement)
    }

    /**
     * The click listener looks up the element at click time instead of capturing a barcode,
     * because pooled views get rebound to other barcodes.
     */
    private fun createClickableView(): View? {
        // create new view
        val barcodeItemView = barcodeItemViewFactory?.createView()
        barcodeItemView?.let { view ->
            view.setOnClickListener { _ ->
                val element = barcodeElements.find {
                    it.view == view
                }
                if (element != null) {
                    polygonValueClickListener?.onClick(element.barcodeItem)
                }
            }
        }
        return barcodeItemView
    }

    /**
     * On an element's first call, shouldDrawPolygon is still false, so points are set directly to
     * the target. This keeps the outline from springing out of the initial unit square.
     */
    private fun animateToPolygon(barcodeElement: BarcodeElement) {
        if (!barcodeElement.shouldDrawPolygon){
            polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
        }
        barcodeElement.shouldDrawPolygon = true
        // The new target corners go into animationPoints, and each spring is then moved toward its
        // own coordinate.
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)

        barcodeElement.animators.forEachIndexed { index, animator ->
            animator.animateToFinalPosition(barcodeElement.animationPoints[index])
        }
    }

    /**
     * points must hold at least one even-sized x,y pair. centerPoints gets every vertex in order.
     * For four corners that is p0, p1, p2, p3.
     */
    private fun updatePath(barcodeElement: BarcodeElement) {
        // Runs on every animator tick. It rebuilds the path from the current spring-driven points,
        // so the drawn outline follows the animation.
        val path = barcodeElement.path
        val points = barcodeElement.points
        path.rewind()
        path.moveTo(points[0], points[1])
        val centerPoints = mutableListOf<PointF>()
        for (shape in 2 until points.size step 2) {
            centerPoints.add(PointF(points[shape], points[shape + 1]))
            path.lineTo(points[shape], points[shape + 1])
        }
        centerPoints.add(0, PointF(points[0], points[1]))
        path.close()
        val bounds = RectF()
        // The exact bounds of the closed path are used both for centering the label and, in
        // onTouchEvent, for hit testing.
        path.computeBounds(bounds, true)

        // Placement is posted to the UI message queue and uses the view's measured size. For
        // bounds from 100 to 300 in x and a width of 80, x becomes 160.
        barcodeElement.view?.let { view ->
            view.post {
                // offset button to the center of the polygon
                view.x = bounds.centerX() - view.measuredWidth / 2
                view.y = bounds.centerY() - view.measuredHeight / 2
                // Runs after centering, so a custom handler can override the position using the
                // vertices and bounds.
                barcodeItemPositionHandler?.adjustPosition(view, centerPoints, bounds)
            }
        }
    }

    /**
     * Clears drawn elements, stored barcodes and child views; viewsPool keeps its views, so they
     * are reused after the reset.
     */
    fun resetPolygonState() {
        barcodeElements = listOf()
        mapBarcodeValues.clear()
        removeAllViews()
    }

    /**
     * drawPolygon is the only mutable field; every other setting is fixed once the style is
     * created.
     */
    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillHighlighted: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        val strokeColor: Int,
        val strokeHighlightedColor: Int,
        val fillColor: Int,
        val fillHighlightedColor: Int,
        val shouldDrawShadows: Boolean,
    )

    data class BarcodeTextViewStyle(
        val textColor: Int,
        val textHighlightedColor: Int,
        val textContainerColor: Int,
        val textContainerHighlightedColor: Int,
        val textFormat: BarcodeOverlayTextFormat,
        val shouldDrawShadows: Boolean,
    )

    /**
     * The mutable per-barcode state that persists across updates: style, highlight flag, target
     * polygon, animated points, path, paints, springs and bound view.
     */
    class BarcodeElement(
        var barcodeItem: BarcodeItem,
        var polygonStyle: BarcodePolygonStyle,
        var textStyle: BarcodeTextViewStyle,
    ) {
        var shouldHighlight = false

        /**
         * Stays false until animateToPolygon first runs, and onDraw skips elements while it is
         * false.
         */
        var shouldDrawPolygon = false

        /**
         * Corners relative to the frame, as produced by mapBarcodePolygonToPointsArray.
         */
        var polygon: List<PointF> = listOf()

        var path: Path = Path()

        var view: View? = null

        /**
         * points are the coordinates currently drawn and animationPoints are the spring targets.
         * Both start as the unit square corners (0,0), (1,0), (1,1) and (0,1).
         */
        var points: FloatArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        var animationPoints: FloatArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

        val fillPaint: Paint = Paint()
        val strokeHighlightedPaint: Paint = Paint()
        val fillHighlightedPaint: Paint = Paint()
        val strokePaint: Paint = Paint()
        /**
         * Empty until the first updatePolygon for this element fills it.
         */
        var animators: List<SpringAnimation> = listOf()

        override fun toString(): String {
            return barcodeItem.getTextWithExtension() + "_" + barcodeItem.format.name
        }

        /**
         * The hash combines the barcode text and format name, matching toString.
         */
        override fun hashCode(): Int {
            return barcodeItem.getTextWithExtension().plus("_").plus(barcodeItem.format.name)
                .hashCode()
        }
    }

    /**
     * ofInt with a single value runs only to produce a tick on each animation frame; the value
     * itself is ignored. A duration of one second with infinite repeats keeps it running while the
     * view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val refreshRate = display.refreshRate.toInt()
        frameAnimator = ObjectAnimator.ofInt(refreshRate).apply {
            duration = 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // While the view is hidden, paths are not rebuilt and nothing is invalidated.
                if (this@BarcodePolygonsView.isVisible) {
                    barcodeElements.forEach { element ->
                        updatePath(element)
                    }
                    invalidate()
                }
            }
            start()
        }
    }

    var cancelJob: Job? = null
    var appearanceJob: Job? = null

    /**
     * Stops the per-frame animator and both pending coroutines so no work continues once the view
     * is off the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LoggerProvider.getLogger().d(TAG, " onDetachedFromWindow")
        frameAnimator?.cancel()
        cancelJob?.cancel()
        appearanceJob?.cancel()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Gives polygonHelper the full view area as the target layout for converting polygons to
        // points.
        polygonHelper.setLayout(0, 0, width, height)
    }

    /**
     * Only ACTION_DOWN is handled here. A miss returns false, so the rest of that gesture is not
     * delivered to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val eventX = event.x
            val eventY = event.y
            // Hit testing uses each path's bounding box, not the exact outline. When boxes
            // overlap, the first element in list order wins.
            val clickedElement = barcodeElements.find {
                val path = it.path
                val bounds = RectF()
                path.computeBounds(bounds, true)
                bounds.contains(eventX, eventY)
            }
            if (clickedElement != null) {
                polygonValueClickListener?.onClick(clickedElement.barcodeItem)
                // The tapped barcode is removed from the drawn list and its label view is taken
                // out, but its entry stays in mapBarcodeValues. The next result can therefore show
                // it again until it expires.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    barcodeElements = barcodeElements.toMutableList().apply {
                        removeAll { compareBarcodeItems(it.barcodeItem, clickedElement.barcodeItem) }
                    }
                    removeView(clickedElement.view)
                }
                return true
            }
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For each element, the fill is drawn first and the stroke second so the outline sits on
        // top. Highlighted elements use the highlighted pair of paints.
        barcodeElements.forEach { barcodeElement ->
            val path = barcodeElement.path
            if (barcodeElement.polygonStyle.drawPolygon && barcodeElement.shouldDrawPolygon) {
                if (barcodeElement.shouldHighlight) {
                    if (barcodeElement.polygonStyle.useFillHighlighted) {
                        canvas.drawPath(path, barcodeElement.fillHighlightedPaint)
                    }
                    canvas.drawPath(path, barcodeElement.strokeHighlightedPaint)
                } else {
                    if (barcodeElement.polygonStyle.useFill) {
                        canvas.drawPath(path, barcodeElement.fillPaint)
                    }
                    canvas.drawPath(path, barcodeElement.strokePaint)
                }
            }
        }
    }

    /**
     * Called for every element on every update; the returned styles replace the element's current
     * ones.
     */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(
            defaultStyle: BarcodePolygonStyle,
            barcodeItem: BarcodeItem,
        ): BarcodePolygonStyle

        fun getTextViewStyle(
            defaultStyle: BarcodeTextViewStyle,
            barcodeItem: BarcodeItem,
        ): BarcodeTextViewStyle
    }

    /**
     * Checked for every element on every update; true switches the element to highlighted paints
     * and label colors.
     */
    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    fun interface BarcodeStringDelegate {
        fun overrideString(string: String, barcodeItem: BarcodeItem): String
    }

    fun interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    interface BarcodeItemViewFactory {
        fun createView(): View
    }

    /**
     * bindViewLocal forwards to bindView only when the element has a view. An implementation can
     * override bindViewLocal to use the whole element instead.
     */
    interface BarcodeItemViewBinder {
        fun bindViewLocal(barcodeElement: BarcodeElement) {
            with(barcodeElement) {
                view?.let { bindView(it, barcodeItem , textStyle , shouldHighlight) }
            }
        }
        fun bindView(view: View, barcodeItem: BarcodeItem, style: BarcodeTextViewStyle, shouldHighlight: Boolean)
    }

    /**
     * Receives the polygon vertices, starting with the first, and the path bounds, both in view
     * coordinates.
     */
    fun interface BarcodeItemViewPositionHandler {
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /**
     * The store is updated and snapshotted on the calling thread. Frame geometry and the snapshot
     * are then applied on the UI thread through post, so a size and its barcode list always arrive
     * together.
     */
    val barcodesResultHandler = BarcodeScannerFrameHandler.ResultHandler { result, previewFrame: FrameHandler.Frame ->
        if (result is Result.Success) {
            if (processingEnabled) {
                // Frames with zero width or height are skipped entirely, and the store is not
                // touched.
                if (previewFrame.width != 0 && previewFrame.height != 0) {
                    processNewFrame(result.data.barcodes)
                    // Keys come out sorted by globalIndex, and this order decides which pooled
                    // view each barcode gets.
                    val finalBarcodes = mapBarcodeValues.keys.toList()
                    post {
                        // The frame's geometry is taken over on the UI thread, with its barcodes.
                        frameWidth = previewFrame.width
                        frameHeight = previewFrame.height
                        orientation = previewFrame.frameOrientation
                        finderRect = previewFrame.finderRect ?: Rect()
                        cameraModule = previewFrame.cameraModule
                        analyzerFrameMirrored = previewFrame.analyzerFrameMirrored
                        updatePolygons(orientation, finalBarcodes)
                    }
                }
            }
        }
        false
    }

    /**
     * A barcode detected at ts = 1000 expires at 1700. If it is not seen again, the first frame
     * processed at or after 1700 removes it.
     */
    private fun processNewFrame(detectedBarcodes: List<BarcodeItem>) {
        val ts = System.currentTimeMillis()
        // drop entries of barcodes that were detected again
        mapBarcodeValues.entries.removeAll { (barcode, _) ->
            detectedBarcodes.any { newBarcode ->
                compareBarcodeItems(
                    barcode,
                    newBarcode
                )
            }
        }
        // store detected barcodes with a new expiry time
        detectedBarcodes.forEach { barcodeItem ->
            mapBarcodeValues[barcodeItem] = ts + RETAIN_BARCODE_TIMEOUT_MS
        }
        // remove all expired barcodes
        mapBarcodeValues.entries.removeAll { (_, barcodeTime) -> barcodeTime <= ts }
    }

    companion object {
        /**
         * How long a barcode stays in the store after its last detection, in milliseconds.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
        const val TAG = "BarcodePolygonsView"
        /**
         * Factor applied to each fill color's alpha, so fills stay translucent over the camera
         * image.
         */
        private const val defaultFillPaintAlpha = 0.2
    }
}
