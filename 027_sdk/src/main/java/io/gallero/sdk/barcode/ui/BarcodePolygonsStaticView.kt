/*
 * Draws barcode outlines over a camera preview and can place one pooled child view over each
 * barcode. barcodesResultHandler takes each successful detection result, shifts every quad corner
 * by the finder rectangle, normalizes it against the frame size after rotation, converts it
 * through polygonHelper, and posts updatePolygon to the UI thread. updatePolygon attaches pooled
 * views, resolves a style per barcode, configures that element's four paints, rebuilds its path
 * and binds its view. onDraw then draws each stored path with the paints that match its
 * acceptance. The view size reaches polygonHelper through onSizeChanged, so point conversion uses
 * the current size.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.alpha
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.R
import io.gallero.sdk.base.R.dimen
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.view.PolygonViewHelper
import io.gallero.sdk.ui.BasePolygonView

class BarcodePolygonsStaticView : FrameLayout, BasePolygonView {

    /**
     * Decides for each barcode whether it counts as accepted; when null, every barcode is drawn
     * with the declined paints.
     */
    var barcodeAcceptanceDelegate: BarcodeAcceptanceDelegate? = null

    /**
     * Supplies item views for the pool; the default returns null, so by default no item views are
     * created or shown.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View? = null
    }

    /**
     * Called from updatePolygon with the element's view and its acceptance flag; the default does
     * nothing, and null skips binding.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        override fun bindView(view: View, barcodeItem: BarcodeItem, isBarcodeAccepted: Boolean) {
        }
    }

    /**
     * Gets the final say on an item view's position after it is centred on its polygon's bounds,
     * receiving the corners and bounds in this view's coordinates.
     */
    var barcodeItemViewPositionHandler: BarcodeItemViewPositionHandler? =
        object : BarcodeItemViewPositionHandler {
            override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
            }
        }

    /**
     * Can replace the style for each barcode; it receives the current default style, and when null
     * that default is used unchanged.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate? = null

    /**
     * Style for every barcode unless the appearance delegate returns another; it is replaced when
     * the view is inflated with attributes, so these values apply only to views built in code.
     */
    private var defaultPolygonStyle: BarcodePolygonStyle =
        BarcodePolygonStyle(
            drawPolygon = true,
            useFill = true,
            useFillDeclined = true,
            cornerRadius = 0f,
            strokeWidth = 2f,
            strokeColor = Color.WHITE,
            strokeDeclinedColor = Color.BLACK,
            fillColor = Color.WHITE,
            fillDeclinedColor = Color.BLACK,
            shouldDrawShadows = true
        )

    /**
     * Current barcodes in draw order; replaced as a whole by the result handler and clearBarcodes,
     * read by updatePolygon and onDraw.
     */
    private var barcodeElements: List<BarcodePolygonState> = listOf()

    /**
     * Item views reused across updates; the view at index i is attached for element i, and extras
     * stay detached.
     */
    private var viewsPool: ArrayList<View?> = arrayListOf()

    private var polygonHelper = PolygonViewHelper()

    /**
     * Frame data from the latest successful result, used only inside the result handler to map
     * points.
     */
    private var orientation = 0

    private var finderRect = Rect()

    private var frameWidth = 0

    private var frameHeight = 0

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * setWillNotDraw(false) is needed because a FrameLayout otherwise skips onDraw, so no polygons
     * would appear.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        setWillNotDraw(false)
        attrs?.let { loadAttributes(context, it) }
    }

    /**
     * Sets up the fill for barcodes that are not accepted: the declined fill colour with its alpha
     * scaled by defaultFillPaintAlpha, so alpha 255 becomes 51 (0.20 × 255).
     */
    private fun highlightedFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val fillDeclinedColor = polygonStyle.fillDeclinedColor
        paint.color = Color.argb(
            (defaultFillPaintAlpha * fillDeclinedColor.alpha).toInt(),
            fillDeclinedColor.red,
            fillDeclinedColor.green,
            fillDeclinedColor.blue
        )
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Same scaling as highlightedFillPaint but with fillColor, used for accepted barcodes.
     */
    private fun fillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val fillColor = polygonStyle.fillColor
        paint.color = Color.argb(
            (defaultFillPaintAlpha * fillColor.alpha).toInt(),
            fillColor.red,
            fillColor.green,
            fillColor.blue
        )
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Configures the outline for barcodes that are not accepted, using strokeDeclinedColor; onDraw
     * draws it after the optional declined fill so the line stays on top.
     */
    private fun strokeHighLightedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeDeclinedColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    /**
     * Configures the outline for accepted barcodes with strokeColor.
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
     * Builds the default style from XML. A fill is switched on only when its colour attribute is
     * set to something other than transparent, so an unset polygonFillColor gives useFill false.
     * Stroke colours default to white and green, shadows to off, and sizes to the base dimension
     * resources. The typed array is recycled in finally even if reading fails.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsStaticView)
        try {
            val fillColorId = attributes.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillColor, Color.TRANSPARENT)
            val fillColorNormalized = fillColorId != Color.TRANSPARENT
            val strokeColor = attributes.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeColor, Color.WHITE)
            val cornerRadius = attributes.getDimension(R.styleable.BarcodePolygonsStaticView_polygonRoundedCornersRadius, resources.getDimension(dimen.polygon_stroke_radius))
            val fillDeclinedColorId = attributes.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillDeclinedColor, Color.TRANSPARENT)
            val fillDeclinedColorNormalized = fillDeclinedColorId != Color.TRANSPARENT
            val strokeDeclinedColor = attributes.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeDeclinedColor, Color.GREEN)
            val strokeWidth = attributes.getDimension(R.styleable.BarcodePolygonsStaticView_polygonStrokeWidth, resources.getDimension(dimen.polygon_stroke_width))
            val shouldDrawShadows = attributes.getBoolean(R.styleable.BarcodePolygonsStaticView_drawShadow, false)
            defaultPolygonStyle =
                BarcodePolygonStyle(
                    drawPolygon = true,
                    useFill = fillColorNormalized,
                    useFillDeclined = fillDeclinedColorNormalized,
                    cornerRadius = cornerRadius,
                    strokeWidth = strokeWidth,
                    strokeColor = strokeColor,
                    strokeDeclinedColor = strokeDeclinedColor,
                    fillColor= fillColorId,
                    fillDeclinedColor = fillDeclinedColorId, shouldDrawShadows = shouldDrawShadows
                )
        } finally {
            attributes.recycle()
        }
    }

    private fun updateShadows(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        val isShadowsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        // A shadow is set only on a stroke whose polygon is not filled, and only on API 28 and
        // later. In every other case any earlier shadow layer is cleared, because paints are
        // reused between updates.
        if (!useFill && drawShadows and isShadowsSupported) {
            // Radius 35 with zero offset gives an even black halo around the stroke.
            paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            paint.clearShadowLayer()
        }
    }

    /**
     * Runs on the UI thread via post from the result handler. It first detaches all pooled views
     * so the next step can re-add one per current element, then configures each element in turn.
     * The visibility check skips the redraw while the view is hidden.
     */
    private fun updatePolygon() {
        viewsPool.forEach {
            if (indexOfChild(it) != -1) {
                removeView(it)
            }
        }

        if (viewsPool.size < barcodeElements.size) {
            // fills the pool up to at least one view per barcode element
            for (i in 0..barcodeElements.size - viewsPool.size) {
                val createView = createView()
                createView?.apply { viewsPool.add(this) }
            }
        }
        // If the factory returned null, getOrNull yields null and the element simply has no view.
        barcodeElements.forEachIndexed { index: Int, element: BarcodePolygonState ->
            viewsPool.getOrNull(index)?.let {
                addView(it, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                element.view = it
            }
        }
        barcodeElements.forEachIndexed { index: Int, element: BarcodePolygonState ->
            val polygonStyle = barcodeAppearanceDelegate?.getPolygonStyle(defaultPolygonStyle, element.barcodeItem) ?: defaultPolygonStyle
            element.polygonStyle = polygonStyle

            // Paints are configured only when drawPolygon is true; otherwise they keep earlier
            // settings, which onDraw ignores because it checks the same flag.
            if (polygonStyle.drawPolygon) {
                strokePaint(element.backgroundPaint, polygonStyle)
                strokeHighLightedPaint(element.strokePaint, polygonStyle)
                fillPaint(element.fillPaint, polygonStyle)
                highlightedFillPaint(element.cornerPaint, polygonStyle)
                // Accepted outlines get a shadow only without an accepted fill, and declined
                // outlines only without a declined fill.
                updateShadows(polygonStyle.shouldDrawShadows, element.backgroundPaint, polygonStyle.useFill)
                updateShadows(polygonStyle.shouldDrawShadows, element.strokePaint, polygonStyle.useFillDeclined)
            }
            updatePath(element)
            // A null delegate counts as not accepted.
            element.highlighted = barcodeAcceptanceDelegate?.shouldAccept(element.barcodeItem) == true
            barcodeItemViewBinder?.let {binder ->
                element.view?.let { view ->
                    binder.bindView(view, element.barcodeItem, element.highlighted)
                }
            }
        }
        if (visibility == View.VISIBLE) {
            postInvalidate()
        }
    }

    private fun createView() : View? {
        return barcodeItemViewFactory?.createView()
    }

    /**
     * Turns the flat x,y array from polygonToPoints into a closed path: [x0,y0,x1,y1,...] gives
     * moveTo(x0,y0), then lineTo for each later pair. It also collects the same corners as PointF,
     * inserting the first at the front after the loop, for the position handler. The array needs
     * at least one pair and an even length.
     */
    private fun updatePath(barcodeElement: BarcodePolygonState) {
        val path = barcodeElement.path
        val polygon = barcodeElement.unitSquarePoints
        path.rewind()
        path.moveTo(polygon[0], polygon[1])
        val pathOfPoints = ArrayList<PointF>()
        for (i in 2 until polygon.size step 2)  {
            pathOfPoints.add(PointF(polygon[i], polygon[i + 1]))
            path.lineTo(polygon[i], polygon[i + 1])
        }
        pathOfPoints.add(0, PointF(polygon[0], polygon[1]))
        path.close()
        val rect = RectF()
        path.computeBounds(rect, true)
        // Positioning is posted so it runs after the view has been measured; bounds centred at
        // (300, 200) and a 100×40 view give x 250 and y 180, and then the handler may move it.
        barcodeElement.view?.let { view ->
            view.post {
                view.x = rect.centerX() - (view.measuredWidth / 2)
                view.y = rect.centerY() - (view.measuredHeight / 2)
                barcodeItemViewPositionHandler?.adjustPosition(view, pathOfPoints, rect)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // update offsets for PolygonHelper
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * Accepted barcodes use fillPaint and backgroundPaint, others use cornerPaint and strokePaint;
     * in each case the fill is drawn first so the outline lies over it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barcodeElements.forEach { element ->
            val path = element.path
            if (element.polygonStyle.drawPolygon) {
                if (!element.highlighted) {
                    if (element.polygonStyle.useFillDeclined) {
                        canvas.drawPath(path, element.cornerPaint)
                    }
                    canvas.drawPath(path, element.strokePaint)
                } else {
                    if (element.polygonStyle.useFill) {
                        canvas.drawPath(path, element.fillPaint)
                    }
                    canvas.drawPath(path, element.backgroundPaint)
                }
            }
        }
    }

    /**
     * Handles each detection result. A frame with zero width or height leaves the current barcodes
     * untouched; a failed result empties the list, so the next draw shows no outlines. The lambda
     * always returns false.
     */
    val barcodesResultHandler: BarcodeCounterFrameHandler.ResultHandler =
        BarcodeCounterFrameHandler.ResultHandler { result, frame ->
            if (result is Result.Success) {
                orientation = frame.frameOrientation
                // A missing finder rectangle adds no offset to the points.
                finderRect = frame.finderRect ?: Rect(0, 0, 0, 0)
                frameWidth = frame.width
                frameHeight = frame.height
                if ((frameWidth != 0) and (frameHeight != 0)) {
                    val barcodes = result.data.barcodes
                    val newBarcodeElements = arrayListOf<BarcodePolygonState>()
                    // Snapshot of the default style, so every element of this result starts from
                    // the same one.
                    val defaultPolygonStyle = this.defaultPolygonStyle

                    barcodes.forEach { barcode ->
                        val barcodePolygonState = BarcodePolygonState(barcode, defaultPolygonStyle)
                        val polygon = barcode.extendedQuad
                        val normalizedPolygon = arrayListOf<PointF>()
                        polygon.forEach { point ->
                            val frame = RectF(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
                            val frameCoverage = RectF()
                            val matrix = Matrix().also {
                                it.setRotate(orientation.toFloat(), 0f, 0f)
                            }
                            matrix.mapRect(frameCoverage, frame)
                            val finderTop = finderRect.top
                            val finderLeft = finderRect.left
                            // Each quad corner is shifted by the finder's top-left corner before
                            // normalizing.
                            val x = point.x + finderLeft
                            val normalizedX =
                                PolygonHelper.imageToNormalizedCoordinates(x, frameCoverage.width())
                            val normalizedY = PolygonHelper.imageToNormalizedCoordinates(
                                point.y + finderTop,
                                frameCoverage.height()
                            )
                            normalizedPolygon.add(PointF(normalizedX, normalizedY))
                        }

                        // Converts the normalized corners into the flat array that updatePath
                        // reads, using the layout size last given by onSizeChanged.
                        polygonHelper.polygonToPoints(normalizedPolygon, barcodePolygonState.unitSquarePoints)
                        newBarcodeElements.add(barcodePolygonState)
                    }
                    barcodeElements = newBarcodeElements
                    // The list is swapped here, but its views, paints and paths are prepared later
                    // on the UI thread.
                    post { updatePolygon() }
                }
            } else {
                barcodeElements = listOf()
            }
            false
        }

    /**
     * Empties the list and detaches pooled views but keeps them in the pool for reuse;
     * postInvalidate requests the redraw that removes the outlines.
     */
    fun clearBarcodes() {
        barcodeElements = listOf()
        viewsPool.forEach {
            if (indexOfChild(it) != -1) {
                removeView(it)
            }
        }
        postInvalidate()
    }

    /**
     * Called after centring, with the polygon corners and bounds in this view's coordinates.
     */
    interface BarcodeItemViewPositionHandler {
        fun adjustPosition(view : View, path: List<PointF>, bounds : RectF)
    }

    /**
     * Asked for new views only when the pool holds fewer views than there are barcodes.
     */
    interface BarcodeItemViewFactory {
        fun createView(): View?
    }

    interface BarcodeItemViewBinder {
        fun bindView(view : View, barcodeItem : BarcodeItem, isBarcodeAccepted: Boolean)
    }

    /**
     * The result becomes element.highlighted and selects the accepted or declined paints.
     */
    interface BarcodeAcceptanceDelegate {
        fun shouldAccept(barcodeItem: BarcodeItem): Boolean
    }

    /**
     * The returned style is stored on the element and decides its paints, fills, shadows and
     * whether it is drawn at all.
     */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
    }

    /**
     * Declined fields style barcodes that the acceptance delegate does not accept; the plain
     * fields style accepted ones.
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
            val shouldDrawShadows: Boolean)

    companion object {
        /**
         * Fraction of the fill colour's own alpha kept for both fills.
         */
        private const val defaultFillPaintAlpha = 0.20
    }
}
