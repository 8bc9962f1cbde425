/*
 * Draws barcode outlines over a camera preview and can place one child view on each barcode.
 * `frameHandler` records the size, orientation and finder rectangle of each preview frame.
 * `barcodesResultHandler` uses those values to turn each barcode's result points into
 * frame-relative coordinates, then has `PolygonViewHelper` convert them into view corners. It
 * posts `refreshBarcodes` to the UI thread, which reuses pooled child views, applies styles to the
 * paints, builds paths, binds and positions the views and invalidates. `onDraw` then fills and
 * strokes each path with the accepted or declined paints. Results are dropped until a frame with
 * nonzero width and height has been recorded.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

class BarcodePolygonsStaticView : FrameLayout, BasePolygonView {

    /**
     * Used when no XML attributes are given and no appearance delegate answers. In constructor
     * order this means: polygon, fill and declined fill are on, corner radius is 0, stroke width
     * is 2, stroke is white, declined stroke is black, fill is white, declined fill is black and
     * shadows are on.
     */
    private var defaultStyle: BarcodePolygonStyle = BarcodePolygonStyle(
        true,
        true,
        true,
        0f,
        2f,
        Color.WHITE,
        Color.BLACK,
        Color.WHITE,
        Color.BLACK,
        true
    )

    /**
     * internal data structure that comprises the barcode item and its visual representation.
     */
    private var barcodeElements = emptyList<BarcodeElement>()

    /**
     * Pool of child views reused across refreshes. It grows but is never shrunk, and during a
     * refresh view i is attached to element i.
     */
    private val barcodeViews = ArrayList<View>()

    /**
     * Gets the frame orientation through setRotation and the view size through setLayout. It fills
     * each element's corners from its frame-relative points.
     */
    private var polygonHelper = PolygonViewHelper()

    /**
     * These fields are written by `frameHandler` and read by `barcodesResultHandler`. A width or
     * height of 0 means no frame has been seen yet.
     */
    private var frameOrientation: Int = 0

    private var finderRect: Rect = Rect(0, 0, 0, 0)
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    fun interface BarcodeAcceptanceDelegate {
        fun shouldAccept(barcodeItem: BarcodeItem): Boolean
    }

    /**
     * Optional implementation that controls the acceptance state of each barcode item.
     */
    var barcodeAcceptanceDelegate: BarcodeAcceptanceDelegate? = null

    fun interface BarcodeItemViewFactory {
        fun createView(): View?
    }

    /**
     * Optional implementation to configure the factory that creates the view for each barcode item.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = BarcodeItemViewFactory { null }

    fun interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, isBarcodeAccepted: Boolean)
    }

    /**
     * Optional implementation to configure the binder to setup the view for each barcode item, for instance,
     * to set the text or image to the view.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = BarcodeItemViewBinder { _, _, _ -> }

    fun interface BarcodeItemViewPositionHandler {
        /**
         * Called after a barcode item view has been centered on its polygon, to adjust its location.
         *
         * @param view   the view to be adjusted.
         * @param path   coordinates of the underlying polygon representation of the barcode item.
         * @param bounds bounding rectangle of the polygon.
         */
        fun adjustPosition(
            view: View,
            path: List<PointF>,
            bounds: RectF
        )
    }

    /**
     * Optional implementation to configure the position for each barcode item view.
     */
    var barcodeItemViewPositionHandler: BarcodeItemViewPositionHandler? =
        BarcodeItemViewPositionHandler { _, _, _ -> }

    fun interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
    }

    /**
     * Optional implementation that controls the style of each barcode item.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate? = null

    val frameHandler: FrameHandler = FrameHandler { previewFrame ->
        frameWidth = previewFrame.width
        frameHeight = previewFrame.height
        frameOrientation = previewFrame.frameOrientation
        // A missing finder rectangle becomes an empty one, so the point offsets below become zero.
        finderRect = previewFrame.finderRect ?: Rect(0, 0, 0, 0)
        return@FrameHandler false
    }

    /**
     * Only a `Success` result changes state; any other result leaves the previous polygons on
     * screen. A null value or a null item list yields an empty list, which clears the polygons at
     * the next refresh.
     */
    val barcodesResultHandler = BarcodeCounterFrameHandler.ResultHandler { result ->
        if (frameWidth != 0 && frameHeight != 0) {
            if (result is FrameHandlerResult.Success) {
                polygonHelper.setRotation(frameOrientation)
                barcodeElements = result.value?.barcodeItems?.map { item ->
                    BarcodeElement(item, defaultStyle).apply {
                        points = item.resultPoints.map { point ->
                            val fh = when (frameOrientation) {
                                0 -> finderRect.top
                                else -> finderRect.left
                            }
                            val fw = when (frameOrientation) {
                                0 -> finderRect.left
                                else -> finderRect.top
                            }
                            // Worked example: frame 1000x800, orientation 0, finder left 100 and
                            // top 50, point (400, 350). This gives x = 500/1000 = 0.5 and y =
                            // 400/800 = 0.5, which is the frame centre.
                            val x = (point.x + fw) / frameWidth
                            val y = (point.y + fh) / frameHeight
                            PointF(x, y)
                        }
                        // Writes into this element's corners array in place; `buildPath` later
                        // reads it as x,y pairs.
                        polygonHelper.polygonToPoints(this.points, this.corners)
                    }
                } ?: emptyList()
                // Child views may only be added or removed on the UI thread. The element list is
                // swapped as a whole, so the posted refresh sees a complete list.
                post {
                    refreshBarcodes()
                }
            }
        }
        false
    }

    /**
     * a wrapper containing all data of the barcode item: bounds, drawing properties in current frame, the view.
     */
    private class BarcodeElement(val barcodeItem: BarcodeItem, var polygonStyle: BarcodePolygonStyle) {
        /**
         * Set from the acceptance delegate during refresh; false selects the declined paints in
         * `onDraw`.
         */
        var selected = false
        var points: List<PointF> = emptyList()
        /**
         * Rewound and rebuilt from corners by `buildPath` on every refresh. Corners default to the
         * four points of a unit square, stored as eight x,y floats.
         */
        var path: Path = Path()
        var view: View? = null // actual view used for displaying the information to the user, added as a child of this view.

        /**
         * The corresponded coordinates of the barcode item that should be drawn
         */
        var corners: FloatArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

        /**
         * [Paint] that is used for the drawing the fill.
         */
        val fillPaint: Paint = Paint()

        /**
         * [Paint] that is used for the drawing the stroke of declined barcodes.
         */
        val highlightedStrokePaint: Paint = Paint()

        /**
         * [Paint] that is used for the drawing the fill of declined barcodes.
         */
        val highlightedFillPaint: Paint = Paint()

        /**
         * [Paint] that is used for the drawing the stroke.
         */
        val strokePaint: Paint = Paint()
    }

    /**
     *
     * Instantiates a new BarcodePolygonsStaticView.
     * @param context Context
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     *
     * Instantiates a new BarcodePolygonsStaticView.
     * @param context Context
     * @param attrs [AttributeSet]
     */
    constructor(context: Context,
                attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }


    /** Called with initialize the component */
    private fun init(context: Context, attrs: AttributeSet?) {
        // enable calls of onDraw, which are skipped for a ViewGroup by default
        setWillNotDraw(false)

        // If the attributes not null -> call readStyleAttributes()
        attrs?.let {
            readStyleAttributes(context, it)
        }
    }

    /** Reads the style attributes into the default polygon style */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet) {
        // The typed array is recycled in the finally block even if reading an attribute throws.
        val typeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsStaticView)
        try {
            // A colour of 0 turns fill off through `useFill` below, so a fully transparent black
            // set in XML also disables the fill.
            val polygonFillColor = typeArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillColor, 0)
            val polygonStrokeColor = typeArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeColor, Color.WHITE)
            val polygonRoundedCornersRadius = typeArray.getDimension(R.styleable.BarcodePolygonsStaticView_polygonRoundedCornersRadius, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius))
            val polygonFillDeclinedColor = typeArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillDeclinedColor, 0)
            val polygonStrokeDeclinedColor = typeArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeDeclinedColor, Color.GREEN)
            val polygonStrokeWidth = typeArray.getDimension(R.styleable.BarcodePolygonsStaticView_polygonStrokeWidth, resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width))
            val drawShadow = typeArray.getBoolean(R.styleable.BarcodePolygonsStaticView_drawShadow, false)
            defaultStyle = BarcodePolygonStyle(
                drawPolygon = true,
                useFill = polygonFillColor != 0,
                useFillDeclined = polygonFillDeclinedColor != 0,
                cornerRadius = polygonRoundedCornersRadius,
                strokeWidth = polygonStrokeWidth,
                strokeColor = polygonStrokeColor,
                strokeDeclinedColor = polygonStrokeDeclinedColor,
                fillColor = polygonFillColor,
                fillDeclinedColor = polygonFillDeclinedColor,
                shouldDrawShadows = drawShadow
            )
        } finally {
            typeArray.recycle()
        }
    }

    private fun applyHighlightedFill(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        // Keeps the colour channels but scales the alpha by `FILL_ALPHA_FACTOR`. For example, an
        // opaque 0xFF alpha becomes (255 * 0.2).toInt() = 51, so the fill shows the camera image
        // through it.
        val alpha = ((polygonStyle.fillDeclinedColor shr 24 and 0xFF) * FILL_ALPHA_FACTOR).toInt()
        val red = polygonStyle.fillDeclinedColor shr 16 and 0xFF
        val green = polygonStyle.fillDeclinedColor shr 8 and 0xFF
        val blue = polygonStyle.fillDeclinedColor and 0xFF
        paint.color = Color.argb(alpha, red, green, blue)
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    private fun applyFill(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val alpha = ((polygonStyle.fillColor shr 24 and 0xFF) * FILL_ALPHA_FACTOR).toInt()
        val red = polygonStyle.fillColor shr 16 and 0xFF
        val green = polygonStyle.fillColor shr 8 and 0xFF
        val blue = polygonStyle.fillColor and 0xFF
        paint.color = Color.argb(alpha, red, green, blue)
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Same as `applyStroke` but with the declined colour; it is used for barcodes the acceptance
     * delegate did not accept.
     */
    private fun applyHighlightedStroke(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeDeclinedColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    private fun applyStroke(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    private fun applyShadow(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        // Shadows are added only on API 26 or newer, only when requested and only when the
        // matching fill is off. Otherwise the layer is cleared so a reused paint does not keep an
        // earlier shadow.
        val shouldAddShadowsToPaint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawShadows && !useFill
        if (shouldAddShadowsToPaint) {
            paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            paint.clearShadowLayer()
        }
    }

    /**
     * Runs on the UI thread via post. Every pooled view is detached first and then attached again
     * by index, so the number of views shown follows the current element count.
     */
    private fun refreshBarcodes() {
        // One snapshot of the elements is used for the whole refresh.
        val barcodeElements = barcodeElements
        for (item in barcodeViews) {
            if (this.indexOfChild(item) != -1) {
                this.removeView(item)
            }
        }
        if (barcodeViews.size < barcodeElements.size) {
            // The inclusive range creates one more view than the shortfall. For example, 2 pooled
            // views and 5 elements give i = 0..3, four creations and a pool of 6. A factory that
            // returns null adds nothing, so later elements get no view.
            for (i in 0..barcodeElements.size - barcodeViews.size) {
                createItemView()?.also {
                    barcodeViews.add(it)
                }
            }
        }
        for ((i, element) in barcodeElements.withIndex()) {
            // An element whose index has no pooled view keeps a null view and is only drawn as a
            // polygon.
            barcodeViews.getOrNull(i)?.also {
                this.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                element.view = it
            }
        }
        for ((i, element) in barcodeElements.withIndex()) {
            // The delegate receives the default style and may return a different style for each
            // barcode; without a delegate every element shares the default.
            element.polygonStyle = barcodeAppearanceDelegate?.getPolygonStyle(defaultStyle, element.barcodeItem) ?: defaultStyle
            // When `drawPolygon` is false the paints are left as they were, and `onDraw` skips
            // this element anyway.
            if (element.polygonStyle.drawPolygon) {
                applyStroke(element.strokePaint, element.polygonStyle)
                applyHighlightedStroke(element.highlightedStrokePaint, element.polygonStyle)
                applyFill(element.fillPaint, element.polygonStyle)
                applyHighlightedFill(element.highlightedFillPaint, element.polygonStyle)
                // The normal stroke's shadow depends on `useFill`, while the declined stroke's
                // shadow depends on `useFillDeclined`, mirroring which fill `onDraw` pairs with
                // each stroke.
                applyShadow(element.polygonStyle.shouldDrawShadows, element.strokePaint, element.polygonStyle.useFill)
                applyShadow(element.polygonStyle.shouldDrawShadows, element.highlightedStrokePaint, element.polygonStyle.useFillDeclined)
            }
            buildPath(element)
            // `selected` is updated only when a binder is set. The default binder is a no-op, so
            // acceptance is still evaluated unless the binder is set to null.
            barcodeItemViewBinder?.also { binder ->
                val accepted = barcodeAcceptanceDelegate?.shouldAccept(barcodeElements[i].barcodeItem) ?: false
                element.selected = accepted
                element.view?.also { view ->
                    binder.bindView(view, element.barcodeItem, accepted)
                }
            }
        }
        // No redraw is requested while the view is hidden; `onDraw` will use the new elements when
        // it next runs.
        if (visibility == VISIBLE) postInvalidate()
    }

    private fun createItemView(): View? {
        return barcodeItemViewFactory?.createView()
    }

    /**
     * Treats corners as x,y pairs: it moves to the first pair, draws lines to the rest and closes
     * the shape. `ptList` collects the same points in path order by inserting the first pair at
     * the head last.
     */
    private fun buildPath(barcodeElement: BarcodeElement) {
        val points = barcodeElement.path
        val coordinates = barcodeElement.corners
        points.rewind()
        points.moveTo(coordinates[0], coordinates[1])
        val ptList = ArrayList<PointF>()
        for (i in 2 until coordinates.size step 2) {
            val x = coordinates[i]
            val y = coordinates[i + 1]
            ptList.add(PointF(x, y))
            points.lineTo(x, y)
        }
        ptList.add(0, PointF(coordinates[0], coordinates[1]))
        points.close()
        val boundingBox = RectF()
        // The bounds of the closed path centre the child view. Positioning is posted so it runs
        // after the freshly attached view has been measured.
        points.computeBounds(boundingBox, true)
        barcodeElement.view?.apply {
            post {
                positionView(boundingBox, this@BarcodePolygonsStaticView, ptList)
            }
        }
    }

    /**
     * Centres the view on the polygon bounds before the custom handler adjusts it. For example, a
     * bounds centre of (300, 200) and a 100x40 view give x = 250 and y = 180.
     */
    private fun View.positionView(
        wholePath: RectF,
        barcodeView: BarcodePolygonsStaticView,
        points: List<PointF>
    ) {
        x = wholePath.centerX() - measuredWidth / 2
        y = wholePath.centerY() - measuredHeight / 2
        barcodeView.barcodeItemViewPositionHandler?.adjustPosition(this, points, wholePath)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Gives the helper the view size so frame-relative points map to pixels of this view.
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * Accepted elements get the normal fill, if enabled, and then the normal stroke. Other
     * elements get the declined fill and declined stroke. Fill is drawn first so the outline stays
     * on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (element in barcodeElements) {
            val path = element.path
            if (element.polygonStyle.drawPolygon) {
                if (!element.selected) {
                    if (element.polygonStyle.useFillDeclined) {
                        canvas.drawPath(path, element.highlightedFillPaint)
                    }
                    canvas.drawPath(path, element.highlightedStrokePaint)
                } else {
                    if (element.polygonStyle.useFill) {
                        canvas.drawPath(path, element.fillPaint)
                    }
                    canvas.drawPath(path, element.strokePaint)
                }
            }
        }
    }

    /**
     * Removes the elements and detaches their views but keeps the pool, so later refreshes reuse
     * the same views.
     */
    fun clearBarcodes() {
        barcodeElements = emptyList()
        for (item in barcodeViews) {
            if (this.indexOfChild(item) != -1) {
                this.removeView(item)
            }
        }
        postInvalidate()
    }

    /**
     * `drawPolygon` is mutable while every other field is read-only, so a copy of the style can
     * switch the outline off without rebuilding the other values.
     */
    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillDeclined: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        val strokeColor: Int,
        val strokeDeclinedColor: Int,
        val fillColor: Int,
        val fillDeclinedColor: Int,
        val shouldDrawShadows: Boolean
    )

    companion object {
        /**
         * Multiplier applied to the alpha channel of both fill colours in `applyFill` and
         * `applyHighlightedFill`.
         */
        const val FILL_ALPHA_FACTOR = 0.2
    }
}
