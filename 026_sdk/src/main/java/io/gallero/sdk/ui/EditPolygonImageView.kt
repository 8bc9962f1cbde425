/*
 * Displays an image in a child image view and draws an editable four-corner polygon over it,
 * converting between normalized polygon coordinates and view-space corners through
 * EditPolygonViewHelper. Polygon and line updates are posted to the UI thread and copied into the
 * corners and edges lists. dispatchDraw paints those lists and onTouchEvent changes them in place.
 * On touch-down the user picks a corner or edge handle lying within handleSize of the finger.
 * Moving a corner reorders the corners by angle around their mean, and moving an edge snaps it to
 * a nearby detected line under magneticLineTreshold. Rotating scales the whole view by portrait
 * and landscape factors, which onImageSizeUpdated recomputes whenever the view or image size
 * changes.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.bundle.R
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.EditPolygonViewHelper
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonViewHelper
import io.gallero.sdk.utils.ViewUtils
import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil

/**
 * Compound view that displays an image and lets the user edit a polygon on top of it.
 * Corners and edges are drawn as handle bitmaps on the [Canvas].
 *
 * Accepts normalized [polygon] coordinates with polygon assuming to be in [ 0 .. 1 ] span
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Callback for reporting that rotation animation has finished
     */
    interface EditPolygonAnimationEndListener {
        /**
         * Invoked only from the listener of an animated rotation, after the magnifier rotation has
         * been updated; instant rotations through setRotation never call it.
         */
        fun onAnimationEnded()
    }

    /**
     * Reports changes of the full polygon selection state.
     *
     * @see fullPolygonSelected
     */
    interface EditPolygonDragListener {
        /**
         * Called every time the polygon starts or stops covering the full image.
         *
         * The `isFullPolygonSelected` parameter is `true` when the polygon now covers the full image
         * and `false` otherwise.
         */
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }

    /**
     * Notifies the client whether the polygon is being dragged or not.
     */
    interface EditPolygonDragStateListener {
        /**
         * While points are draggable, receives true when a touch-down selects a corner or edge
         * handle, and false on every up or cancel, even if no handle was selected.
         */
        fun onPolygonDragStateChanged(isDragging: Boolean)
    }

    /**
     * This and the drag listener are set to null in onDetachedFromWindow, so a re-attached view
     * reports nothing to them until they are set again.
     */
    private var editPolygonAnimationEndListener: EditPolygonAnimationEndListener? = null
    private var editPolygonDragListener: EditPolygonDragListener? = null
    private var editPolygonDragStateListener: EditPolygonDragStateListener? = null

    /**
     * When false, onTouchEvent returns true for every event without selecting or moving anything,
     * so the polygon stays fixed while touches are still consumed by this view.
     */
    var isPointsDraggable: Boolean = true

    /**
     * Read as a pixel dimension; a dragged edge snaps onto the closest detected line when closer
     * than this, and the same limit decides which edges are painted with paintOnLine.
     */
    private var magneticLineTreshold = 0f

    private var cornerDrawable: Drawable? = null

    private var edgeDrawable: Drawable? = null

    /**
     * Strokes edges whose isDetectedLine is false; paintOnLine strokes the others.
     */
    private val paint: Paint

    private val paintOnLine: Paint

    /**
     * Draws the handle bitmaps; a MULTIPLY color filter, when set, tints them with the anchor
     * point color.
     */
    private val handlePaint: Paint

    /**
     * Maps normalized polygons onto corners and back and scales detected lines; its image size is
     * set in onImageSizeUpdated, so mappings reflect the latest measured image size.
     */
    private val polygonHelper: EditPolygonViewHelper

    /**
     * Last requested rotation after the modulo, so repeated rotate calls during an animation build
     * on the pending target: two quick clockwise taps from 0 give targets 90 and then 180, not 90
     * twice.
     */
    private var lastTargetRotation = rotation

    /**
     * Running rotation animation; canceled before a new rotation starts and set to null when it
     * ends.
     */
    private var animator: ViewPropertyAnimator? = null

    private val imageView: AppCompatImageView

    /**
     * Scaled Line2D versions of the detected lines, index-aligned with horizontalLines;
     * findClosestEdge returns the entry at the index whose distance was smallest.
     */
    private val horizontalLines2D = mutableListOf<Line2D>()

    private val verticalLines2D = mutableListOf<Line2D>()

    /**
     * Line objects built from the unscaled copies and used only for distance measurement against a
     * point.
     */
    private val horizontalLines = mutableListOf<PolygonViewHelper.Line>()

    private val verticalLines = mutableListOf<PolygonViewHelper.Line>()

    /**
     * Virtual finger for edge drags: set to the edge handle on touch-down and shifted by each move
     * delta, so snapping tests a position relative to the handle rather than the raw touch point.
     */
    private val finger = PointF()

    /**
     * Normalized copy of the polygon; the polygon getter refreshes it from corners before
     * returning it.
     */
    private var _polygon = listOf<PointF>()

    /**
     * Exactly four points created in init; edges hold references to these same objects, so moving
     * a corner also moves the endpoints of its two edges.
     */
    private val corners = ArrayList<PointF>()

    /**
     * One edge per corner: edge i runs from corner i to corner i+1, and its far points are the two
     * remaining corners.
     */
    private val edges = ArrayList<PolygonViewHelper.Edge>()

    /**
     * Horizontal gap between the view and the letterboxed image; drawing is translated by the
     * offsets and touch positions have them subtracted, so corners live in image-area coordinates.
     */
    private var offsetX = 0f

    private var offsetY = 0f

    /**
     * Created from the drawables on attach and recycled on detach; drawHandle skips a null bitmap.
     */
    private var cornerBitmap: Bitmap? = null

    private var edgeBitmap: Bitmap? = null

    /**
     * Side length in pixels of the square used both for touch hit-testing and for gesture
     * exclusion rectangles.
     */
    private var handleSize: Int

    /**
     * References an element of corners, so a drag edits the polygon in place; touch-down checks
     * corners first and returns, so at most one of this and selectedEdge is set.
     */
    private var selectedCorner: PointF? = null

    private var selectedEdge: PolygonViewHelper.Edge? = null

    /**
     * Edge endpoints saved before each move so restoreSelectedEdge can undo a move whose endpoints
     * cannot be re-projected.
     */
    private val tmpPointA = PointF()

    private val tmpPointB = PointF()

    /**
     * Mean of the corners, read by the pointsQueue comparator; calculateMedian must run before the
     * queue is filled.
     */
    private var medianX = 0f
    private var medianY = 0f

    private val pointsQueue: PriorityQueue<PointF>

    private var magnifierView: MagnifierView? = null

    private val imageMatrix = FloatArray(9)

    /**
     * Reused square hit area, rebuilt on each touch-down.
     */
    private val touchRect = RectF()

    private var polygonStrokeWidth = 0f


    /**
     * The image view is added first so super.dispatchDraw paints the image before the polygon is
     * drawn on top of it.
     */
    init {
        imageView = AppCompatImageView(context, attrs)
        addView(imageView)

        isPointsDraggable = true
        // Orders points by their angle around the median point
        pointsQueue = PriorityQueue<PointF>(CORNERS_COUNT) { a, b ->
            val angleA = atan2(a.y.toDouble() - medianY, a.x.toDouble() - medianX)
            // Example with mean (0.5, 0.5) and y pointing down: (0,0) gives -135°, (1,0) gives
            // -45°, (1,1) gives 45° and (0,1) gives 135°, so corners come out top-left, top-right,
            // bottom-right, bottom-left.
            val angleB = atan2(b.y.toDouble() - medianY, b.x.toDouble() - medianX)
            angleA.compareTo(angleB)
        }
        // Throws IllegalStateException unless the view is shown in a layout editor preview or the
        // SDK has been initialized.
        check(isInEditMode || GalleroSDKInitializer.isInitialized()) {
            "Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization."
        }
        val edgeColor: Int
        val edgeColorOnLine: Int
        // Stays null when the attribute is absent, and then no tint filter is installed on
        // handlePaint.
        val anchorPointsColorOnLine: Int?
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0)
        try {
            edgeColor = typedArray.getColor(R.styleable.EditPolygonImageView_edgeColor, Color.TRANSPARENT)
            anchorPointsColorOnLine =
                if (typedArray.hasValue(R.styleable.EditPolygonImageView_anchorPointColor)) typedArray.getColor(
                    R.styleable.EditPolygonImageView_anchorPointColor,
                    Color.TRANSPARENT
                ) else null
            // Falls back to edgeColor, so without this attribute snapped edges look the same as
            // other edges.
            edgeColorOnLine = typedArray.getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgeColor)
            // The corner and edge handle images default to bundled crop handle drawables when no
            // attribute is given.
            cornerDrawable = resources.getDrawable(
                typedArray.getResourceId(
                    R.styleable.EditPolygonImageView_cornerImageSrc,
                    R.drawable.ui_crop_handle_corner
                )
            )
            edgeDrawable = resources.getDrawable(
                typedArray.getResourceId(
                    R.styleable.EditPolygonImageView_edgeImageSrc,
                    R.drawable.ui_crop_handle_horizontal
                )
            )
            // Each dimension attribute falls back to a dimension resource of the SDK.
            magneticLineTreshold = typedArray.getDimension(
                R.styleable.EditPolygonImageView_magneticLineTreshold,
                resources.getDimension(R.dimen.magnetic_line_treshold)
            )
            polygonStrokeWidth = typedArray.getDimension(
                R.styleable.EditPolygonImageView_editPolygonStrokeWidth,
                resources.getDimension(R.dimen.polygon_stroke_width)
            )
            handleSize = typedArray.getDimensionPixelSize(
                R.styleable.EditPolygonImageView_editPolygonHandleSize,
                resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size)
            )
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        _polygon = listOf()
        paint = Paint()
        paint.color = edgeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStrokeWidth
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.SQUARE

        paintOnLine = Paint()
        paintOnLine.color = edgeColorOnLine
        paintOnLine.style = Paint.Style.STROKE
        paintOnLine.strokeWidth = polygonStrokeWidth
        paintOnLine.isAntiAlias = true
        paintOnLine.strokeCap = Paint.Cap.SQUARE

        handlePaint = Paint()
        handlePaint.isAntiAlias = true
        handlePaint.isFilterBitmap = true
        anchorPointsColorOnLine?.let {
            handlePaint.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.MULTIPLY)
        }
        polygonHelper = EditPolygonViewHelper()
        // The four corner objects must exist before updateEdges, since edges store references to
        // them.
        for (i in 0 until CORNERS_COUNT) {
            corners.add(PointF())
        }
        updateEdges()
        // The child was built from the same attrs, so padding from them is cleared and the image's
        // position depends only on the offsets computed here.
        imageView.setPadding(0, 0, 0, 0)
    }

    /**
     * Replaces every Edge object. Example for i = 0: pointA is corner 0, pointB corner 1,
     * pointFarA corner 3 (A's other neighbour) and pointFarB corner 2 (B's other neighbour), which
     * gives the adjacent edge lines used while dragging.
     */
    private fun updateEdges() {
        edges.clear()
        for (i in 0 until corners.size) {
            val edge = PolygonViewHelper.Edge().apply {
                pointA = corners[i]
                pointB = corners[(i + 1) % CORNERS_COUNT]
                pointFarA = corners[(i + 3) % CORNERS_COUNT]
                pointFarB = corners[(i + 2) % CORNERS_COUNT]
            }
            edges.add(edge)
        }
    }

    /**
     * Rewires the existing Edge objects after corners were reordered, instead of replacing them,
     * so references to them stay valid while a corner is being dragged.
     */
    private fun ensureEdgesOrder() {
        for (i in 0 until CORNERS_COUNT) {
            val edge = edges[i]
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + 3) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + 2) % CORNERS_COUNT]
        }
    }

    /**
     * Copies every line so the caller's points are never mutated, then keeps both a scaled Line2D
     * list and an unscaled Line list with matching indices.
     */
    private fun setLinesSync(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        val horizontalLinesCopy = horizontalLines.map {
            Line2D(PointF(it.start.x, it.start.y), PointF(it.end.x, it.end.y))
        }
        this.horizontalLines2D.clear()
        this.horizontalLines2D.addAll(polygonHelper.scaleLines(horizontalLinesCopy))
        this.horizontalLines.clear()
        horizontalLinesCopy.forEach { this.horizontalLines.add(PolygonViewHelper.Line().apply { calculateLine(it.start, it.end) }) }
        val verticalLinesCopy = verticalLines.map {
            Line2D(PointF(it.start.x, it.start.y), PointF(it.end.x, it.end.y))
        }
        this.verticalLines2D.clear()
        this.verticalLines2D.addAll(polygonHelper.scaleLines(verticalLinesCopy))
        this.verticalLines.clear()
        verticalLinesCopy.forEach { this.verticalLines.add(PolygonViewHelper.Line().apply { calculateLine(it.start, it.end) }) }

        updateEdges()
        recolorLinesOnNewPolygonValue()
        this.invalidate()
    }

    /**
     * Rotates this view to match the image rotation. A scale is applied
     * together with the rotation so that the image keeps fitting the view
     * in portrait and landscape orientation.
     *
     * The [animate] parameter sets the rotation instantly on false
     * or animates it on true.
     */
    private fun rotateInternalTo(targetDegree: Float, animate: Boolean = true) {
        // Keep the rotation within a single full circle.
        val normalizedRotation = targetDegree % FULL_CIRCLE

        // The scale depends on the orientation reached after the rotation.
        val scale = getRotationScale(rotation, normalizedRotation - rotation)
        // The scale above depends only on the target angle, because rotation cancels out inside
        // getRotationScale.
        lastTargetRotation = normalizedRotation
        animator?.cancel()
        if (animate) {
            // super.setRotation is used because this class overrides setRotation to call
            // rotateInternalTo. Example: at 270, rotateClockwise asks for 360, which normalizes to
            // 0; the view is first jumped to -90 and then animated forward 90 degrees to 0 instead
            // of back 270.
            if (targetDegree >= FULL_CIRCLE) {
                // Here extra full circle is cut
                // to set correct animation.
                super.setRotation(rotation - FULL_CIRCLE)
            }
            // Counterclockwise example: from -270 a request for -360 jumps the view to 90 and
            // animates to 0.
            if (targetDegree <= -FULL_CIRCLE) {
                // Here extra full circle is cut also,
                // the negation is the difference.
                super.setRotation(rotation + FULL_CIRCLE)
            }
            animator = animate().rotation(normalizedRotation)
                .scaleX(scale)
                .scaleY(scale)
                .setListener(object : ViewUtils.DefaultAnimationListener() {
                    // Only once the animation ends does the magnifier get the final rotation, so
                    // it keeps the old angle while rotating.
                    override fun onAnimationEnd(animation: Animator) {
                        animator = null
                        magnifierView?.imageRotation = rotation
                        editPolygonAnimationEndListener?.onAnimationEnded()
                        invalidate()
                    }
                })
            animator?.start()
        } else {
            // Scale is applied before the rotation itself is set.
            magnifierView?.imageRotation = normalizedRotation
            scaleX = scale
            scaleY = scale
            invalidate()
            super.setRotation(normalizedRotation)
        }
    }

    // Based on the current rotation and the rotation delta we can tell
    // whether the view ends up in landscape or in portrait orientation.
    // This is relevant for the matching scale value.
    private fun getRotationScale(currentRotation: Float, rotateBy: Float): Float {
        // Example: 270 gives 3 % 2 = 1, landscape; 180 gives 0, portrait; -90 becomes 90 through
        // abs, landscape. Angles that are not multiples of 90, such as 45, give a non-zero
        // remainder and use the landscape scale.
        val mod = abs((currentRotation + rotateBy) % FULL_CIRCLE)
        if (mod /90 % 2 == 0f) {
            // We use portrait scale.
            return scalePortrait
        } else {
            // We use landscape scale.
            return scaleLandscape
        }
    }

    /**
     * -1 means no image yet, so the first drawable seen by checkWhetherImageSizeUpdated always
     * triggers onImageSizeUpdated.
     */
    private var lastKnownImageWidth = -1
    private var lastKnownImageHeight = -1
    private var scaleLandscape = 1.0f
    private var scalePortrait = 1.0f

    /**
     * Called on every draw, so a newly set bitmap of a different size is picked up without waiting
     * for a layout pass.
     */
    private fun checkWhetherImageSizeUpdated() {
        val drawable = imageView.drawable ?: return
        if (drawable.intrinsicWidth != lastKnownImageWidth || drawable.intrinsicHeight != lastKnownImageHeight) {
            lastKnownImageWidth = drawable.intrinsicWidth
            lastKnownImageHeight = drawable.intrinsicHeight
            onImageSizeUpdated()
        }
    }

    /**
     * Centers the bitmap on the point, rotates it about that point and scales it by the inverse of
     * the current orientation scale. For example, with a landscape scale of 0.5 the handle is
     * drawn at twice its size, so it keeps its size on screen.
     */
    private fun drawHandle(canvas: Canvas, point: PointF, handle: Bitmap?, degrees: Float) {

        if (handle != null) {
            canvas.apply {
                save()
                if (degrees != 0f) {
                    rotate(degrees, point.x, point.y)
                }
                val viewScale = 1f / getRotationScale(rotation, 0f)
                scale(viewScale, viewScale, point.x, point.y)
                drawBitmap(
                    handle, point.x - (handle.width shr 1), point.y - (handle.height shr 1), handlePaint
                )
                restore()
            }
        }
    }

    /**
     * Clamps to the image area, not the whole view: with width 1080 and offsetX 40, x is kept
     * within 0..1000.
     */
    private fun keepInsideView(point: PointF) {
        point.set(
            point.x.coerceIn(0.toFloat(), width.toFloat() - (2 * offsetX)),
            point.y.coerceIn(0.toFloat(), height.toFloat() - (2 * offsetY))
        )
    }

    /**
     * Stores a copy of the polygon and converts it to the
     * corners drawn in this view.
     *
     * @param newPolygon The polygon to adjust.
     */
    private fun setPolygonSync(newPolygon: List<PointF>) {
        // An empty list is ignored and the previous polygon stays in place.
        if (newPolygon.isNotEmpty()) {
            _polygon = newPolygon.map { PointF(it.x, it.y) }
            if (corners.isNotEmpty()) {
                polygonHelper.getDrawingPolygon(newPolygon, corners)
            }
            checkPolygonSelection()
            // Edges and their colors are rebuilt only when detected lines exist, since coloring
            // compares edges with those lines.
            if (verticalLines.isNotEmpty() || horizontalLines.isNotEmpty()) {
                updateEdges()
                recolorLinesOnNewPolygonValue()
            }

            // Exclusion rectangles follow the corners, so they are refreshed after every polygon
            // change.
            applySystemGestureExclusions()
            invalidate()
        }
    }

    /**
     * Recolors the lines that can be used for magnetic segments if the points select either
     * vertical or horizontal lines.
     */
    private fun recolorLinesOnNewPolygonValue() {
        // Each edge is tested at its handle position, so an edge counts as on a line when its
        // handle is within the threshold of the closest line of its orientation.
        edges.forEach { edge ->
            val (closestLine, dstClosestLine) = findClosestEdge(edge, edge.handle)
            edge.isDetectedLine = closestLine != null && dstClosestLine < magneticLineTreshold
        }
    }

    /**
     * Calculates the closest edge (vertical or horizontal line) to the finger position.
     *
     * @param edge a reference to the edge being dragged.
     * @param finger the current finger position.
     * @return a pair of the calculated line and the closest distance to it.
     */
    private fun findClosestEdge(edge: PolygonViewHelper.Edge, finger: PointF): Pair<Line2D?, Double> {
        // Linear scan over the lines of the edge's orientation; with no lines it returns null and
        // Double.MAX_VALUE, which never passes the snap threshold.
        var line: Line2D? = null
        var dstClosestLine = Double.MAX_VALUE
        if (edge.isHorizontal) {
            horizontalLines.forEachIndexed { index, currentLine ->
                val dst = currentLine.getDistanceToPoint(finger)
                if (dst < dstClosestLine) {
                    dstClosestLine = dst
                    line = horizontalLines2D[index]
                }
            }
        } else {
            verticalLines.forEachIndexed { index, currentLine ->
                val dst = currentLine.getDistanceToPoint(finger)
                if (dst < dstClosestLine) {
                    dstClosestLine = dst
                    line = verticalLines2D[index]
                }
            }
        }
        return line to dstClosestLine
    }

    /**
     * Excludes squares of [handleSize] around the corners and the handles of
     * non-horizontal edges from system gestures.
     *
     * Only applied on Android 10 and above.
     */
    private fun applySystemGestureExclusions() {
        // setSystemGestureExclusionRects exists from API 29 on, so older versions skip exclusions
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This local list shadows the field and keeps only edges that are not horizontal;
            // horizontal edge handles get no exclusion.
            val edges = edges.filter { !it.isHorizontal }
            setSystemGestureExclusionRects(
                corners.map(::calculateExclusionRectForPoint) +
                        edges.map { calculateExclusionRectForPoint(it.handle) }
            )
        }
    }

    /**
     * Converts from image-area to view coordinates by adding the offsets, then clamps to the view.
     * Example: handleSize 48, point (10, 100), offsets (0, 20) give left -14 clamped to 0, top 96,
     * right 34, bottom 144.
     */
    private fun calculateExclusionRectForPoint(point: PointF): Rect {
        val offset = handleSize / 2
        return Rect(
            (point.x - offset + offsetX).toInt().coerceIn(0, width),
            (point.y - offset + offsetY).toInt().coerceIn(0, height),
            (point.x + offset + offsetX).toInt().coerceIn(0, width),
            (point.y + offset + offsetY).toInt().coerceIn(0, height)
        )
    }

    /**
     * Checks whether the whole polygon is selected by comparing current points.
     */
    private fun checkPolygonSelection() {
        // Tolerance is 0.01 per axis in normalized coordinates.
        fun isSame(a: PointF, b: PointF): Boolean {
            return abs(a.x - b.x) < FULL_POLYGON_THRESHOLD && abs(a.y - b.y) < FULL_POLYGON_THRESHOLD
        }

        // Every point of the full polygon has a matching point in the current polygon.
        val doesContainAllPoints = PolygonHelper.getFullPolygon().all { point ->
            polygon.any { ownPoint -> isSame(point, ownPoint) }
        }

        // Reads the polygon getter, which first syncs the normalized values from the current
        // corners, so mid-drag positions are compared; the listener fires only when the state
        // flips.
        if (fullPolygonSelected != doesContainAllPoints) {
            editPolygonDragListener?.onPolygonSelectedStateChanged(doesContainAllPoints)
            fullPolygonSelected = doesContainAllPoints
        }
    }

    /**
     * Whether the current polygon covers the full image.
     */
    var fullPolygonSelected = false

    /**
     * Restores selected edge in case of an error to
     * the previous position.
     */
    private fun restoreSelectedEdge() {
        // Does nothing unless an edge is selected; tmpPointA and tmpPointB hold the endpoints from
        // before the current move.
        val edge = selectedEdge ?: return
        edge.pointA.set(tmpPointA)
        edge.pointB.set(tmpPointB)
        edge.edgeLine.calculateLine(edge.pointA, edge.pointB)
    }

    /**
     * Rearranges the points in case of inconsistent order that could disturb
     * polygon drawing and dragging.
     */
    private fun ensureNoPolygonIntersection() {
        // The mean must be computed first because the queue comparator reads medianX and medianY.
        calculateMedian()
        if (ensureCornersOrder()) {
            ensureEdgesOrder()
        }
    }

    /**
     * Drains all four corners back out of the queue, so it is empty again for the next call. If a
     * dragged corner crosses its neighbour, the angle order swaps their slots and true is
     * returned; the dragged PointF object stays selected wherever it lands.
     */
    private fun ensureCornersOrder(): Boolean {
        var hasSwitch = false
        pointsQueue.addAll(corners)
        for (i in 0 until CORNERS_COUNT) {
            val corrected = pointsQueue.remove()
            if (corrected != corners[i]) {
                hasSwitch = true
            }
            corners[i] = corrected
        }
        return hasSwitch
    }

    /**
     * This function gets a median point calculated of provided polygon
     */
    private fun calculateMedian() {
        // Averages the four corners: (0,0), (100,0), (100,100) and (0,100) give (50, 50).
        medianX = 0f
        medianY = 0f
        for (i in 0 until CORNERS_COUNT) {
            val point = corners[i]
            medianX += point.x
            medianY += point.y
        }
        medianX /= CORNERS_COUNT
        medianY /= CORNERS_COUNT
    }

    /**
     * Recalculates offsets and scales after the size of the image
     * or of this view has changed.
     */
    private fun onImageSizeUpdated() {
        // Does nothing until a drawable is set; offsets are reset so a larger image no longer
        // keeps old letterbox gaps.
        val drawable = imageView.drawable ?: return
        offsetX = 0f
        offsetY = 0f
        imageView.imageMatrix.getValues(imageMatrix)
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // The fit is computed on the image size multiplied by the view's current scale and then
        // multiplied back by that scale.
        val rectF =
            RectF(0f, 0f, intrinsicWidth.toFloat() * scaleX, intrinsicHeight.toFloat() * scaleY)
        val scaleByHeight = ViewUtils.fitRectToView(this, 0f, rectF) * scaleX
        // Here the rectangle is fitted rotated by 90 degrees.
        val scaleByWidth = ViewUtils.fitRectToView(
            this,
            90f, rectF
        ) * scaleY
        scalePortrait =
            scaleByHeight

        // Example: a 1000×500 image with scale 1.08 fills 1080×540; in a 1080×1920 view offsetX
        // stays 0 and offsetY becomes (1920 - 540) >> 1 = 690.
        val actualWidth: Float = intrinsicWidth * scalePortrait
        val actualHeight: Float = intrinsicHeight * scalePortrait

        if (actualWidth < width) {
            offsetX = ((width - actualWidth.toInt()) shr 1).toFloat()
        }

        if (actualHeight < height) {
            offsetY = ((height - actualHeight.toInt()) shr 1).toFloat()
        }

        // Rounded up so the helper's image size is never smaller than the drawn image.
        polygonHelper.setImageSize(
            ceil(intrinsicWidth.toDouble() * scalePortrait).toInt(),
            ceil(intrinsicHeight.toDouble() * scalePortrait).toInt()
        )

        // The landscape scale is kept relative to the portrait scale.
        scaleLandscape = scaleByWidth / scalePortrait

        // From here on the portrait orientation uses an unscaled view, so getRotationScale returns
        // 1 or scaleLandscape.
        scalePortrait = 1.0f
        // At 90 or 270 degrees the landscape scale is applied immediately; for example 270 / 90 %
        // 2 is 1.
        if (abs(rotation / 90 % 2) == 1.0f) {
            scaleX = scaleLandscape
            scaleY = scaleLandscape
        }
        // Re-projects the stored normalized polygon onto the newly sized image area.
        if (_polygon.isNotEmpty()) {
            polygonHelper.getDrawingPolygon(_polygon, corners)
        }
    }

    /**
     * The polygon of this view in normalized coordinates. A new polygon is
     * applied asynchronously and converted to the corners which are then displayed on canvas.
     */
    var polygon: List<PointF>
        get() {
            // Syncs _polygon from the corners, passing _polygon as the target, so the returned
            // list reflects in-progress drags.
            if (corners.isNotEmpty() && _polygon.isNotEmpty()) {
                polygonHelper.getPolygonFromDrawingPolygon(corners, _polygon)
            }
            return _polygon
        }
        set(newPolygon) {
            // Applied on a later run of the UI thread's message loop, so reading polygon right
            // after setting it still returns the previous value.
            post { setPolygonSync(newPolygon) }
        }

    /**
     * Returns the image drawable, or null while no image is set.
     */
    val drawable: Drawable?
        get() = imageView.drawable


    /**
     * Bitmaps are rebuilt on each attach because detach recycles them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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


    /**
     * Offsets and scales are recomputed after every measure pass as well as on size changes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        onImageSizeUpdated()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onImageSizeUpdated()
    }

    /**
     * Immediately sets the rotation and the matching scale of this view.
     */
    override fun setRotation(rotation: Float) = rotateInternalTo(rotation, animate = false)

    /**
     * Animates the rotation and the matching scale of this [EditPolygonImageView].
     */
    fun setRotationAnimated(rotation: Float) = rotateInternalTo(rotation, animate = true)

    /**
     * Posted like the polygon setter; the lines are copied only when the posted task runs.
     */
    fun setLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        post { setLinesSync(horizontalLines, verticalLines) }
    }

    /**
     * Set the edge line color
     *
     * @param color
     */
    fun setEdgeColor(color: Int) {
        // Takes effect on the next draw; no invalidate is requested.
        paint.color = color
    }

    /**
     * Set the icon colors
     *
     * @param color
     */
    fun setAnchorPointsColor(color: Int) {
        handlePaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Set edge line color when user moves edges on top of a horizontal/vertical line
     *
     * @param color
     */
    fun setEdgeColorOnLine(color: Int) {
        paintOnLine.color = color
    }

    /**
     * Set edge line width
     *
     * @param width
     */
    fun setEdgeWidth(width: Float) {
        // Both paints take the width immediately; drawing updates on the next invalidate.
        polygonStrokeWidth = width
        paint.strokeWidth = width
        paintOnLine.strokeWidth = polygonStrokeWidth
    }

    /**
     * Builds on lastTargetRotation rather than the current, possibly mid-animation, rotation.
     */
    fun rotateClockwise() = rotateInternalTo(lastTargetRotation + 90f, true)

    fun rotateCounterClockwise() = rotateInternalTo(lastTargetRotation - 90f, true)

    /**
     * Children draw first, then the edges and handles in image-area coordinates. A selected corner
     * shows only its handle plus the magnifier, a selected edge only its own handle, and with
     * nothing selected every edge and corner handle is drawn.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        checkWhetherImageSizeUpdated()
        if (_polygon.isNotEmpty()) {
            canvas.save()
            canvas.translate(offsetX, offsetY)
            edges.forEach { edge ->
                canvas.drawLine(
                    edge.pointA.x,
                    edge.pointA.y,
                    edge.pointB.x,
                    edge.pointB.y,
                    if (edge.isDetectedLine) paintOnLine else paint
                )
            }
            val corner = selectedCorner
            if (corner != null) {
                drawHandle(canvas, corner, cornerBitmap, 0f)
                canvas.save()
                canvas.translate(-offsetX, -offsetY)
                if (magnifierView != null) {
                    // The magnifier gets the corner position normalized to the image area: corner
                    // (500, 250) in a 1000×500 area gives (0.5, 0.5).
                    magnifierView!!.drawMagnifier(
                        PointF(
                            corner.x / (width - (2 * offsetX)),
                            corner.y / (height - (2 * offsetY))
                        )
                    )
                }
                canvas.restore()
            } else {
                val edge = selectedEdge
                if (edge != null) {
                    val handle = edge.handle
                    drawHandle(canvas, handle, edgeBitmap, edge.angleInDegrees)
                } else {
                    edges.forEach { currentEdge ->
                        drawHandle(canvas, currentEdge.handle, edgeBitmap, currentEdge.angleInDegrees)
                    }
                    corners.forEach {
                        drawHandle(canvas, it, cornerBitmap, 0f)
                    }
                }
            }
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isPointsDraggable) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val corner = selectedCorner
                val edge = selectedEdge

                if (corner != null) {
                    // The corner follows the raw touch point converted to image-area coordinates.
                    corner.set(event.x - offsetX, event.y - offsetY)
                    keepInsideView(corner)
                    // Reordering after each move keeps the corners in angular order, so edges
                    // never cross.
                    ensureNoPolygonIntersection()
                    invalidate()
                } else if (edge != null) {
                    // Delta since the last accepted move; prevX and prevY are updated only at the
                    // end of a successful move.
                    val dx = event.x - edge.prevX
                    val dy = event.y - edge.prevY
                    finger.offset(dx, dy)
                    tmpPointA.set(edge.pointA)
                    tmpPointB.set(edge.pointB)

                    // The snap test uses the virtual finger, not the raw event position.
                    val (closestLine, dstClosestLine) = findClosestEdge(edge, finger)
                    if (closestLine != null && dstClosestLine < magneticLineTreshold) {
                        // Snapping replaces both endpoints with the detected line's endpoints.
                        edge.pointA.set(closestLine.start)
                        edge.pointB.set(closestLine.end)

                        edge.isDetectedLine = true
                    } else {
                        edge.isDetectedLine = false

                        // Without a snap, both endpoints shift by the gap between the edge handle
                        // and the finger, which moves the edge without rotating it.
                        val h = edge.handle
                        val dx = finger.x - h.x
                        val dy = finger.y - h.y
                        edge.pointA.offset(dx, dy)
                        edge.pointB.offset(dx, dy)
                    }

                    // Each endpoint is then moved to where the edge line meets the adjacent edge
                    // line fixed at touch-down, so the polygon stays closed and neighbouring edges
                    // keep their direction. A NaN intersection, as with parallel lines, undoes the
                    // move and returns false.
                    edge.edgeLine.calculateLine(edge.pointA, edge.pointB)
                    if (!edge.edgeLine.getIntersectionPoint(edge.lineA)
                            .let { it.x.isNaN() || it.y.isNaN() }
                    ) {
                        edge.pointA.set(edge.edgeLine.getIntersectionPoint(edge.lineA))
                    } else {
                        restoreSelectedEdge()
                        return false
                    }
                    if (!edge.edgeLine.getIntersectionPoint(edge.lineB)
                            .let { it.x.isNaN() || it.y.isNaN() }
                    ) {
                        edge.pointB.set(edge.edgeLine.getIntersectionPoint(edge.lineB))
                    } else {
                        restoreSelectedEdge()
                        return false
                    }
                    // Clamped after re-projection, since an intersection can fall outside the
                    // image area.
                    keepInsideView(edge.pointA)
                    keepInsideView(edge.pointB)
                    edge.prevX = event.x
                    edge.prevY = event.y
                    invalidate()
                }
                // Runs after both corner and edge moves, so the full-image listener follows the
                // drag live.
                checkPolygonSelection()
                return true
            }

            MotionEvent.ACTION_DOWN -> {
                // Example: handleSize 48 gives a square reaching 24 pixels to each side of the
                // touch, in image-area coordinates.
                val radius = handleSize shr 1
                touchRect.set(
                    event.x - offsetX - radius,
                    event.y - offsetY - radius,
                    event.x - offsetX + radius,
                    event.y - offsetY + radius
                )

                // Corners take priority over edges, and the first hit in list order wins.
                for (point in corners) {
                    if (touchRect.contains(point.x, point.y)) {
                        selectedCorner = point
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }

                for (edge in edges) {
                    val point = edge.handle
                    if (touchRect.contains(point.x, point.y)) {
                        selectedEdge = edge
                        edge.prevX = event.x
                        edge.prevY = event.y
                        // Adjacent edge lines are computed once here and stay fixed for the rest
                        // of the drag.
                        edge.lineA.calculateLine(edge.pointA, edge.pointFarA)
                        edge.lineB.calculateLine(edge.pointB, edge.pointFarB)
                        finger.set(point)
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }
                // Returning false on a down that hits no handle leaves the rest of that gesture
                // undelivered to this view.
                return false
            }

            // Clears any selection, hides the magnifier and refreshes exclusions at the polygon's
            // final position.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedCorner = null
                selectedEdge = null
                magnifierView?.eraseMagnifier()
                editPolygonDragStateListener?.onPolygonDragStateChanged(false)
                applySystemGestureExclusions()
                invalidate()
                return true
            }
        }

        // Other actions, such as secondary pointers, go to the default handling.
        return super.onTouchEvent(event)
    }

    /**
     * A change in image size is detected on the next dispatchDraw through
     * checkWhetherImageSizeUpdated.
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    fun setMagnifier(magnifier: MagnifierView?) {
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

    companion object {

        /**
         * Fixes the polygon to a quadrilateral; the modulo arithmetic in updateEdges and
         * ensureEdgesOrder relies on it.
         */
        private const val CORNERS_COUNT = 4

        /**
         * Allow small deviation in floating points when checking
         * if full polygon is selected or not.
         */
        private const val FULL_POLYGON_THRESHOLD = 0.01

        /**
         * Full circle is used for rotation, clamping and scales alike.
         */
        private const val FULL_CIRCLE = 360

        private const val GESTURE_EXCLUSION_OFFSET = 360

        /**
         * Returns a new list on each access in the same order the corner comparator produces:
         * top-left, top-right, bottom-right, bottom-left, in normalized coordinates.
         */
        @JvmStatic
        val defaultPolygon: List<PointF>
            get() = arrayListOf(
                PointF(0f, 0f),
                PointF(1f, 0f),
                PointF(1f, 1f),
                PointF(0f, 1f)
            )

    }
}
