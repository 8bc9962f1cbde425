/*
 * Draws animated outlines and tappable labels over barcodes found in camera frames. Scanner
 * results arrive through barcodesResultHandler, which keeps each barcode for a short retention
 * window in mapBarcodeValues. It then posts the remaining list to the UI thread, where
 * updatePolygons maps each quad into normalized coordinates, reuses or creates a BarcodeElement
 * and binds a pooled label view. Each element owns one spring animation per coordinate, and these
 * move its points array toward the new corners. While the view is attached, a repeating animator
 * rebuilds every element's path from those points, repositions its label and invalidates; onDraw
 * then fills and strokes the paths. Styles come from XML attributes and can be overridden per
 * barcode by the appearance, highlight and string delegates.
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
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.getTextWithExtension
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BarcodePolygonsView : FrameLayout, BasePolygonView {

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * Elements currently drawn, in the order of the last posted barcode list. The list is replaced
     * wholesale on each update and read by onDraw, the frame animator, touch handling and label
     * clicks.
     */
    private var barcodeElements: List<BarcodeElement> = emptyList()

    private fun initView(context: Context, attrs: AttributeSet?) {
        // A FrameLayout skips onDraw by default. Clearing the flag lets onDraw paint the polygons,
        // and child label views are drawn on top of them.
        setWillNotDraw(false)
        if (attrs != null) {
           loadAttributes(context, attrs)
        }
    }

    /**
     * Label views are reused by position: the element at index i in an update gets viewsPool[i].
     * The pool only grows, and only when an index has no view yet.
     */
    private var viewsPool: MutableList<View> = mutableListOf()

    /**
     * When false, incoming scanner results are ignored entirely and the existing elements stay as
     * they are.
     */
    var processingEnabled: Boolean = true

    // Items with the same global index share one entry
    private var mapBarcodeValues: MutableMap<BarcodeItem, Long> =
        sortedMapOf<BarcodeItem, Long>(Comparator { first, second ->
            first.globalIndex.compareTo(second.globalIndex)
        })

    /**
     * Fallback styles used when no XML attributes are given; loadAttributes replaces both. The
     * polygon fallback has a zero corner radius and a 2 pixel stroke.
     */
    private var defaultPolygonStyle: BarcodePolygonStyle = BarcodePolygonStyle(
            true, true, true, 0.0f, 2.0f, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, true)
    private var defaultTextViewStyle: BarcodeTextViewStyle = BarcodeTextViewStyle(
        Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE,
        BarcodeOverlayTextFormat.CODE_AND_TYPE, true)

    /**
     * Sized to the view's bounds in onSizeChanged and used to write an element's polygon into its
     * float coordinate arrays.
     */
    private var polygonHelper = PolygonViewHelper()

    /**
     * Geometry of the most recent frame. These fields are written only inside the posted block of
     * barcodesResultHandler, so they change on the UI thread together with the barcode list that
     * uses them.
     */
    private var orientation: Int = 0
    private var finderRect = Rect()
    private var frameWidth = 0
    private var frameHeight = 0
    private var analyzerFrameMirrored = false

    private var cameraModule: CameraModule = CameraModule.BACK

    //region ValueAnimator
    // update the canvas with higher frequency
    private var frameAnimator: ValueAnimator? = null
    /**
     * Job from the latest updatePolygons that cancels the springs of elements no longer present;
     * it is cancelled on detach.
     */
    var cancelJob: Job? = null
    //endregion

    var polygonValueClickListener: PolygonValueClickListener? = null

    /**
     * The default passes the label text through unchanged. Replace it to rewrite what the built-in
     * binder shows for a given barcode.
     */
    var stringValueDelegate: BarcodeStringDelegate = object : BarcodeStringDelegate {
        override fun overrideString(string: String, barcodeItem: BarcodeItem): String = string
    }
    /**
     * The default returns the view-wide styles for every barcode. updatePolygon asks it again for
     * each element on every update.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate = object : BarcodeAppearanceDelegate {
        override fun getPolygonStyle(defaultStyle: BarcodePolygonStyle,
                                     barcodeItem: BarcodeItem): BarcodePolygonStyle = defaultStyle

        override fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle,
                                      barcodeItem: BarcodeItem): BarcodeTextViewStyle = defaultStyle
    }
    /**
     * When null, no element is highlighted.
     */
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        // The default label is a Button capped in width, ellipsized at the end, with a trailing
        // arrow tinted like the text. Its colors come from defaultTextViewStyle at creation time
        // and are overwritten by the binder on each update.
        override fun createView(): View = Button(context).apply {
            maxWidth = context.resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
            ellipsize = TextUtils.TruncateAt.END
            backgroundTintList = ColorStateList.valueOf(defaultTextViewStyle.textContainerColor)
            val drawable = AppCompatResources.getDrawable(context, R.drawable.gallero_arrow_forward_widget)
            drawable?.setTint(defaultTextViewStyle.textColor)
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            setTextColor(defaultTextViewStyle.textColor)
        }
    }
    /**
     * The built-in binder overrides bindViewLocal itself, so its empty bindView is never reached.
     * Only Button labels are styled; other view types are left as the factory created them.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        private fun formattedBarcodeName(barcodeItem: BarcodeItem): String =
            "${barcodeItem.format.name.replace("_", " ")}\n${barcodeItem.getTextWithExtension()}"


        override fun bindViewLocal(barcodeElement: BarcodeElement) {
            val view: View? = barcodeElement.view
            if (view == null) return
            val textStyle = barcodeElement.textStyle

            when (view) {
                is Button -> {
                    view.elevation = if (textStyle.shouldDrawShadows) 10f else 0f
                    view.visibility =
                        if (textStyle.textFormat == BarcodeOverlayTextFormat.NONE) View.GONE else View.VISIBLE
                    // CODE_AND_TYPE puts the format name on the first line and the code on the
                    // second, so it needs two lines. A format name such as EAN_13 is shown as "EAN
                    // 13". CODE needs one line, and NONE hides the view.
                    view.maxLines = if (textStyle.textFormat == BarcodeOverlayTextFormat.CODE) 1 else 2

                    view.text = when (textStyle.textFormat) {
                        BarcodeOverlayTextFormat.NONE -> ""
                        BarcodeOverlayTextFormat.CODE ->
                            stringValueDelegate.overrideString(
                                barcodeElement.barcodeItem.getTextWithExtension(), barcodeElement.barcodeItem)

                        BarcodeOverlayTextFormat.CODE_AND_TYPE ->
                            stringValueDelegate.overrideString(
                                formattedBarcodeName(barcodeElement.barcodeItem), barcodeElement.barcodeItem)
                    }
                    val textColor = if (barcodeElement.shouldHighlight) {
                        textStyle.textHighlightedColor
                    } else {
                        textStyle.textColor
                    }

                    // The trailing icon is tinted too, so it matches the text in both highlight
                    // states.
                    view.compoundDrawables?.forEach {
                        it?.setTint(textColor)
                    }

                    view.setTextColor(textColor)
                    view.backgroundTintList = ColorStateList.valueOf(
                            if (barcodeElement.shouldHighlight) {
                                textStyle.textContainerHighlightedColor
                            } else {
                                textStyle.textContainerColor
                            }
                        )
                    }
            }

        }

        override fun bindView(
            view: View, barcodeItem: BarcodeItem,
            style: BarcodeTextViewStyle, shouldHighlight: Boolean
        ) {
        }

    }
    /**
     * The default does nothing. updatePath already centers the view on the polygon's bounds before
     * calling this, so a replacement only needs to apply its own adjustment.
     */
    var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
            // keeps the view centered on the polygon
        }
    }

    /**
     * Job that runs updatePolygon for every element of the latest update; it is cancelled on
     * detach.
     */
    var appearanceJob: Job? = null

    /**
     * Updates the retention map where the result arrives, snapshots its keys, then hands the
     * geometry and the list over through post, so view fields and children change only on the UI
     * thread. Results that fail, arrive while processing is disabled, or come from a frame with
     * zero width or height change nothing.
     */
    val barcodesResultHandler: BarcodeScannerFrameHandler.ResultHandler =
        BarcodeScannerFrameHandler.ResultHandler { frameHandlerResult ->
            if (frameHandlerResult is FrameHandlerResult.Success && processingEnabled) {
                val frame = frameHandlerResult.frame
                val newFrameWidth = frame.width
                val newFrameHeight = frame.height
                val newOrientation = frame.frameOrientation
                // A missing finder rect becomes an empty rect, so quad coordinates are used
                // without an offset.
                val newFinderRect = frame.finderRect ?: Rect()
                val newCameraModule = frame.cameraModule
                val newAnalyzerFrameMirrored = frame.analyzerFrameMirrored
                if (newFrameWidth != 0 && newFrameHeight != 0) {
                    val barcodes: List<BarcodeItem> =
                        frameHandlerResult.value?.barcodes ?: emptyList()
                    processNewFrame(barcodes)
                    // The snapshot is in globalIndex order. It includes barcodes retained from
                    // earlier frames even if they are absent from this one.
                    val newBarcodes = mapBarcodeValues.keys.toList()
                    post {
                        this@BarcodePolygonsView.frameWidth = newFrameWidth
                        this@BarcodePolygonsView.frameHeight = newFrameHeight
                        this@BarcodePolygonsView.orientation = newOrientation
                        this@BarcodePolygonsView.finderRect = newFinderRect
                        this@BarcodePolygonsView.cameraModule = newCameraModule
                        this@BarcodePolygonsView.analyzerFrameMirrored = newAnalyzerFrameMirrored
                        updatePolygons(newOrientation, newBarcodes)
                    }
                }
            }

            false
        }

    /**
     * Two items count as the same barcode when their globalIndex matches, whatever their other
     * fields. This rule is used both for retention and for reusing elements across updates.
     */
    private fun compareBarcodeItems(key: BarcodeItem, item: BarcodeItem) : Boolean {
        return (key.globalIndex == item.globalIndex)
    }

    /**
     * Converts the quad from frame pixels into fractions of the rotated frame. The frame rect is
     * rotated about the origin by the orientation and its bounds are taken, so at 90 or 270
     * degrees width and height swap. The finder rect's left and top are added to each point before
     * dividing. Example: a 1920x1080 frame at 90 degrees gives a 1080 by 1920 rect, and with the
     * finder at (0,0) the corner (540, 960) becomes (0.5, 0.5).
     */
    private fun mapBarcodePolygonToPointsArray(
        bk: BarcodeItem, frameHeight: Int, frameWidth: Int,
        frameOrientation: Int, finderRect: RectF,
        cameraModule: CameraModule, analyzerFrameMirrored: Boolean
    ): List<PointF> {
        return bk
            .extendedQuad
            .mapIndexed { index, it ->
                val original = RectF(0.0f, 0.0f, frameWidth.toFloat(), frameHeight.toFloat())
                val rotated = RectF()
                val matrix = Matrix()
                matrix.setRotate(frameOrientation.toFloat(), 0.0f, 0.0f)
                matrix.mapRect(rotated, original)
                val topY = finderRect.top
                val leftX = finderRect.left
                val xnorm = (it.x.toFloat() + leftX) / rotated.width()
                val ynorm = (it.y.toFloat() + topY) / rotated.height()
                var pointF = PointF(xnorm, ynorm)
                // For the front camera, when the analyzer frame is not already mirrored, x is
                // reflected about 0.5 and y is unchanged, so 0.2 becomes 0.8.
                if (cameraModule === CameraModule.FRONT && !analyzerFrameMirrored) {
                    val mirrorMatrix = Matrix()
                    mirrorMatrix.setScale(-1f, 1f, 0.5f, 0.5f)
                    val pointsDst = FloatArray(2)
                    mirrorMatrix.mapPoints(pointsDst, floatArrayOf(pointF.x, pointF.y))
                    pointF = PointF(pointsDst[0], pointsDst[1])
                }
                pointF
            }
    }

    /**
     * The fill alpha is the style color's alpha times 0.2. An opaque color (alpha 255) fills at
     * alpha 51, so fills stay translucent beneath the stroke.
     */
    private infix fun Paint.highlightedFillPaint(polygonStyle: BarcodePolygonStyle) {
        color = Color.argb(
            (defaultFillPaintAlpha * Color.alpha(polygonStyle.fillHighlightedColor)).toInt(),
            Color.red(polygonStyle.fillHighlightedColor),
            Color.green(polygonStyle.fillHighlightedColor),
            Color.blue(polygonStyle.fillHighlightedColor)
        )
        pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        style = Paint.Style.FILL
    }

    private infix fun Paint.fillPaint(polygonStyle: BarcodePolygonStyle) {
        color = Color.argb(
            (defaultFillPaintAlpha * Color.alpha(polygonStyle.fillColor)).toInt(),
            Color.red(polygonStyle.fillColor),
            Color.green(polygonStyle.fillColor),
            Color.blue(polygonStyle.fillColor)
        )
        pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        style = Paint.Style.FILL
    }

    /**
     * Strokes use the same corner radius as the fills, so outline and fill round their corners
     * identically.
     */
    private infix fun Paint.strokeHighLightedPaint(polygonStyle: BarcodePolygonStyle) {
        color = polygonStyle.strokeHighlightedColor
        style = Paint.Style.STROKE
        strokeWidth = polygonStyle.strokeWidth
        isAntiAlias = true
        pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        strokeCap = Paint.Cap.SQUARE
    }

    private infix fun Paint.strokePaint(polygonStyle: BarcodePolygonStyle) {
        color = polygonStyle.strokeColor
        style = Paint.Style.STROKE
        strokeWidth = polygonStyle.strokeWidth
        isAntiAlias = true
        pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        strokeCap = Paint.Cap.SQUARE
    }

    /**
     * Reads the XML attributes once at construction and rebuilds both default styles. The typed
     * array is recycled in finally, even if a read throws. A fill color that resolves to 0 (fully
     * transparent) turns fill off for that state. A missing radius or stroke width falls back to
     * the base module's dimensions.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet) {

        val startAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.BarcodePolygonsView
        )
        try {
            val fillColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_polygonFillColor,
                Color.WHITE
            )
            val useFill = fillColor != 0
            val strokeColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_polygonStrokeColor,
                Color.WHITE
            )
            val radius = startAttrs.getDimension(
                R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius)
            )
            val fillHighlightedColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_polygonFillHighlightedColor,
                Color.BLACK
            )
            val useFillHighlighted = fillHighlightedColor != 0
            val strokeHighlightedColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
                Color.BLACK
            )

            val strokeWidth = startAttrs.getDimension(
                R.styleable.BarcodePolygonsView_polygonStrokeWidth,
                resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            )

            val textColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_textColor,
                Color.WHITE
            )
            val textHighlightedColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_textHighlightedColor,
                Color.BLACK
            )
            val textContainerColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_textContainerColor,
                Color.BLACK
            )
            val textContainerHighlightedColor = startAttrs.getColor(
                R.styleable.BarcodePolygonsView_textContainerHighlightedColor,
                Color.WHITE
            )

            val shouldDrawShadows = startAttrs.getBoolean(
                R.styleable.BarcodePolygonsView_drawShadow,
                false
            )

            // drawPolygon is always true here. The text format is fixed to code and type, and text
            // shadows stay on, whatever the attributes say; the drawShadow attribute only reaches
            // the polygon style.
            defaultPolygonStyle = BarcodePolygonStyle(
                    true, useFill, useFillHighlighted,
                radius, strokeWidth, strokeColor, strokeHighlightedColor,
                fillColor, fillHighlightedColor, shouldDrawShadows)

            defaultTextViewStyle = BarcodeTextViewStyle(
                textColor, textHighlightedColor, textContainerColor, textContainerHighlightedColor,
                BarcodeOverlayTextFormat.CODE_AND_TYPE, true)

        } finally {
            startAttrs.recycle()
        }
    }

    /**
     * Sets each barcode's expiry to now plus RETAIN_BARCODE_TIMEOUT_MS, then drops expired
     * entries. Matching entries are removed before re-inserting because a sorted map keeps the old
     * key object when an equal key is put. Removing first makes the newest BarcodeItem, with its
     * current quad, the key. Example: a barcode seen at t=1000 expires at 1700, so if it is
     * missing from frames until t=1701 it is dropped and keeps its last position until then.
     */
    private fun processNewFrame(
        barcodes: List<BarcodeItem>
    ) {
        val currentTime = System.currentTimeMillis()
        mapBarcodeValues.entries.removeAll { entry ->
            barcodes.any { compareBarcodeItems(entry.key, it) }
        }
        barcodes.forEach {
            mapBarcodeValues[it] = currentTime + RETAIN_BARCODE_TIMEOUT_MS
        }
        // The comparison is strict, so an entry expiring exactly now survives this frame.
        mapBarcodeValues.entries.removeAll { entry -> entry.value < currentTime }
    }

    /**
     * A shadow is applied only to outline-only polygons on API 26 or newer. Otherwise it is
     * cleared, so a reused paint loses any earlier shadow.
     */
    private fun updateShadows(
        drawShadows: Boolean,
        strokePaint: Paint,
        useFill: Boolean
    ) {
        if (!useFill && drawShadows && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }
    }

    private fun updatePolygons(
        frameOrientation: Int,
        newBarcodes: List<BarcodeItem>
    ) {

        // Reusing the element with the same globalIndex keeps its springs, paints and
        // shouldDrawPolygon, so it animates from its old corners. New barcodes get fresh elements
        // with the default styles.
        val newBarcodeElements = newBarcodes.map { barcodeItem ->
            val toUpdate = barcodeElements.firstOrNull {
                compareBarcodeItems(it.barcodeItem, barcodeItem)
            }
            val barcodeElement =
                toUpdate
                    ?: BarcodeElement(
                        barcodeItem, defaultPolygonStyle,
                        defaultTextViewStyle
                    )
            barcodeElement.polygon =
                mapBarcodePolygonToPointsArray(
                    barcodeItem, frameHeight, frameWidth,
                    frameOrientation, RectF(finderRect), cameraModule, analyzerFrameMirrored
                )
            barcodeElement.barcodeItem = barcodeItem
            barcodeElement
        }
        // The `in` check uses BarcodeElement's equals, which is not overridden and so compares
        // instances. Reused elements are therefore never counted as removed.
        val notStillPresent = barcodeElements.filter {
            it !in newBarcodeElements
        }
        // If the view tree has no lifecycle owner, neither this job nor the appearance job is
        // started, and no labels are added in this update.
        cancelJob = ViewTreeLifecycleOwner.get(this)
            ?.lifecycleScope
            ?.launch {
                notStillPresent.forEach { element ->
                    element.animators.forEach { it.cancel() }
                }
            }
        LoggerProvider.getLogger().d(TAG, "removeAllViews")
        // All labels are detached without a layout pass. updatePolygon then re-adds them in
        // element order, taking each from its pool index.
        removeViewsInLayout(0, this.childCount)
        // Assign appearance
        appearanceJob = ViewTreeLifecycleOwner.get(this)
            ?.lifecycleScope?.launch {
                newBarcodeElements.forEachIndexed { index, element ->
                    this@BarcodePolygonsView.updatePolygon(element, index)
                }
        }
        // The list is assigned right after the launch, so the frame animator and onDraw use it at
        // once.
        barcodeElements = newBarcodeElements


    }

    /**
     * The order matters. Styles and highlight must be set before binding and paint setup, and the
     * springs must exist before animateToPolygon gives them targets.
     */
    private suspend fun updatePolygon(barcodeElement: BarcodeElement, index: Int) {
        val newTextViewStyle =
            barcodeAppearanceDelegate.getTextViewStyle(
                defaultTextViewStyle, barcodeElement.barcodeItem)
        // If the delegate returns null, the element keeps its previous style.
        newTextViewStyle?.let {
            barcodeElement.textStyle = it
        }
        val newPolygonStyle =
            barcodeAppearanceDelegate.getPolygonStyle(
                defaultPolygonStyle, barcodeElement.barcodeItem)
        newPolygonStyle?.let {
            barcodeElement.polygonStyle = it
        }

        barcodeElement.shouldHighlight =
            barcodeHighlightDelegate?.shouldHighlight(barcodeElement.barcodeItem) ?: false

        // Index i takes the pooled view at i. When there is none (including index -1 from
        // onTouchEvent), a new factory view is appended to the pool. With no factory, the element
        // keeps whatever view reference it already had.
        val view = viewsPool.getOrNull(index)
            ?: createClickableView()?.also { viewsPool.add(it) }

        view?.let {
            this.addView(it, LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

            barcodeElement.view = it
        }
        if (barcodeElement.view != null) {
            barcodeItemViewBinder?.bindViewLocal(barcodeElement)
        }

        if (barcodeElement.polygonStyle.drawPolygon) {

            barcodeElement.strokePaint strokePaint barcodeElement.polygonStyle
            barcodeElement.strokeHighlightedPaint strokeHighLightedPaint barcodeElement.polygonStyle
            barcodeElement.fillPaint fillPaint barcodeElement.polygonStyle
            barcodeElement.fillHighlightedPaint highlightedFillPaint barcodeElement.polygonStyle

            val style: BarcodePolygonStyle = barcodeElement.polygonStyle
            updateShadows(
                style.shouldDrawShadows, barcodeElement.strokePaint, style.useFill
            )
            updateShadows(
                style.shouldDrawShadows,
                barcodeElement.strokeHighlightedPaint, style.useFillHighlighted
            )
        }
        // Springs are built once per element, one per coordinate, each writing points[index]
        // through CoordinateProperty. Later updates reuse them, so running animations are
        // retargeted instead of restarted.
        if (barcodeElement.animators.isEmpty()) {
            barcodeElement.animators = barcodeElement.animationPoints.asSequence()
                .mapIndexed { index, value ->
                    SpringAnimation(barcodeElement, CoordinateProperty(index), value)
                }
                .toList()
        }
        animateToPolygon(barcodeElement)
    }

    /**
     * The click handler looks up the element by its view at click time, because pooled views move
     * between barcodes across updates.
     */
    private fun createClickableView(): View? {
        return barcodeItemViewFactory?.createView()?.also {
            it.setOnClickListener { view ->
                val clickedBarcodeItem =
                    barcodeElements.firstOrNull { it.view == view }?.barcodeItem
                clickedBarcodeItem?.let { item ->
                    polygonValueClickListener?.onClick(item)
                }
            }
        }
    }

    /**
     * The first time an element is shown, its points jump straight to the target, so the springs
     * don't animate in from the default unit square. After that only the target array changes, and
     * the springs carry the points over.
     */
    private fun animateToPolygon(barcodeElement: BarcodeElement) {
        if (!barcodeElement.shouldDrawPolygon) {
            polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
        }
        barcodeElement.shouldDrawPolygon = true
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
        for (i in barcodeElement.animators.indices) {
            barcodeElement.animators[i].animateToFinalPosition(barcodeElement.animationPoints[i])
        }
    }

    /**
     * Called on every animator tick. It turns the points array into a closed path and a vertex
     * list; the first vertex is inserted at the front so the list follows the path order. It then
     * centers the label on the path's bounds inside a post, once the label has a measured size.
     * Example: bounds centered at (300, 200) and a 120x40 label put its top-left at (240, 180).
     */
    private fun updatePath(barcodeElement: BarcodeElement) {
        val path: Path = barcodeElement.path
        val points: FloatArray = barcodeElement.points
        path.rewind()
        path.moveTo(points[0], points[1])
        val pathPoints = mutableListOf<PointF>()
        for (point in 2 until points.size step 2) {
            pathPoints.add(PointF(points[point], points[point + 1]))
            path.lineTo(
                points[point],
                points[point + 1]
            )
        }

        pathPoints.add(0, PointF(points[0], points[1]))

        path.close()
        val bounds = RectF()
        path.computeBounds(bounds, true)

        barcodeElement.view?.apply {
            post {
                x = bounds.centerX() - (this.measuredWidth / 2)
                y = bounds.centerY() - (this.measuredHeight / 2)
                barcodeItemPositionHandler?.adjustPosition(this, pathPoints, bounds)
            }
        }
    }

    //region fields

    interface PolygonValueClickListener {
        /**
         * Invoked both by a label click and by a tap inside a polygon's bounds.
         */
        fun onClick(barcodeItem: BarcodeItem)
    }

    //endregion

    //region Delegates

    interface BarcodeHighlightDelegate {
        /**
         * Asked for every element on each update. Returning true switches the element to its
         * highlighted paints and label colors.
         */
        fun shouldHighlight(barcodeItem: BarcodeItem) : Boolean
    }

    interface BarcodeStringDelegate {
        fun overrideString(string: String, barcodeItem: BarcodeItem): String
    }

    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle,
                            barcodeItem: BarcodeItem): BarcodePolygonStyle
        fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle,
                             barcodeItem: BarcodeItem): BarcodeTextViewStyle
    }

    interface BarcodeItemViewBinder {
        /**
         * Skips elements without a view and otherwise forwards to bindView with the element's
         * current style and highlight flag.
         */
        fun bindViewLocal(barcodeElement: BarcodeElement) {
            val view = barcodeElement.view ?: return
            bindView(view, barcodeElement.barcodeItem, barcodeElement.textStyle,
                barcodeElement.shouldHighlight)
        }
        fun bindView(
            view: View, barcodeItem: BarcodeItem,
            style: BarcodeTextViewStyle, shouldHighlight : Boolean
        )
    }

    interface BarcodeItemViewFactory {
        fun createView(): View
    }

    interface BarcodeItemViewPositionHandler {
        /**
         * Receives the vertex list and bounds built in updatePath, after the view has been
         * centered on those bounds.
         */
        fun adjustPosition(view: View, path: List<PointF> , bounds : RectF)
    }

    //endregion

    companion object {
        const val TAG = "BarcodePolygonsView"
        /**
         * A barcode missing from frames stays drawn for up to this many milliseconds after it was
         * last seen.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
        /**
         * Multiplier applied to the style's fill alpha for both fill paints.
         */
        private const val defaultFillPaintAlpha = 0.2
    }

    // region BarcodeElement
    class BarcodeElement(
            var barcodeItem: BarcodeItem
            , var polygonStyle: BarcodePolygonStyle
            , var textStyle: BarcodeTextViewStyle) {

        override fun hashCode(): Int {
            // The hash comes from the barcode's text with extension and its format name, the same
            // string that toString returns.
            return (barcodeItem.getTextWithExtension() + "_" + barcodeItem.format.name).hashCode()
        }

        override fun toString(): String {
            return barcodeItem.getTextWithExtension() + "_" + barcodeItem.format.name
        }

        var shouldHighlight: Boolean = false
        /**
         * Set by animateToPolygon. While false, onDraw skips the element, and the first target is
         * applied instantly.
         */
        var shouldDrawPolygon = false
        var polygon: List<PointF> = emptyList()
        var path: Path = Path()
        var view: View? = null
        /**
         * Current animated coordinates as x,y pairs, starting at the unit square
         * (0,0),(1,0),(1,1),(0,1). The springs write them and updatePath reads them.
         */
        var points = floatArrayOf(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f)
        /**
         * Spring targets, filled by animateToPolygon on each update.
         */
        var animationPoints = floatArrayOf(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f)
        val fillPaint: Paint = Paint()
        val strokeHighlightedPaint: Paint = Paint()
        val fillHighlightedPaint: Paint = Paint()
        val strokePaint: Paint = Paint()
        /**
         * One spring per entry of animationPoints, created lazily in updatePolygon.
         */
        var animators: List<SpringAnimation> = emptyList()

    }

    //endregion

    //region helpers
    data class BarcodePolygonStyle(var drawPolygon : Boolean,
                                   val useFill: Boolean, val useFillHighlighted: Boolean,
                                   val cornerRadius: Float, val strokeWidth: Float,
                                   val strokeColor: Int, val strokeHighlightedColor: Int,
                                   val fillColor: Int, val fillHighlightedColor: Int,
                                   val shouldDrawShadows: Boolean
    )

    /**
     * Label colors for the normal and highlighted states, plus the text format that the built-in
     * binder switches on.
     */
    data class BarcodeTextViewStyle(
        val textColor: Int, val textHighlightedColor: Int,
        val textContainerColor: Int, val textContainerHighlightedColor: Int,
        val textFormat: BarcodeOverlayTextFormat, val shouldDrawShadows: Boolean
    )
    // endregion

    // region View

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        /**
         * A one-second, endlessly repeating animator used for its per-frame callbacks. On each
         * tick, while the view is visible, it rebuilds every element's path from its spring-driven
         * points and invalidates.
         */
        val fps = display.refreshRate.toInt()
        frameAnimator = ObjectAnimator.ofInt(fps).apply {
            duration = 1000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (visibility == VISIBLE) {
                    for (barcodeElement in barcodeElements) {
                        updatePath(barcodeElement)
                    }
                    invalidate()
                }
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LoggerProvider.getLogger().d(TAG, " onDetachedFromWindow")
        // Stops the ticking and cancels the pending jobs started by the last update.
        frameAnimator?.cancel()
        cancelJob?.cancel()
        appearanceJob?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Gives polygonHelper the view's full bounds for later polygon conversions.
        polygonHelper.setLayout(0, 0, w, h)

    }

    /**
     * On ACTION_DOWN, tests each path's bounding rectangle, not the polygon itself, and takes the
     * first match in list order. A hit notifies the listener, re-runs updatePolygon for that
     * element at its pool index, and returns true to consume the gesture. A miss returns false, so
     * the rest of that gesture is not delivered here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = it.x
                    val y = it.y
                    barcodeElements.firstOrNull { barcodeElement ->
                        RectF()
                            .also { rect -> barcodeElement.path.computeBounds(rect, true) }
                            .contains(x, y)
                    }?.let { clickedBarcode ->
                            polygonValueClickListener?.onClick(clickedBarcode.barcodeItem)
                            ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
                                removeView(clickedBarcode.view)
                                updatePolygon(
                                    clickedBarcode,
                                    viewsPool.indexOf(clickedBarcode.view))
                            }
                            return true
                    }
                    return false
                }
                else -> return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Highlighted elements use their highlighted fill and stroke. Fill is drawn before stroke so
     * the outline stays on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (barcodeElement in barcodeElements) {
            val path: Path = barcodeElement.path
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
     * Clears the elements and the retention map and detaches the label views; viewsPool and the
     * frame animator are kept.
     */
    fun resetPolygonState() {
        barcodeElements = emptyList()
        mapBarcodeValues = mutableMapOf()
        removeAllViews()
    }

    // endregion

    class CoordinateProperty(val index: Int) : FloatPropertyCompat<BarcodeElement>("coordinate$index") {
        /**
         * Lets each spring drive one entry of points; entries alternate between x and y.
         */
        override fun setValue(barcodeElement: BarcodeElement, value: Float) {
            barcodeElement.points[index] = value
        }

        override fun getValue(barcodeElement: BarcodeElement): Float {
            return barcodeElement.points[index]
        }
    }

}
