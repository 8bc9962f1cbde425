/*
 * Draws animated outlines and tappable labels over barcodes found in camera frames. Each preview
 * frame goes to frameHandler, which records the frame size, orientation and finder rectangle. Each
 * detection result goes to barcodesResultHandler, which merges it into a set of barcodes that
 * expires over time and posts updateBarcodes to the UI thread. updateBarcodes reuses or creates
 * one BarcodeElement per barcode, reattaches label views, applies styles and starts spring
 * animations on the corner coordinates. While the view is attached, an endless ValueAnimator
 * rebuilds every element's path on each tick and invalidates, so onDraw and the label positions
 * follow the springs. Results are ignored until a frame with nonzero size has been recorded.
 */
package io.gallero.sdk.barcode.ui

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
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.launch

/**
 * FrameLayout overlay whose children are the per-barcode label views; the polygons themselves are
 * painted in onDraw.
 */
@Suppress("TooManyFunctions")
class BarcodePolygonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), BasePolygonView {
    /**
     * Called with the barcode's item when its label view is clicked or a touch lands inside its
     * polygon's bounding box.
     */
    fun interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    /**
     * Render state for one barcode, kept across updates while a barcode with the same format and
     * text is still retained, so its springs continue from where they are.
     */
    class BarcodeElement(
        val barcodeItem: BarcodeItem,
        var polygonStyle: BarcodePolygonStyle,
        var textStyle: BarcodeTextViewStyle
    ) {
        /**
         * Set from barcodeHighlightDelegate each time the label is bound; it selects the
         * highlighted paints in onDraw and the highlighted colours in the default binder.
         */
        var shouldHighlight = false
        /**
         * Stays false until the first animatePolygon call; that first call copies the target
         * straight into points instead of springing from the unit square.
         */
        var shouldDrawPolygon = false
        /**
         * Corner points as fractions of the frame size, produced by normalizePoints.
         */
        var polygon: List<PointF> = emptyList()
        /**
         * Rebuilt from points on every animator tick and also used for touch hit-testing.
         */
        var path = Path()
        var view: View? = null
        /**
         * Current corner coordinates as flat x,y pairs, written by polygonHelper and by the
         * springs and read by updatePath; the start value is a unit square.
         */
        var points = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        /**
         * Target corner coordinates that the springs move toward; index i drives the spring at
         * index i.
         */
        var animationPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

        /**
         * The four paints are configured only when the element's polygonStyle has drawPolygon set.
         */
        val fillPaint = Paint()
        val strokeHighlightedPaint = Paint()
        val fillHighlightedPaint = Paint()
        val strokePaint = Paint()
        /**
         * One SpringAnimation per coordinate, created once in updateBarcodes and cancelled when
         * the element is dropped.
         */
        var animators = emptyList<SpringAnimation>()

        /**
         * Hash built from the extended text and the format name, the same string that toString
         * returns.
         */
        override fun hashCode(): Int {
            return ("${barcodeItem.textWithExtension}_${barcodeItem.barcodeFormat.name}").hashCode()
        }

        override fun toString(): String {
            return "${barcodeItem.textWithExtension}_${barcodeItem.barcodeFormat.name}"
        }
    }

    /**
     * Polygon appearance; a false drawPolygon skips both paint setup and drawing for that element.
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
        val shouldDrawShadows: Boolean
    )

    /**
     * Label appearance; textFormat decides in the default binder whether the label is hidden and
     * how many lines it shows.
     */
    data class BarcodeTextViewStyle(
        val textColor: Int,
        val textHighlightedColor: Int,
        val textContainerColor: Int,
        val textContainerHighlightedColor: Int,
        val textFormat: BarcodeOverlayTextFormat
    )

    /**
     * Returning true draws the barcode with the highlighted paints and label colours.
     */
    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    /**
     * Consulted on every update with the view-wide defaults; the returned styles are stored on the
     * element.
     */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle
        fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem): BarcodeTextViewStyle
    }

    /**
     * Builds a fresh label view when the pool has no view at that position yet.
     */
    interface BarcodeItemViewFactory {
        fun createView(): View
    }

    interface BarcodeItemViewBinder {
        /**
         * Forwards to bindView only when the element has a view attached.
         */
        fun bindViewLocal(barcodeElement: BarcodeElement) {
            barcodeElement.view?.let {
                bindView(it, barcodeElement.barcodeItem, barcodeElement.shouldHighlight)
            }
        }

        fun bindView(view: View, barcodeItem: BarcodeItem, shouldHighlight: Boolean)
    }

    /**
     * Runs after the label has been centred on the polygon's bounding box and receives the corner
     * points in path order.
     */
    interface BarcodeItemViewPositionHandler {
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /** Animatable property bound to one coordinate of [BarcodeElement.points]. */
    class CoordinateProperty(
        private val coordinateIndex: Int
    ) : FloatPropertyCompat<BarcodeElement>("coordinate$coordinateIndex") {
        /**
         * Spring updates land directly in points, so the next animator tick builds the path from
         * them.
         */
        override fun setValue(barcodeElement: BarcodeElement, value: Float) {
            barcodeElement.points[coordinateIndex] = value
        }

        override fun getValue(barcodeElement: BarcodeElement): Float {
            return barcodeElement.points[coordinateIndex]
        }
    }

    /**
     * Enabling or disabling only toggles frameHandler, which stops the frame geometry from being
     * refreshed.
     */
    var processingEnabled: Boolean
        get() = frameHandler.isEnabled
        set(value) {
            frameHandler.isEnabled = value
        }

    /**
     * Current elements, replaced at the end of updateBarcodes and read by drawing, touch handling,
     * clicks and the tick animator.
     */
    private var elements: List<BarcodeElement> = listOf()
    /**
     * Label view pool indexed by element position; entries are reused across updates and never
     * removed, so one view may show different barcodes over time.
     */
    private var barcodeViews: MutableList<View?> = mutableListOf()

    /**
     * Barcode to expiry time in ms. The comparator orders keys by format and then text, so items
     * with equal format and text share one key and the render order is sorted.
     */
    private var retainedBarcodes: MutableMap<BarcodeItem, Long> =
        sortedMapOf<BarcodeItem, Long>(Comparator { first, second ->
            compareValuesBy(first, second, { it.barcodeFormat }, { it.text })
        })
    /**
     * Default polygon style, replaced by readStyleAttributes when XML attributes are present.
     */
    private var polygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        useFill = true,
        useFillHighlighted = true,
        cornerRadius = 0f,
        strokeWidth = 2f,
        strokeColor = Color.WHITE,
        strokeHighlightedColor = Color.BLACK,
        fillColor = Color.WHITE,
        fillHighlightedColor = Color.BLACK,
        shouldDrawShadows = true
    )
    private var textStyle = BarcodeTextViewStyle(
        textColor = Color.WHITE,
        textHighlightedColor = Color.BLACK,
        textContainerColor = Color.BLACK,
        textContainerHighlightedColor = Color.WHITE,
        textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE
    )
    /**
     * Holds the rotation and view size used to turn normalized polygons into drawn coordinates.
     */
    private var polygonHelper = PolygonViewHelper()
    private var frameOrientation: Int = 0
    /**
     * Finder rectangle of the last frame; it is empty when the frame has none, which adds no
     * offset.
     */
    private var finderRect = Rect()
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    private var animator: ValueAnimator? = null

    var polygonValueClickListener: PolygonValueClickListener? = null
    /**
     * Default delegate returns the defaults unchanged.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate = object : BarcodeAppearanceDelegate {
        override fun getPolygonStyle(
            defaultStyle: BarcodePolygonStyle,
            barcodeItem: BarcodeItem
        ): BarcodePolygonStyle = defaultStyle

        override fun getTextViewStyle(
            defaultStyle: BarcodeTextViewStyle,
            barcodeItem: BarcodeItem
        ): BarcodeTextViewStyle = defaultStyle
    }
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

    /**
     * Default label is a width-limited, end-ellipsized Button with a tinted arrow. Its colours
     * come from the view-wide textStyle at creation time and are overwritten later by the binder.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View {
            return Button(context).also { button ->
                button.maxWidth = resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
                button.ellipsize = TextUtils.TruncateAt.END
                button.backgroundTintList = ColorStateList.valueOf(textStyle.textContainerColor)
                val drawable = AppCompatResources.getDrawable(button.context, R.drawable.gallero_arrow_forward_widget)
                drawable?.setTint(this@BarcodePolygonsView.textStyle.textColor)
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                button.setTextColor(this@BarcodePolygonsView.textStyle.textColor)
            }
        }
    }
    /**
     * Default binder acts only on TextView labels, a group that includes Button. NONE hides the
     * label, CODE shows one line and CODE_AND_TYPE shows two.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        override fun bindViewLocal(barcodeElement: BarcodeElement) {
            val view = barcodeElement.view
            val textStyle = barcodeElement.textStyle
            if (view is TextView) {
                view.visibility = if (textStyle.textFormat == BarcodeOverlayTextFormat.NONE) GONE else VISIBLE
                view.maxLines = if (textStyle.textFormat == BarcodeOverlayTextFormat.CODE) 1 else 2
                view.text = when (textStyle.textFormat) {
                    BarcodeOverlayTextFormat.NONE -> ""
                    BarcodeOverlayTextFormat.CODE -> barcodeElement.barcodeItem.textWithExtension
                    BarcodeOverlayTextFormat.CODE_AND_TYPE -> formatBarcodeText(barcodeElement.barcodeItem)
                }
                view.setTextColor(
                    if (barcodeElement.shouldHighlight) textStyle.textHighlightedColor else textStyle.textColor
                )
                view.backgroundTintList = ColorStateList.valueOf(
                    if (barcodeElement.shouldHighlight) textStyle.textContainerHighlightedColor else textStyle.textContainerColor
                )
            }
        }

        override fun bindView(view: View, barcodeItem: BarcodeItem, shouldHighlight: Boolean) {
        }

        // Puts the format name with underscores turned into spaces on the first line (EAN_13 gives
        // EAN 13) and the extended text on the second.
        private fun formatBarcodeText(barcodeItem: BarcodeItem): String {
            return "${barcodeItem.barcodeFormat.name.replace("_", " ")}\n" +
                    barcodeItem.textWithExtension.toString()
        }
    }
    /**
     * The default handler does nothing, so labels stay centred on their polygons.
     */
    var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
        }
    }

    /**
     * Only records the geometry of each preview frame for later normalization and returns false.
     */
    val frameHandler: FrameHandler = object : FrameHandler() {
        override fun handleFrame(
            previewFrame: FrameHandler.Frame
        ): Boolean {
            frameWidth = previewFrame.width
            frameHeight = previewFrame.height
            frameOrientation = previewFrame.frameOrientation
            finderRect = previewFrame.finderRect
                ?: Rect(0, 0, 0, 0)
            return false
        }
    }
    /**
     * Handles only successful results once a frame size is known. A null value counts as an empty
     * list, so retained barcodes still age out.
     */
    val barcodesResultHandler =
        BarcodeDetectorFrameHandler.ResultHandler {
            if (frameWidth != 0 && frameHeight != 0 && it is FrameHandlerResult.Success<BarcodeScanningResult?>) {
                // The rotation is set here as well as inside updateBarcodes.
                polygonHelper.setRotation(frameOrientation)
                val newBarcodes = it.value?.barcodeItems.orEmpty()
                updateRetainedBarcodes(newBarcodes)
                // Copies the keys before posting, so the UI thread gets a fixed list while later
                // results keep changing the map.
                val barcodesToRender = retainedBarcodes.keys.toList()
                post {
                    updateBarcodes(frameOrientation, barcodesToRender)
                }
            }

            false
        }

    init {
        init(context, attrs)
    }


    /**
     * Adds the finder offset to each result point and divides by the frame size. Example: a
     * 1000x800 frame, a finder at (100,50) and orientation 0 turn point (200,300) into (0.3,
     * 0.4375). At 180 the finder is first mirrored about the frame centre, so a finder of
     * (100,50,300,250) becomes (700,550,900,750) and the offset is (700,550).
     */
    private fun normalizePoints(barcode: BarcodeItem): List<PointF> {
        return barcode.resultPoints.map { point ->
            val matrix = Matrix()
            if (frameOrientation == 180) {
                matrix.setScale(-1f, -1f, frameWidth / 2f, frameHeight / 2f)
            }
            val finderRectFull = RectF().let {
                matrix.mapRect(it, RectF(finderRect))
                it
            }
            // For rotated frames (90/270) the finder offsets swap axes
            val isUpright = frameOrientation == 0 || frameOrientation == 180
            val offsetX = if (isUpright) finderRectFull.left else finderRectFull.top
            val offsetY = if (isUpright) finderRectFull.top else finderRectFull.left
            PointF(
                (point.x + offsetX) / frameWidth,
                (point.y + offsetY) / frameHeight
            )
        }
    }

    /**
     * setWillNotDraw(false) is needed because FrameLayout otherwise skips onDraw, and without it
     * no polygon would appear.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        setWillNotDraw(false)

        attrs?.let { readStyleAttributes(context, it) }
    }

    /**
     * Scales the alpha by fillAlphaScale and keeps the RGB values; opaque black gets alpha
     * 255*0.2=51.
     */
    private fun applyHighlightedFill(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val color = polygonStyle.fillHighlightedColor
        paint.color = Color.argb(
            ((color shr 24 and 0xff) * fillAlphaScale).toInt(),
            (color shr 16 and 0xff),
            (color shr 8 and 0xff),
            color and 0xff
        )
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Same alpha scaling as the highlighted fill, applied to fillColor.
     */
    private fun applyFill(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val color = polygonStyle.fillColor
        paint.color = Color.argb(
            ((color shr 24 and 0xff) * fillAlphaScale).toInt(),
            (color shr 16 and 0xff),
            (color shr 8 and 0xff),
            color and 0xff
        )
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * Anti-aliased stroke whose corners are rounded by cornerRadius through CornerPathEffect.
     */
    private fun applyHighlightedStroke(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeHighlightedColor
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

    /**
     * drawPolygon is always true here. A fill colour resolving to 0 (fully transparent) turns
     * useFill off, and the same holds for the highlighted fill. The text format is fixed to
     * CODE_AND_TYPE, and recycle runs in finally even if reading fails.
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
        try {
            polygonStyle = BarcodePolygonStyle(
                true,
                useFill = styledAttributes.getColor(R.styleable.BarcodePolygonsView_polygonFillColor, Color.WHITE) != 0,
                strokeColor = styledAttributes.getColor(R.styleable.BarcodePolygonsView_polygonStrokeColor, Color.WHITE),
                cornerRadius = styledAttributes.getDimension(
                    R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                    resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius)
                ),
                useFillHighlighted = styledAttributes.getColor(
                    R.styleable.BarcodePolygonsView_polygonFillHighlightedColor,
                    Color.BLACK
                ) != 0,
                strokeHighlightedColor = styledAttributes.getColor(
                    R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
                    Color.BLACK
                ),
                strokeWidth = styledAttributes.getDimension(
                    R.styleable.BarcodePolygonsView_polygonStrokeWidth,
                    resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
                ),
                fillColor = styledAttributes.getColor(R.styleable.BarcodePolygonsView_polygonFillColor, Color.WHITE),
                fillHighlightedColor = styledAttributes.getColor(
                    R.styleable.BarcodePolygonsView_polygonFillHighlightedColor,
                    Color.BLACK
                ),
                shouldDrawShadows = styledAttributes.getBoolean(R.styleable.BarcodePolygonsView_drawShadow, false)
            )
            textStyle = BarcodeTextViewStyle(
                textColor = styledAttributes.getColor(R.styleable.BarcodePolygonsView_textColor, Color.WHITE),
                textHighlightedColor = styledAttributes.getColor(
                    R.styleable.BarcodePolygonsView_textHighlightedColor,
                    Color.BLACK
                ),
                textContainerColor = styledAttributes.getColor(
                    R.styleable.BarcodePolygonsView_textContainerColor,
                    Color.BLACK
                ),
                textContainerHighlightedColor = styledAttributes.getColor(
                    R.styleable.BarcodePolygonsView_textContainerHighlightedColor,
                    Color.WHITE
                ),
                textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE
            )
        } finally {
            styledAttributes.recycle()
        }
    }

    /**
     * Matching entries are removed before the put, so the newest BarcodeItem object, with its
     * latest points, becomes the key. Example: a barcode seen at t=1000 expires at 1700; it is
     * kept at t=1600 and dropped at t=1701.
     */
    private fun updateRetainedBarcodes(newBarcodes: List<BarcodeItem>) {
        val currentTime = System.currentTimeMillis()

        retainedBarcodes.entries.removeAll { (retainedBarcode) ->
            newBarcodes.any { it.isSameBarcode(retainedBarcode) }
        }

        newBarcodes.forEach {
            retainedBarcodes[it] = currentTime + RETAIN_BARCODE_TIMEOUT_MS
        }

        retainedBarcodes.entries.removeAll { it.value < currentTime }
    }

    /**
     * Same identity test as the map comparator: equal format and equal text.
     */
    private fun BarcodeItem.isSameBarcode(item: BarcodeItem) =
        barcodeFormat == item.barcodeFormat && text == item.text

    /**
     * A shadow is set only on unfilled polygons with shadows on and API 26 or higher; otherwise it
     * is cleared, so a reused paint loses an earlier shadow.
     */
    private fun applyShadow(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
        if (!useFill && drawShadows && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        } else {
            paint.clearShadowLayer()
        }
    }

    /**
     * Runs on the UI thread through post and rebuilds the element list and label views for the
     * given barcodes.
     */
    @Suppress("LongMethod")
    private fun updateBarcodes(
        orientation: Int,
        newBarcodes: List<BarcodeItem>?
    ) {
        polygonHelper.setRotation(orientation)
        // An existing element is reused with fresh points so its springs keep their state; a new
        // one starts with the view-wide styles.
        val newElements = newBarcodes?.map { barcode ->
            elements.firstOrNull {
                it.barcodeItem.isSameBarcode(barcode)
            }?.apply {
                polygon = normalizePoints(barcode)
            } ?: BarcodeElement(
                barcodeItem = barcode,
                polygonStyle = polygonStyle,
                textStyle = textStyle
            ).apply {
                polygon = normalizePoints(barcode)
            }
        }.orEmpty()
        // contains uses the default equality, so an element is removed unless that same instance
        // was reused.
        val barcodesToRemove = mutableListOf<BarcodeElement>()

        elements.forEach {
            if (!newElements.contains(it)) {
                barcodesToRemove.add(it)
            }
        }
        // Detaches the label from each dropped element and cancels its springs; nothing happens
        // without a lifecycle owner.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            barcodesToRemove.forEach { barcodeElement ->
                barcodeElement.let {
                    it.view = null
                    it.animators.forEach { animator ->
                        animator.cancel()
                    }
                }
            }
        }

        // Every pooled view is removed and then re-added below, so the children match the current
        // elements.
        barcodeViews.forEach { view ->
            if (view != null && indexOfChild(view) != -1) {
                removeView(view)
            }
        }

        newElements.forEachIndexed { index, newElement ->
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                newElement.textStyle = barcodeAppearanceDelegate.getTextViewStyle(textStyle, newElement.barcodeItem)
                // Takes the pool view at the same position or creates and stores one; a null
                // factory yields no label.
                val view =
                    barcodeViews.getOrNull(index) ?: createItemView().also(barcodeViews::add)
                if (view != null) {
                    run {
                        val lp = LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        addView(view, lp)
                    }

                    newElement.view = view
                }
                run {
                    barcodeItemViewBinder?.let { binder ->
                        newElement.view?.let {
                            // Highlight is recomputed on each update, and a missing delegate means
                            // not highlighted.
                            newElement.shouldHighlight =
                                barcodeHighlightDelegate?.shouldHighlight(newElement.barcodeItem) == true
                            binder.bindViewLocal(newElement)
                        }
                    }
                }
            }

            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // The delegate's style replaces the element's previous one each update, and the
                // paints follow it.
                newElement.polygonStyle = barcodeAppearanceDelegate.getPolygonStyle(polygonStyle, newElement.barcodeItem)

                if (newElement.polygonStyle.drawPolygon) {
                    applyStroke(newElement.strokePaint, newElement.polygonStyle)
                    applyHighlightedStroke(newElement.strokeHighlightedPaint, newElement.polygonStyle)
                    applyFill(newElement.fillPaint, newElement.polygonStyle)
                    applyHighlightedFill(newElement.fillHighlightedPaint, newElement.polygonStyle)
                    applyShadow(
                        newElement.polygonStyle.shouldDrawShadows, newElement.strokePaint,
                        newElement.polygonStyle.useFill
                    )
                    applyShadow(
                        newElement.polygonStyle.shouldDrawShadows,
                        newElement.strokeHighlightedPaint,
                        newElement.polygonStyle.useFillHighlighted
                    )
                }
                // Springs are created once per element, each starting from the current value at
                // its index.
                if (newElement.animators.isEmpty()) {
                    newElement.animators = newElement.animationPoints
                        .asSequence()
                        .mapIndexed { coordinateIndex, value ->
                            SpringAnimation(newElement, CoordinateProperty(coordinateIndex), value)
                        }.toList()
                }
                animatePolygon(newElement)
            }
        }
        // Assigned right away, while the coroutines launched above may apply styles and views
        // afterwards.
        elements = newElements
    }

    /**
     * At click time the element is looked up by view instance, because pooled views move between
     * barcodes.
     */
    private fun createItemView(): View? {
        return barcodeItemViewFactory?.createView()?.apply {
            setOnClickListener {
                elements.find { it.view == this }?.let {
                    polygonValueClickListener?.onClick(it.barcodeItem)
                }
            }
        }
    }

    /**
     * On the first call points snap to the target so a new polygon appears in place; later calls
     * only retarget the springs.
     */
    private fun animatePolygon(barcodeElement: BarcodeElement) {
        if (!barcodeElement.shouldDrawPolygon) {
            polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
        }
        barcodeElement.shouldDrawPolygon = true
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
        barcodeElement.animators.forEachIndexed { index, animation ->
            animation.animateToFinalPosition(barcodeElement.animationPoints[index])
        }
    }

    /**
     * Builds a closed path from the x,y pairs and centres the label on the path's bounding box.
     */
    private fun updatePath(barcodeElement: BarcodeElement) {
        val path = barcodeElement.path
        val points = barcodeElement.points

        path.rewind()
        path.moveTo(points[0], points[1])
        val pointFs = mutableListOf<PointF>()
        (2 until points.size step 2).forEach { index ->
            pointFs.add(PointF(points[index], points[index + 1]))
            path.lineTo(points[index], points[index + 1])
        }
        // Placing the first corner at the front gives the handler the corners in the same order as
        // points.
        pointFs.add(0, PointF(points[0], points[1]))

        path.close()

        val boundsF = RectF()
        path.computeBounds(boundsF, true)

        barcodeElement.view?.let {
            // Posted so the label's measured size is available. Example: bounds centred at
            // (300,200) and a 120x40 label place it at (240,180).
            it.post {
                it.x = boundsF.centerX() - it.measuredWidth / 2
                it.y = boundsF.centerY() - it.measuredHeight / 2
                barcodeItemPositionHandler?.adjustPosition(it, pointFs, boundsF)
            }
        }
    }

    /**
     * The animated int value is never read; the infinite one-second loop only acts as a per-frame
     * tick that rebuilds paths and redraws while the view is visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator = ValueAnimator.ofInt(display.refreshRate.toInt()).apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (visibility == VISIBLE) {
                    elements.forEach { element ->
                        updatePath(element)
                    }
                    invalidate()
                }
            }
            start()
        }
    }

    /**
     * Stops the ticks; the next attach creates a new animator.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    /**
     * The helper maps normalized polygons onto the current view size, so the size must be set
     * before any polygon is drawn.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        polygonHelper.setLayout(0, 0, w, h)
    }

    /**
     * On ACTION_DOWN the first element whose path bounding box contains the touch wins, tested
     * against the box and not the polygon. Returning false when nothing is hit leaves the rest of
     * that gesture to other views.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            val touchedPolygon = elements.find { element ->
                val boundsF = RectF()
                element.path.computeBounds(boundsF, true)
                boundsF.contains(x, y)
            }
            if (touchedPolygon != null) {
                polygonValueClickListener?.onClick(touchedPolygon.barcodeItem)
                return true
            }
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * Fill is drawn under the stroke, and only after the element's first animatePolygon call.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        elements.forEach { element ->
            val path = element.path
            if (element.polygonStyle.drawPolygon && element.shouldDrawPolygon) {
                if (element.shouldHighlight) {
                    if (element.polygonStyle.useFillHighlighted) {
                        canvas.drawPath(path, element.fillHighlightedPaint)
                    }
                    canvas.drawPath(path, element.strokeHighlightedPaint)
                } else {
                    if (element.polygonStyle.useFill) {
                        canvas.drawPath(path, element.fillPaint)
                    }
                    canvas.drawPath(path, element.strokePaint)
                }
            }
        }
    }

    companion object {

        /**
         * A barcode keeps its polygon for this long after its last detection, so a few missed
         * frames don't make it flicker.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
        /**
         * Factor applied to the fill colours' alpha; 0.2 keeps a fifth of the opacity.
         */
        const val fillAlphaScale = 0.2
    }
}
