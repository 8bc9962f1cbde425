/*
 * Shows an image with an editable four-corner polygon drawn over it and lets the user drag corners
 * or whole edges. The polygon is kept in two forms: _polygon holds image-space points, while
 * corners holds pixel positions inside the fitted image area; PolygonHelper converts between them,
 * and the public polygon property syncs them. Edges share the very PointF objects held in corners,
 * so moving a corner also moves both edges that touch it. Each drag step updates the points,
 * reorders corners by angle so the outline never crosses itself, and redraws. Rotation also
 * rescales the view so the image still fits.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.bundle.R
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonHelper
import io.gallero.sdk.utils.ViewUtils
import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.ceil

/**
 * A View which displays an image background and allows us to interact with the
 * Polygon on top of the image i.e. move the corners and edges of the polygon.
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Cleared in onDetachedFromWindow and called only when an animated rotation ends.
     */
    private var editPolygonAnimationEndListener: EditPolygonAnimationEndListener? = null
    private var editPolygonDragListener: EditPolygonDragListener? = null
    private var editPolygonDragStateListener: EditPolygonDragStateListener? = null

    /**
     * Largest distance from the finger, in pixels, at which a dragged edge snaps onto a detected
     * line.
     */
    private var magneticLineTreshold: Float = 0f
    private var cornerDrawable: Drawable? = null
    private var edgeDrawable: Drawable? = null
    private val paint: Paint
    private val paintOnLine: Paint
    private val handlePaint: Paint
    private val polygonHelper: PolygonHelper
    var isPointsDraggable = true
    private val horizontalLines2D = mutableListOf<Line2D>()
    private val verticalLines2D = mutableListOf<Line2D>()
    private val horizontalLines = mutableListOf<PolygonHelper.Line>()
    private val verticalLines = mutableListOf<PolygonHelper.Line>()
    private val finger = PointF()
    private var _polygon: List<PointF> = emptyList()
    /**
     * Always holds exactly CORNERS_COUNT points, in pixels relative to the image area, which is
     * the view shrunk by offsetX and offsetY on each side. Points are moved with set(), never
     * replaced, because edges point at the same objects.
     */
    private val corners: MutableList<PointF>
    private val edges: MutableList<PolygonHelper.Edge>
    /**
     * Half of the empty space left beside the fitted image; dispatchDraw translates by it, and
     * touch points are shifted by it.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    private var cornerBitmap: Bitmap? = null
    private var edgeBitmap: Bitmap? = null
    private var handleSize: Int = 0
    private var selectedCorner: PointF? = null
    private var selectedEdge: PolygonHelper.Edge? = null
    /**
     * Positions of the dragged edge's endpoints before the current move step, kept so
     * restoreSelectedEdge can roll back a failed step.
     */
    private val tmpPointA = PointF()
    private val tmpPointB = PointF()
    /**
     * Mean of the corners, written by calculateMedian and read by the pointsQueue comparator, so
     * it must be set before corners are added to the queue.
     */
    private var medianX: Float = 0.toFloat()
    private var medianY: Float = 0.toFloat()
    /**
     * Orders points by atan2 angle around the mean, from -π to π. With y pointing down on screen,
     * a growing angle runs clockwise, so polling the queue yields the corners in clockwise order.
     */
    private val pointsQueue = PriorityQueue<PointF>(CORNERS_COUNT, object : Comparator<PointF> {
        override fun compare(lhs: PointF, rhs: PointF): Int {
            return compareByAngle(lhs, rhs)
        }

        private fun compareByAngle(lhs: PointF, rhs: PointF): Int {
            return java.lang.Double.compare(
                atan2((lhs.y - medianY).toDouble(), (lhs.x - medianX).toDouble()),
                atan2((rhs.y - medianY).toDouble(), (rhs.x - medianX).toDouble())
            )
        }
    })
    private var magnifierView: MagnifierView? = null
    private val imageMatrix = FloatArray(9)
    private val touchRect = RectF()
    private var polygonStrokeWidth = 0f
    /**
     * Starting at -1 makes the first check in dispatchDraw always count as a size change.
     */
    private var lastKnownImageWidth = -1
    private var lastKnownImageHeight = -1
    /**
     * View scale to use when the view is turned 90 or 270 degrees; onImageSizeUpdated stores it
     * relative to scalePortrait.
     */
    private var scaleLandscape = 1f
    private var scalePortrait = 1f

    /**
     * Becomes true when every point of the full polygon from the utility PolygonHelper has a
     * polygon point within FULL_POLYGON_THRESHOLD on both axes.
     */
    var fullPolygonSelected: Boolean = false

    /**
     * Polygon corners coordinates with respect to the original image size.
     */
    var polygon: List<PointF>
        get() {
            // The call's result is not used: it is handed corners and _polygon, and afterwards
            // _polygon is returned. It is skipped until a polygon has been set.
            if (corners.isNotEmpty() && _polygon.isNotEmpty()) {
                polygonHelper.getPolygonFromDrawingPolygon(corners, _polygon)
            }
            return _polygon
        }
        set(polygon) {
            // Queued with post, so it runs later on the main thread with whatever image size
            // polygonHelper holds at that time. An empty list is ignored and keeps the previous
            // polygon.
            post {
                if (!polygon.isEmpty()) {
                    // Copies the points, so later changes the caller makes to its own list do not
                    // reach this view.
                    this._polygon = polygon.map { point -> PointF(point.x, point.y) }
                    if (!corners.isEmpty()) {
                        polygonHelper.getDrawingPolygon(polygon, corners)
                    }

                    checkPolygonSelection()
                    invalidate()
                }
            }
        }

    /**
     * Outside the layout editor the view fails at construction unless the SDK has been initialized
     * first.
     */
    init {
        if (isInEditMode.not() && !GalleroSDKInitializer.isInitialized()) {
            throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.")
        }

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0)
        val edgeColor: Int
        val anchorPointsColor: Int?
        val edgeColorOnLine: Int

        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            edgeColor = attributes.getColor(R.styleable.EditPolygonImageView_edgeColor, 0)
            // When no anchor colour is given, the handle bitmaps are drawn in their own colours;
            // otherwise MULTIPLY tints them.
            anchorPointsColor = if (attributes.hasValue(R.styleable.EditPolygonImageView_anchorPointColor)) {
                attributes.getColor(R.styleable.EditPolygonImageView_anchorPointColor, 0)
            } else {
                null
            }
            // If no colour is set for edges lying on a detected line, they use the normal edge
            // colour.
            edgeColorOnLine =
                attributes.getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgeColor)
            cornerDrawable = attributes.getDrawable(R.styleable.EditPolygonImageView_cornerImageSrc)
            edgeDrawable = attributes.getDrawable(R.styleable.EditPolygonImageView_edgeImageSrc)

            magneticLineTreshold = attributes.getDimension(
                R.styleable.EditPolygonImageView_magneticLineTreshold,
                resources.getDimension(R.dimen.magnetic_line_treshold)
            )

            polygonStrokeWidth = attributes.getDimension(
                R.styleable.EditPolygonImageView_editPolygonStrokeWidth,
                resources.getDimension(R.dimen.polygon_stroke_width)
            )

            handleSize = attributes.getDimensionPixelSize(
                R.styleable.EditPolygonImageView_editPolygonHandleSize,
                resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size)
            )
        } finally {
            attributes.recycle()
        }

        paint = Paint().apply {
            color = edgeColor
            style = Paint.Style.STROKE
            strokeWidth = polygonStrokeWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        paintOnLine = Paint().apply {
            color = edgeColorOnLine
            style = Paint.Style.STROKE
            strokeWidth = polygonStrokeWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
        }

        handlePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            anchorPointsColor?.let {
                colorFilter =
                    PorterDuffColorFilter(it, PorterDuff.Mode.MULTIPLY)
            }
        }

        // helper for polygon operations
        polygonHelper = PolygonHelper()

        // Placeholder points that are filled once a polygon and an image size are known.
        corners = ArrayList()
        for (i in 0 until CORNERS_COUNT) {
            corners.add(PointF())
        }

        // Edge i runs from corners[i] to corners[i+1]. Its far points are the other two corners,
        // so for i = 0: A = c0, B = c1, FarA = c3, FarB = c2. lineA (A–FarA) and lineB (B–FarB)
        // are then the neighbouring edges.
        edges = ArrayList()
        for (i in corners.indices) {
            val edge = PolygonHelper.Edge()
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + 3) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + 2) % CORNERS_COUNT]
            edges.add(edge)
        }
    }

    /**
     * Rotates the view
     *
     * @param targetDegree   In degree
     * @param animated       animate rotation
     */
    private fun rotateInternalTo(targetDegree: Float, animated: Boolean = true) {
        // Kotlin % keeps the sign, so 450 becomes 90 and -90 stays -90. The scale is found for the
        // final angle, because rotation + (rotateBy - rotation) equals rotateBy.
        val rotateBy = targetDegree % FULL_CIRCLE
        val scaleFactor = getRotationScale(rotation, rotateBy - rotation)

        if (animated) {
            // This keeps a clockwise turn from spinning the long way. For example, from 270 toward
            // 360, rotateBy is 0, so rotation is set to -90 first and the animation turns +90.
            // That assignment goes through the overridden setRotation, so it takes the
            // non-animated path.
            if (rotateBy < rotation && targetDegree > rotation) {
                rotation -= FULL_CIRCLE
            }

            animate()
                .rotation(rotateBy)
                .scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .setListener(object : ViewUtils.DefaultAnimationListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Uses the rotation reached by the animation, not rotateBy.
                        magnifierView?.setImageRotation(rotation)
                        editPolygonAnimationEndListener?.onAnimationEnded()
                        invalidate()
                    }
                })
                .start()
        } else {
            magnifierView?.setImageRotation(rotateBy)

            scaleX = scaleFactor
            scaleY = scaleFactor
            invalidate()

            // Calls super directly, because assigning rotation here would re-enter the overridden
            // setRotation and recurse.
            super.setRotation(rotateBy)
        }
    }

    private fun getRotationScale(currentRotation: Float, rotateBy: Float): Float {
        // Divides the normalized angle by 90 and checks whether the result is even. For example,
        // 180 / 90 = 2 gives scalePortrait, while 90 / 90 = 1 or 270 / 90 = 3 gives
        // scaleLandscape.
        return if (((currentRotation + rotateBy) % FULL_CIRCLE).absoluteValue / (FULL_CIRCLE / 4) % 2 == 0f) scalePortrait else scaleLandscape
    }

    private fun checkWhetherImageSizeUpdated() {
        val drawable = drawable ?: return

        // Compares against the last intrinsic size, so the layout work only runs when the drawable
        // changes size.
        if (drawable.intrinsicWidth != lastKnownImageWidth || drawable.intrinsicHeight != lastKnownImageHeight) {
            lastKnownImageWidth = drawable.intrinsicWidth
            lastKnownImageHeight = drawable.intrinsicHeight
            onImageSizeUpdated()
        }
    }

    private fun drawHandle(canvas: Canvas, point: PointF, handle: Bitmap?, degrees: Float) {
        handle?.let {
            canvas.save()
            if (degrees != 0f) {
                // don't handle rotation of polygon corners
                canvas.rotate(degrees, point.x, point.y)
            }

            // Undoes the view scale applied for the current rotation, so handles keep the same
            // on-screen size when the view is turned.
            val scaleFactor = 1 / getRotationScale(rotation, 0f)
            canvas.scale(scaleFactor, scaleFactor, point.x, point.y)
            // shr 1 halves the bitmap size, which centers the bitmap on the point.
            canvas.drawBitmap(
                handle,
                point.x - (handle.width shr 1),
                point.y - (handle.height shr 1),
                handlePaint
            )
            canvas.restore()
        }
    }

    /**
     * Keep point inside of image.
     *
     * @param point point to validate. Will be changed if necessary.
     */
    private fun keepInsideView(point: PointF) {
        // Limits are the size of the image area. For example, a width of 1080 with offsetX 40
        // clamps x to 0..1000.
        val x = point.x.coerceIn(0f, width - 2 * offsetX)
        val y = point.y.coerceIn(0f, height - 2 * offsetY)
        point.set(x, y)
    }

    /**
     * Whether full image corners are selected
     */
    private fun checkPolygonSelection() {
        // Reads the polygon property, which first syncs _polygon from the current corners.
        val isPolygonSelected = io.gallero.sdk.util.PolygonHelper.getFullPolygon().all { p1 ->
            this.polygon.any { p2 ->
                abs(p1.x - p2.x) < FULL_POLYGON_THRESHOLD && abs(p1.y - p2.y) < FULL_POLYGON_THRESHOLD
            }
        }
        // The listener is told only when the state flips, not on every check.
        if (fullPolygonSelected != isPolygonSelected) {
            editPolygonDragListener?.onPolygonSelectedStateChanged(isPolygonSelected)
            fullPolygonSelected = isPolygonSelected
        }
    }

    private fun restoreSelectedEdge() {
        selectedEdge?.let { edge ->
            edge.pointA.set(tmpPointA)
            edge.pointB.set(tmpPointB)
            edge.edgeLine.calculateLine(edge.pointA, edge.pointB)
        }
    }

    private fun ensureNoPolygonIntersection() {
        calculateMedian()

        // Edges are rebound only when the angular sort moved at least one corner.
        if (ensureCornersOrder()) {
            ensureEdgesOrder()
        }
    }

    private fun ensureCornersOrder(): Boolean {
        var orderChanged = false
        // Exactly CORNERS_COUNT points go in and the same number come out, so the shared queue is
        // empty again after each call.
        pointsQueue.addAll(corners)
        for (i in 0 until CORNERS_COUNT) {
            val point = pointsQueue.remove()
            // Compares the point taken from the queue with the one already in that position.
            if (point != corners[i]) {
                orderChanged = true
            }
            // Only the list positions change; the PointF objects stay the same, so any references
            // to them remain valid.
            corners[i] = point
        }
        return orderChanged
    }

    /**
     * Computes the arithmetic mean of the four corners; it is the centre used for the angular
     * sort.
     */
    private fun calculateMedian() {
        medianX = 0f
        medianY = 0f
        for (i in 0 until CORNERS_COUNT) {
            val corner = corners[i]
            medianX += corner.x
            medianY += corner.y
        }
        medianX /= CORNERS_COUNT.toFloat()
        medianY /= CORNERS_COUNT.toFloat()
    }

    /**
     * Repeats the wiring from init on the reordered corners. (i + CORNERS_COUNT - 1) gives the
     * previous corner without a negative index, so for i = 0 it is 3, and (i + CORNERS_COUNT - 2)
     * gives 2.
     */
    private fun ensureEdgesOrder() {
        for (i in 0 until CORNERS_COUNT) {
            val edge = edges[i]
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + CORNERS_COUNT - 1) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + CORNERS_COUNT - 2) % CORNERS_COUNT]
        }
    }

    /**
     * Called from onMeasure and from dispatchDraw when the drawable size changes. It works out the
     * fit scales, the centering offsets and the pixel size of the image area, then rebuilds
     * corners from _polygon.
     */
    private fun onImageSizeUpdated() {
        if (drawable == null) {
            return
        }

        offsetX = 0f
        offsetY = 0f

        getImageMatrix().getValues(imageMatrix)
        val img = drawable
        val imgWidth = img.intrinsicWidth.toFloat()
        val imgHeight = img.intrinsicHeight.toFloat()
        // Multiplying by the current scaleX and scaleY makes the fit account for the scale already
        // applied to the view.
        val imageRect = RectF(0f, 0f, imgWidth * scaleX, imgHeight * scaleY)

        scalePortrait = ViewUtils.fitRectToView(this, 0f, imageRect) * scaleX
        scaleLandscape = ViewUtils.fitRectToView(this, 90f, imageRect) * scaleY

        // Calculate the offset of the image within the view.  This value is needed
        // to calculate corners coordinates of the image.
        if (imgWidth * scalePortrait < width) {
            // Centers the scaled image. For example, a view width of 1080 and an image 1000 px
            // wide at scalePortrait 0.9 gives 900 px, so offsetX = (1080 - 900) >> 1 = 90.
            offsetX = ((width - (imgWidth * scalePortrait).toInt()) shr 1).toFloat()
        }
        if (imgHeight * scalePortrait < height) {
            offsetY = ((height - (imgHeight * scalePortrait).toInt()) shr 1).toFloat()
        }

        // ceil keeps any fractional pixel of the scaled image inside the area polygonHelper maps
        // to.
        polygonHelper.setImageSize(
            ceil(imgWidth.toDouble() * scalePortrait).toInt(),
            ceil(imgHeight.toDouble() * scalePortrait).toInt()
        )

        // From here on the scales are relative, so portrait is 1 and landscape is the ratio the
        // view must be scaled by when turned a quarter.
        scaleLandscape /= scalePortrait
        scalePortrait = 1f

        // If the view already sits at 90 or 270 degrees, the new landscape scale is applied at
        // once.
        if ((rotation / (FULL_CIRCLE / 4) % 2).absoluteValue == 1f) {
            scaleX = scaleLandscape
            scaleY = scaleLandscape
        }

        if (_polygon.isNotEmpty()) {
            polygonHelper.getDrawingPolygon(_polygon, corners)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Handle bitmaps are built when the view is attached and recycled in onDetachedFromWindow.
        cornerDrawable?.let {
            cornerBitmap = BitmapUtils.drawableToBitmap(it)
        }
        edgeDrawable?.let {
            edgeBitmap = BitmapUtils.drawableToBitmap(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cornerBitmap?.recycle()
        edgeBitmap?.recycle()
        editPolygonAnimationEndListener = null
        editPolygonDragListener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measuring can change the view size, so offsets and scales are recomputed.
        onImageSizeUpdated()
    }

    override fun setRotation(rotation: Float) {
        // Routes normal rotation calls through the non-animated path, so the scale and magnifier
        // rotation stay in step.
        rotateInternalTo(rotation, false)
    }

    /**
     * Animates rotation to given angle
     *
     * @param rotation in degree
     */
    fun setRotationAnimated(rotation: Float) {
        rotateInternalTo(rotation, true)
    }

    fun setLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        // Queued with post, like the polygon setter. The input points are copied first.
        post {
            val horizontals = ArrayList<Line2D>(horizontalLines.size)
            run {
                for (line in horizontalLines) {
                    val (start, end) = line
                    horizontals.add(Line2D(PointF(start.x, start.y), PointF(end.x, end.y)))
                }
            }
            // The scaled copies are the lines an edge snaps to. The unscaled copies become
            // PolygonHelper.Line objects used only to measure distance, and the two lists share
            // indices.
            val scaledHorizontals = this.horizontalLines2D.also {
                it.clear()
            }
            scaledHorizontals.addAll(polygonHelper.scaleLines(horizontals))
            this.horizontalLines.clear()
            for (line in horizontals) {
                val (start, end) = line
                val polygonLine = PolygonHelper.Line()
                polygonLine.calculateLine(start, end)
                this.horizontalLines.add(polygonLine)
            }

            val verticals = ArrayList<Line2D>(verticalLines.size)
            run {
                for (line in verticalLines) {
                    val (start, end) = line
                    verticals.add(Line2D(PointF(start.x, start.y), PointF(end.x, end.y)))
                }
            }
            val scaledVerticals = this.verticalLines2D.also {
                it.clear()
            }
            scaledVerticals.addAll(polygonHelper.scaleLines(verticals))
            this.verticalLines.clear()
            for (line in verticals) {
                val (start, end) = line
                val polygonLine = PolygonHelper.Line()
                polygonLine.calculateLine(start, end)
                this.verticalLines.add(polygonLine)
            }
        }
    }

    fun setEdgeColor(edgeColor: Int) {
        paint.color = edgeColor
    }

    fun setAnchorPointsColor(anchorPointsColor: Int) {
        handlePaint.colorFilter = PorterDuffColorFilter(anchorPointsColor, PorterDuff.Mode.MULTIPLY)
    }

    fun setEdgeColorOnLine(edgeColorOnLine: Int) {
        paintOnLine.color = edgeColorOnLine
    }

    fun setEdgeWidth(width: Float) {
        polygonStrokeWidth = width
        paint.strokeWidth = polygonStrokeWidth
        paintOnLine.strokeWidth = polygonStrokeWidth
    }

    /**
     * Rotates the view by 90 degrees with animation.
     */
    fun rotateClockwise() {
        // Adds 90 to the current rotation and always animates.
        rotateInternalTo(rotation + 90f)
    }

    /**
     * Rotates the view by -90 degrees with animation.
     */
    fun rotateCounterClockwise() {
        rotateInternalTo(rotation - 90f)
    }

    /**
     * Draws on top of the image. The translation makes coordinates relative to the image area
     * match the screen.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        checkWhetherImageSizeUpdated()

        if (!_polygon.isEmpty()) {
            canvas.save()
            canvas.translate(offsetX, offsetY)

            // Edges that last snapped to a detected line use paintOnLine.
            for (edge in edges) {
                canvas.drawLine(
                    edge.pointA.x,
                    edge.pointA.y,
                    edge.pointB.x,
                    edge.pointB.y,
                    if (edge.isDetectedLine) paintOnLine else paint
                )
            }
            // While a corner is dragged, only its handle is shown, and the magnifier gets the
            // corner as a fraction of the image area. For example, x = 450 in a 900 px area gives
            // 0.5.
            val selected = selectedCorner
            if (selected != null) {
                drawHandle(canvas, selected, cornerBitmap, 0f)
                canvas.save()
                canvas.translate(-offsetX, -offsetY)

                if (magnifierView != null) {
                    val rx = selected.x / (width - 2 * offsetX)
                    val ry = selected.y / (height - 2 * offsetY)
                    magnifierView!!.drawMagnifier(PointF(rx, ry))
                }
                canvas.restore()
            } else if (selectedEdge != null) {
                selectedEdge!!.apply {
                    drawHandle(canvas, handle, edgeBitmap, angleInDegrees)
                }
            } else {
                // When idle, edge handles are drawn first and corner handles after, so corners
                // appear on top.
                for (edge in edges) {
                    drawHandle(canvas, edge.handle, edgeBitmap, edge.angleInDegrees)
                }
                for (corner in corners) {
                    drawHandle(canvas, corner, cornerBitmap, 0f)
                }
            }

            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view still consumes touches, so nothing behind it receives them.
        if (!isPointsDraggable) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hit box is a square of handleSize centered on the touch point, moved into
                // image-area coordinates.
                val halfSizeF = (handleSize shr 1).toFloat()
                touchRect.set(
                    event.x - offsetX - halfSizeF,
                    event.y - offsetY - halfSizeF,
                    event.x - offsetX + halfSizeF,
                    event.y - offsetY + halfSizeF
                )

                // Corners are tested before edge handles, so a corner wins where the two overlap.
                for (corner in corners) {
                    if (touchRect.contains(corner.x, corner.y)) {
                        selectedCorner = corner
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(isDragging = true)
                        return true
                    }
                }

                for (edge in edges) {
                    val handle = edge.handle
                    if (touchRect.contains(handle.x, handle.y)) {
                        selectedEdge = edge
                        // Records the pointer position and the two neighbouring edge lines. The
                        // new corners found in MOVE are intersections with these lines, so the
                        // neighbouring edges keep their direction.
                        edge.apply {
                            prevX = event.x
                            prevY = event.y
                            this.lineA.calculateLine(this.pointA, this.pointFarA)
                            this.lineB.calculateLine(this.pointB, this.pointFarB)
                        }
                        finger.set(handle)
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(isDragging = true)
                        return true
                    }
                }
                // Not consuming ACTION_DOWN means Android does not deliver the rest of this
                // gesture to the view.
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedCorner = null
                selectedEdge = null
                magnifierView?.eraseMagnifier()
                editPolygonDragStateListener?.onPolygonDragStateChanged(isDragging = false)
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (selectedCorner != null) {
                    // Moves the shared point directly, then clamps it and resorts the corners, so
                    // a corner dragged past another one does not make the outline cross itself.
                    selectedCorner!!.set(event.x - offsetX, event.y - offsetY)
                    keepInsideView(selectedCorner!!)
                    ensureNoPolygonIntersection()
                    invalidate()
                } else if (selectedEdge != null) {
                    selectedEdge!!.apply {
                        // finger starts on the edge handle (set on ACTION_DOWN) and follows the
                        // pointer by the delta since the last move event.
                        finger.offset(event.x - prevX, event.y - prevY)
                        prevX = event.x
                        prevY = event.y
                        tmpPointA.set(pointA)
                        tmpPointB.set(pointB)
                    }
                    var nLine: Line2D? = null
                    var miniDistance = Double.MAX_VALUE
                    // Only detected lines with the same orientation as the dragged edge are
                    // candidates; the closest one to the finger is chosen.
                    if (selectedEdge!!.isHorizontal()) {
                        // horizontals
                        horizontalLines.forEachIndexed { index, line ->
                            val distance = line.getDistanceToPoint(finger)
                            if (distance < miniDistance) {
                                miniDistance = distance
                                // Picks the scaled line at the same index as the line whose
                                // distance was measured.
                                nLine = horizontalLines2D[index]
                            }
                        }
                    } else {
                        verticalLines.forEachIndexed { index, line ->
                            val distance = line.getDistanceToPoint(finger)
                            if (distance < miniDistance) {
                                miniDistance = distance
                                nLine = verticalLines2D[index]
                            }
                        }
                    }
                    // Snaps both endpoints onto the detected line when it is closer than the
                    // threshold. Otherwise the edge is moved parallel by the gap between the
                    // finger and its handle.
                    if (nLine != null && miniDistance < magneticLineTreshold) {
                        selectedEdge!!.pointA.set(nLine!!.start)
                        selectedEdge!!.pointB.set(nLine!!.end)
                        selectedEdge!!.isDetectedLine = true
                    } else {
                        selectedEdge!!.isDetectedLine = false
                        val handle = selectedEdge!!.handle
                        val dx = finger.x - handle.x
                        val dy = finger.y - handle.y

                        selectedEdge!!.pointA.offset(dx, dy)
                        selectedEdge!!.pointB.offset(dx, dy)
                    }

                    // The endpoints are then slid along the neighbouring edge lines to where they
                    // meet the moved edge line.
                    selectedEdge!!.apply {
                        this.edgeLine.calculateLine(pointA, pointB)
                        // ensure vertex / corner as intersection
                        val ipA = this.edgeLine.getIntersectionPoint(lineA)
                        // A NaN intersection means the lines do not meet at a single point, for
                        // example when they are parallel. The step is rolled back and the event is
                        // reported as unhandled.
                        if (ipA.x.isNaN() || ipA.y.isNaN()) {
                            restoreSelectedEdge()
                            return false
                        } else {
                            pointA.set(ipA)
                        }
                        val ipB = this.edgeLine.getIntersectionPoint(lineB)
                        if (ipB.x.isNaN() || ipB.y.isNaN()) {
                            restoreSelectedEdge()
                            return false
                        } else {
                            pointB.set(ipB)
                        }
                        // Clamping happens after the intersection, so an endpoint at the border
                        // can leave its neighbouring line.
                        keepInsideView(pointA)
                        keepInsideView(pointB)

                        prevX = event.x
                        prevY = event.y
                    }
                    invalidate()
                }
                // Runs on every move event, even when nothing is selected.
                checkPolygonSelection()
                return true
            }
        }

        // Reached only for actions not handled above, such as a second pointer.
        return super.onTouchEvent(event)
    }

    /**
     * Sets magnifier for edit polygon image view.
     *
     * @param magnifier to set.
     */
    fun setMagnifier(magnifier: MagnifierView?) {
        // Passing null turns the magnifier off; the invalidate redraws with the new setting.
        magnifierView = magnifier
        invalidate()
    }

    fun setEditPolygonAnimationEndListener(editPolygonAnimationEndListener: EditPolygonAnimationEndListener?) {
        this.editPolygonAnimationEndListener = editPolygonAnimationEndListener
    }

    fun setEditPolygonDragListener(editPolygonDragListener: EditPolygonDragListener?) {
        this.editPolygonDragListener = editPolygonDragListener
    }

    fun setEditPolygonDragStateListener(editPolygonDragStateListener: EditPolygonDragStateListener?) {
        this.editPolygonDragStateListener = editPolygonDragStateListener
    }

    /**
     * Called after an animated rotation finishes, once the magnifier rotation has been updated.
     */
    interface EditPolygonAnimationEndListener {
        fun onAnimationEnded()
    }

    /**
     * Receives each change of fullPolygonSelected.
     */
    interface EditPolygonDragListener {
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }

    /**
     * Told true when ACTION_DOWN hits a corner or edge handle, and false on ACTION_UP or
     * ACTION_CANCEL.
     */
    interface EditPolygonDragStateListener {
        fun onPolygonDragStateChanged(isDragging: Boolean)
    }

    companion object {

        private const val CORNERS_COUNT = 4
        /**
         * Allowed gap on each axis when matching polygon points against the full polygon.
         */
        private const val FULL_POLYGON_THRESHOLD = 0.01
        private const val FULL_CIRCLE = 360

        /**
         * Builds a new list on every access: the unit square from (0,0) clockwise on screen
         * through (1,0), (1,1) and (0,1).
         */
        @JvmStatic
        val defaultPolygon: List<PointF>
            get() = object : ArrayList<PointF>() {
                init {
                    add(PointF(0f, 0f))
                    add(PointF(1f, 0f))
                    add(PointF(1f, 1f))
                    add(PointF(0f, 1f))
                }
            }
    }
}
