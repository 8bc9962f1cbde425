/*
 * Shows an image in a child AppCompatImageView and draws over it an editable four-corner polygon
 * that the user reshapes by dragging corners or edge midpoints. The `polygon` setter posts
 * `setPolygonSync`, which keeps a copy in `_polygon` and fills the shared `corners` list through
 * `polygonHelper`. `dispatchDraw` then draws `corners` and `edges` translated by
 * `offsetX`/`offsetY`, and `onTouchEvent` moves the same PointF objects in place. The getter maps
 * `corners` back into `_polygon`. Lines supplied through `setLines` let a dragged edge snap onto a
 * detected segment. Rotation rescales the whole view so the turned image still fits.
 * `onImageSizeUpdated` must run before polygons are mapped, because it sets the offsets and the
 * image size that `polygonHelper` works with.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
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
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import io.gallero.sdk.SdkInitializer
import io.gallero.sdk.docscanning.R
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.PriorityQueue
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.min

/**
 * Edges hold references to the same PointF objects as `corners`, so moving a corner in place also
 * moves the two edges that share it, with no further bookkeeping.
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Called when an animated rotation finishes. It is cleared in `onDetachedFromWindow`.
     */
    private var editPolygonAnimationEndListener: EditPolygonAnimationEndListener? = null

    /**
     * Notified only when `checkPolygonSelection` sees `fullPolygonSelected` flip.
     */
    private var editPolygonDragListener: EditPolygonDragListener? = null
    /**
     * Receives true when a drag of a corner or edge handle starts, and false on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var editPolygonDragStateListener: EditPolygonDragStateListener? = null

    /**
     * Read in pixels from the theme attribute or the dimension resource. It is compared against
     * `Line.getDistanceToPoint` results in `findClosestEdge`.
     */
    private var magneticLineTreshold: Float = 0.toFloat() // distance below which an edge snaps to a detected line

    private var cornerDrawable: Drawable? = null
    private var edgeDrawable: Drawable? = null
    private val paint: Paint
    private val paintOnLine: Paint
    private val handlePaint: Paint
    private val polygonHelper: EditPolygonViewHelper = EditPolygonViewHelper()

    /**
     * Holds the target of the last rotation request, not the animated value. Repeated
     * `rotateClockwise` calls during an animation therefore add up: 90, then 180, and so on.
     */
    private var lastTargetRotation: Float = rotation

    private var animator: ViewPropertyAnimator? = null
    private val imageView: AppCompatImageView

    /**
     * When false, `onTouchEvent` consumes every event and changes nothing.
     */
    var isPointsDraggable = true

    /**
     * Scaled segments from `polygonHelper.scaleLines`, index-aligned with `horizontalLines`.
     * `findClosestEdge` returns entries from this list.
     */
    private val horizontalLines2D: MutableList<LineSegmentFloat> = mutableListOf()
    private val verticalLines2D: MutableList<LineSegmentFloat> = mutableListOf()

    /**
     * Raw line input kept as given, so `onConfigurationChanged` can run `setLinesSync` again.
     */
    private val _horizontalLines2D: MutableList<LineSegmentFloat> = mutableListOf()
    private val _verticalLines2D: MutableList<LineSegmentFloat> = mutableListOf()

    /**
     * Line objects built from copies of the raw segments. Their `getDistanceToPoint` ranks
     * candidates in `findClosestEdge`.
     */
    private val horizontalLines: MutableList<PolygonViewHelper.Line> = ArrayList()
    private val verticalLines: MutableList<PolygonViewHelper.Line> = ArrayList()

    /**
     * Position of the dragged edge's handle, tracked apart from the edge itself. The edge can then
     * leave a line it snapped to once the finger moves past the threshold.
     */
    private val finger = PointF()
    /**
     * Copy of the polygon last given to the setter. An empty list means nothing is drawn and the
     * getter returns it unchanged.
     */
    private var _polygon: List<PointF>

    /**
     * Always exactly CORNERS_COUNT points, in image-area coordinates relative to the image's
     * top-left corner on screen.
     */
    private val corners: MutableList<PointF> = ArrayList()
    /**
     * One edge per corner: edge i runs from corner i to corner i+1.
     */
    private val edges: MutableList<PolygonViewHelper.Edge> = ArrayList()

    /**
     * Gap between the view border and the fitted image. Touch coordinates subtract it, and drawing
     * translates by it.
     */
    private var offsetX = 0.0f
    private var offsetY = 0.0f

    /**
     * Rasterised in `onAttachedToWindow` and recycled in `onDetachedFromWindow`.
     */
    private var cornerBitmap: Bitmap? = null
    private var edgeBitmap: Bitmap? = null
    /**
     * Side of the square touch target and gesture-exclusion area around each handle, in pixels.
     */
    private var handleSize: Int = 0

    /**
     * At most one of `selectedCorner` and `selectedEdge` is set, from ACTION_DOWN until ACTION_UP
     * or ACTION_CANCEL.
     */
    private var selectedCorner: PointF? = null
    private var selectedEdge: PolygonViewHelper.Edge? = null

    /**
     * Snapshot of the dragged edge's endpoints, taken on each ACTION_MOVE so `restoreSelectedEdge`
     * can undo a failed move.
     */
    private val tmpPointA: PointF = PointF()
    private val tmpPointB: PointF = PointF()

    /**
     * Average of the four corners, which `pointsQueueComparator` reads. It must be recomputed
     * before the queue is filled.
     */
    private var medianX: Float = 0.toFloat()
    private var medianY: Float = 0.toFloat()
    /**
     * Drained completely in `ensureCornersOrder`, so it is empty between calls.
     */
    private val pointsQueue: PriorityQueue<PointF>

    // Orders points by their angle around the median point
    private val pointsQueueComparator = Comparator<PointF> { lhs, rhs ->
        atan2(lhs.y.toDouble() - medianY, lhs.x.toDouble() - medianX).compareTo(atan2(rhs.y.toDouble() - medianY, rhs.x.toDouble() - medianX))
    }

    /**
     * Optional view that receives the selected corner's position as fractions of the image area
     * while a corner is dragged.
     */
    private var magnifierView: MagnifierView? = null

    /**
     * Receives the child image view's matrix values in `onImageSizeUpdated`.
     */
    private val imageMatrix = FloatArray(9)

    /**
     * Reused on each ACTION_DOWN as the handle-sized hit box around the finger.
     */
    private val touchRect = RectF()

    private var polygonStrokeWidth: Float = 0.toFloat()

    /**
     * Starts at -1, so the first drawable seen always counts as a size change.
     */
    private var lastKnownImageWidth: Int = -1
    private var lastKnownImageHeight: Int = -1
    /**
     * After `onImageSizeUpdated`, `scalePortrait` is 1 and `scaleLandscape` is the extra factor
     * the view needs when turned by 90 or 270 degrees.
     */
    private var scaleLandscape: Float = 1.0f
    private var scalePortrait: Float = 1.0f

    /**
     * The SDK check runs after the child view is added. It throws for any real (non-edit-mode)
     * construction before the SDK is initialized.
     */
    init {

        // The child receives the same AttributeSet, so image attributes set on this view in XML
        // apply to the image itself.
        imageView = AppCompatImageView(context, attrs)
        addView(imageView)

        if (!isInEditMode && !SdkInitializer.implementation.isInitialized()) {
            throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer for the first SDK initialization.")
        }

        // Missing attributes fall back to defaults: edge colour 0, resource dimensions for
        // threshold, stroke and handle size, and built-in handle drawables.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0)
        val edgeColor: Int
        val anchorPointsColor: Int?
        val edgeColorOnLine: Int

        try {
            edgeColor = attributes.getColor(R.styleable.EditPolygonImageView_edgeColor, 0)
            anchorPointsColor = if (attributes.hasValue(R.styleable.EditPolygonImageView_anchorPointColor)) {
                attributes.getColor(R.styleable.EditPolygonImageView_anchorPointColor, 0)
            } else {
                null
            }
            // The on-line colour defaults to the normal edge colour, so snapped edges look the
            // same unless `edgeColorOnLine` is set.
            edgeColorOnLine = attributes.getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgeColor)
            cornerDrawable = ResourcesCompat.getDrawable(resources, attributes.getResourceId(R.styleable.EditPolygonImageView_cornerImageSrc, R.drawable.ui_crop_handle_corner), null)
            edgeDrawable = ResourcesCompat.getDrawable(resources, attributes.getResourceId(R.styleable.EditPolygonImageView_edgeImageSrc, R.drawable.ui_crop_handle_horizontal), null)
            magneticLineTreshold = attributes.getDimension(R.styleable.EditPolygonImageView_magneticLineTreshold,
                    resources.getDimension(R.dimen.magnetic_line_threshold))
            polygonStrokeWidth = attributes.getDimension(R.styleable.EditPolygonImageView_editPolygonStrokeWidth, resources.getDimension(R.dimen.polygon_stroke_width))
            handleSize = attributes.getDimensionPixelSize(R.styleable.EditPolygonImageView_editPolygonHandleSize, resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size))
        } finally {
            // Runs in `finally`, so the typed array is recycled even if a lookup throws.
            attributes.recycle()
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
        // Handles are tinted only when the anchor colour attribute is present. MULTIPLY multiplies
        // the bitmap's colours by the tint.
        anchorPointsColor?.let {
            handlePaint.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.MULTIPLY)
        }

        // Corners must exist before `updateEdges`, which links the edges to these exact objects.
        for (i in 0 until CORNERS_COUNT) {
            corners.add(PointF())
        }
        updateEdges()

        // Ordering uses `pointsQueueComparator`, which sorts by angle around the current average
        // point.
        pointsQueue = PriorityQueue(CORNERS_COUNT, pointsQueueComparator)
        imageView.setPadding(0, 0, 0, 0)
    }

    /**
     * Rebuilds all edges around the current `corners` objects. For i = 0 it links A=c0, B=c1,
     * farA=c3, farB=c2. For i = 2 it links A=c2, B=c3, farA=c1, farB=c0.
     */
    private fun updateEdges() {
        edges.clear()
        for (i in corners.indices) {
            val edge = PolygonViewHelper.Edge()
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + CORNERS_COUNT - 1) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + CORNERS_COUNT - 2) % CORNERS_COUNT]
            edges.add(edge)
        }
    }

    /**
     * Re-links the existing edge objects instead of creating new ones, so `selectedEdge` stays one
     * of the edges after corners are reordered.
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
     * Replaces the line sets and then re-evaluates which edges sit on a detected line. It runs on
     * the UI thread via `setLines` or `onConfigurationChanged`.
     */
    private fun setLinesSync(horizontalLines: List<LineSegmentFloat>, verticalLines: List<LineSegmentFloat>) {
        // The raw input is stored first. Callers reapplying stored lines must pass copies, because
        // these lists are cleared before `addAll`.
        _verticalLines2D.clear()
        _verticalLines2D.addAll(verticalLines)
        _horizontalLines2D.clear()
        _horizontalLines2D.addAll(horizontalLines)

        // Copies every endpoint into new PointF objects, so later steps do not share points with
        // the caller's segments.
        val _horizontalLines: List<LineSegmentFloat> = horizontalLines.map { (start, end) ->
            LineSegmentFloat(PointF(start.x, start.y), PointF(end.x, end.y))
        }
        val horizontalLinesScaled = polygonHelper.scaleLines(_horizontalLines)
        this.horizontalLines2D.clear()
        this.horizontalLines2D.addAll(horizontalLinesScaled)

        // Each Line comes from the unscaled copy at the same index as its scaled segment in
        // `horizontalLines2D`. That keeps the two lists index-aligned for `findClosestEdge`.
        this.horizontalLines.clear()
        for ((first, second) in _horizontalLines) {
            val line = PolygonViewHelper.Line()
            line.calculateLine(first, second)
            this.horizontalLines.add(line)
        }

        val _verticalLines: List<LineSegmentFloat> = verticalLines.map { (start, end) ->
            LineSegmentFloat(PointF(start.x, start.y), PointF(end.x, end.y))
        }
        val verticalLinesScaled = polygonHelper.scaleLines(_verticalLines)
        this.verticalLines2D.clear()
        this.verticalLines2D.addAll(verticalLinesScaled)

        this.verticalLines.clear()
        for ((first, second) in _verticalLines) {
            val line = PolygonViewHelper.Line()
            line.calculateLine(first, second)
            this.verticalLines.add(line)
        }

        // Edges are rebuilt before recolouring so `isDetectedLine` is set on the current edge
        // objects.
        updateEdges()
        recolorLinesOnNewPolygonValue()

        invalidate()
    }

    /**
     * Reduces the target into (-360, 360) with `%`. For example, 450 becomes 90 and -450 becomes
     * -90. It also applies the fit scale for that orientation.
     */
    private fun rotateInternalTo(targetDegree: Float, animate: Boolean = true) {
        val angle = targetDegree % FULL_CIRCLE
        val scale = getRotationScale(rotation, angle - rotation)
        lastTargetRotation = angle

        // Cancelling first means its end listener does not run for a rotation that was replaced.
        animator?.cancel()

        // When the target has passed a full turn, the current rotation is shifted by 360 first.
        // Going from 270 to target 360 (angle 0) becomes -90 to 0, a quarter turn clockwise
        // instead of three quarters back.
        if (animate) {
            // Ensure sure we rotate in the right direction
            if (targetDegree >= FULL_CIRCLE) {
                super.setRotation(rotation - FULL_CIRCLE.toFloat())
            }
            if (targetDegree <= -FULL_CIRCLE) {
                super.setRotation(rotation + FULL_CIRCLE.toFloat())
            }

            // Rotation and scale animate together, so the image keeps fitting while it turns. The
            // magnifier and end listener are updated only when the animation finishes.
            animator = animate()
                    .rotation(angle)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                            magnifierView?.setImageRotation(rotation)
                            editPolygonAnimationEndListener?.onAnimationEnded()
                            invalidate()
                        }
                    })
            animator?.start()
        } else {
            // Scale and magnifier are updated before the rotation is applied through `super`,
            // because this class's own `setRotation` would recurse into `rotateInternalTo`.
            magnifierView?.setImageRotation(angle)
            scaleX = scale
            scaleY = scale

            invalidate()
            super.setRotation(angle)
        }
    }

    /**
     * Picks the scale from the final angle's quarter-turn parity. Final 180 gives 2 % 2 = 0, so
     * portrait. Final -90 gives 90 / 90 = 1, so landscape. Any non-zero result, such as 0.5 for 45
     * degrees, picks landscape.
     */
    private fun getRotationScale(currentRotation: Float, rotateBy: Float): Float {
        val cycle = ((currentRotation + rotateBy).absoluteValue % FULL_CIRCLE / 90) % 2
        return if (cycle == 0f) scalePortrait else scaleLandscape
    }

    /**
     * Called from `dispatchDraw`, so a new bitmap of a different size re-runs the fit on the next
     * draw. A drawable of the same size does not.
     */
    private fun checkWhetherImageSizeUpdated() {
        val drawable: Drawable = imageView.drawable ?: return

        if (drawable.intrinsicWidth != lastKnownImageWidth ||
                drawable.intrinsicHeight != lastKnownImageHeight) {

            lastKnownImageWidth = drawable.intrinsicWidth
            lastKnownImageHeight = drawable.intrinsicHeight
            onImageSizeUpdated()
        }
    }

    /**
     * Centres the bitmap on the point and optionally rotates it about the point. Then it divides
     * out the view's rotation scale so handles keep their on-screen size. For example, a scale of
     * 0.8 draws them at 1.25.
     */
    private fun drawHandle(canvas: Canvas, point: PointF, handle: Bitmap?, degrees: Float) {
        handle?.let {
            canvas.save()

            val halfWidth = handle.width shr 1
            val halfHeight = handle.height shr 1

            if (degrees != 0f) {
                canvas.rotate(degrees, point.x, point.y)
            }

            val scale = 1 / getRotationScale(rotation, 0f)

            canvas.scale(scale, scale, point.x, point.y)
            canvas.drawBitmap(handle, point.x - halfWidth, point.y - halfHeight, handlePaint)

            canvas.restore()
        }
    }

    /**
     * Clamps to the image area in corner coordinates. With a height of 800 and `offsetY` 150, y is
     * limited to [0, 500].
     */
    private fun keepInsideView(point: PointF) {
        val clampedX = point.x.coerceIn(0f, width - offsetX * 2f)
        val clampedY = point.y.coerceIn(0f, height - offsetY * 2f)

        point.set(clampedX, clampedY)
    }

    /**
     * An empty list is ignored, so the previous polygon and corners stay as they were.
     */
    private fun setPolygonSync(newPolygon: List<PointF>) {
        if (newPolygon.isNotEmpty()) {
            // Stores a point-by-point copy, so later edits of the caller's PointFs do not reach
            // `_polygon`.
            _polygon = newPolygon.map { PointF(it.x, it.y) }

            if (corners.isNotEmpty()) {
                polygonHelper.getDrawingPolygon(newPolygon, corners)
            }

            // Reads the `polygon` getter, which maps `corners` back into `_polygon` before the
            // comparison.
            checkPolygonSelection()

            // Edge colouring is recomputed only when lines exist. Otherwise `isDetectedLine` keeps
            // its current value.
            if (verticalLines.isNotEmpty() || horizontalLines.isNotEmpty()) {
                updateEdges()
                recolorLinesOnNewPolygonValue()
            }

            // Exclusion areas follow the new corner positions so system back gestures do not steal
            // drags near the screen edges.
            applySystemGestureExclusions()
            invalidate()
        }
    }

    /**
     * Marks an edge as on-line when its handle lies closer than the threshold to the nearest line
     * of the same orientation.
     */
    private fun recolorLinesOnNewPolygonValue() {
        for (E in edges) {
            val handle = E.getHandle()
            val (nearestLine, distance) = findClosestEdge(E, handle)
            E.isDetectedLine = nearestLine != null && distance < magneticLineTreshold
        }
    }

    /**
     * Searches only lines matching the edge's orientation and returns the scaled segment at the
     * index of the closest Line. With no lines, it returns `null` and `Double.MAX_VALUE`.
     */
    private fun findClosestEdge(edge: PolygonViewHelper.Edge, finger: PointF): Pair<LineSegmentFloat?, Double> {
        var nearestLine: LineSegmentFloat? = null
        var lowestDistance = Double.MAX_VALUE

        if (edge.isHorizontal) {
            for ((index, L) in horizontalLines.withIndex()) {
                val distance = L.getDistanceToPoint(finger)
                if (distance < lowestDistance) {
                    lowestDistance = distance
                    nearestLine = horizontalLines2D[index]
                }
            }
        } else {
            for ((index, L) in verticalLines.withIndex()) {
                val distance = L.getDistanceToPoint(finger)
                if (distance < lowestDistance) {
                    lowestDistance = distance
                    nearestLine = verticalLines2D[index]
                }
            }
        }

        return Pair(nearestLine, lowestDistance)
    }

    /**
     * On Android Q and later, excludes a handle-sized area around every corner and around the
     * handle of each edge whose `isHorizontal` is false.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private fun applySystemGestureExclusions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val verticalEdges = edges.filterNot { it.isHorizontal }

            val verticalEdgeExclusions = verticalEdges.map {
                calculateExclusionRectForPoint(it.getHandle())
            }

            val cornersExclusions = corners.map {
                calculateExclusionRectForPoint(it)
            }

            // The new list replaces all areas this view set before.
            systemGestureExclusionRects = cornersExclusions + verticalEdgeExclusions
        }
    }

    /**
     * Converts a handle centre from image-area to view coordinates and clamps to the view. With
     * `handleSize` 48 and offsets (0, 150), the point (10, 100) gives (0, 226, 34, 274).
     */
    private fun calculateExclusionRectForPoint(point: PointF): Rect {
        val halfSize = handleSize / 2

        return Rect(
                (point.x - halfSize + offsetX).toInt().coerceIn(0, width),
                (point.y - halfSize + offsetY).toInt().coerceIn(0, height),
                (point.x + halfSize + offsetX).toInt().coerceIn(0, width),
                (point.y + halfSize + offsetY).toInt().coerceIn(0, height)
        )
    }

    /**
     * True when every point of `PolygonHelper.getFullPolygon()` has some polygon point within 0.01
     * on both axes. The listener hears only changes of this value.
     */
    private fun checkPolygonSelection() {
        val hasFullPolygon = PolygonHelper.getFullPolygon().all { corner ->
            polygon.any { point ->
                Math.abs(corner.x - point.x) < FULL_POLYGON_THRESHOLD && Math.abs(corner.y - point.y) < FULL_POLYGON_THRESHOLD
            }
        }
        if (fullPolygonSelected != hasFullPolygon) {
            editPolygonDragListener?.onPolygonSelectedStateChanged(hasFullPolygon)
            fullPolygonSelected = hasFullPolygon
        }
    }

    /**
     * Puts the dragged edge back to the snapshot and rebuilds its line, undoing this ACTION_MOVE's
     * changes to the edge.
     */
    private fun restoreSelectedEdge() {
        selectedEdge?.run {
            pointA.set(tmpPointA)
            pointB.set(tmpPointB)
            edgeLine.calculateLine(pointA, pointB) // restore edge
        }
    }

    /**
     * Reorders corners by angle around their average. After a corner is dragged across the
     * polygon, this keeps the outline from crossing itself.
     */
    private fun ensureNoPolygonIntersection() {
        calculateMedian()

        // Edges are re-linked only when some corner changed index, so ordinary drags skip that
        // work.
        if (ensureCornersOrder()) {
            ensureEdgesOrder()
        }
    }

    /**
     * Pulls the corners out of `pointsQueue` in ascending atan2 angle, which is clockwise on
     * screen because y grows downward. It reports whether any index now holds a point that differs
     * by `equals` from before.
     */
    private fun ensureCornersOrder(): Boolean {

        var changed = false

        // All four go in and all four come out, so the queue is empty again on return.
        pointsQueue.addAll(corners)
        for (i in 0 until CORNERS_COUNT) {
            val point = pointsQueue.remove()
            if (point != corners[i]) {
                changed = true
            }
            corners[i] = point
        }
        return changed
    }

    /**
     * Averages the four corners into `medianX`/`medianY`, which the comparator must see before the
     * queue is filled.
     */
    private fun calculateMedian() {
        var sumX = 0.0f
        var sumY = 0.0f
        for (i in 0 until CORNERS_COUNT) {
            val point = corners[i]
            sumX += point.x
            sumY += point.y
        }
        medianX = sumX / CORNERS_COUNT
        medianY = sumY / CORNERS_COUNT
    }

    /**
     * Exposes the child image view's drawable, which is `null` until an image is set.
     */
    public val drawable: Drawable?
        get() = imageView.drawable

    /**
     * Fits the image for 0 and 90 degrees and centres it. For a 1000x800 view and a 2000x1000
     * image: portrait 0.5, landscape 0.4, offsetY (800-500)>>1 = 150, image size 1000x500, then
     * `scaleLandscape` 0.8 and `scalePortrait` 1.
     */
    private fun onImageSizeUpdated() {
        val drawable = imageView.drawable ?: return

        offsetX = 0f
        offsetY = 0f

        imageView.imageMatrix.getValues(imageMatrix)

        val imageWidth = drawable.intrinsicWidth
        val imageHeight = drawable.intrinsicHeight

        // The bounds include the view's current scale. Multiplying the fit results by that scale
        // below cancels it, so the outcome does not depend on the present rotation scale.
        val imageBounds = RectF(0f, 0f,imageWidth * scaleX, imageHeight * scaleY)

        val portraitFitScale = fitRectToView(this, 0f, imageBounds)
        scalePortrait = portraitFitScale * scaleX

        val landscapeFitScale = fitRectToView(this, 90f, imageBounds)
        scaleLandscape = landscapeFitScale * scaleY


        // Offsets are set only on the axis where the fitted image is smaller than the view, which
        // centres it there.
        if (imageWidth * scalePortrait < width) {
            offsetX = ((width - (imageWidth * scalePortrait).toInt()) shr 1).toFloat()
        }
        if (imageHeight * scalePortrait < height) {
            offsetY = ((height - (imageHeight * scalePortrait).toInt()) shr 1).toFloat()
        }

        // Rounded up so the helper's image size covers the last partial pixel.
        polygonHelper.setImageSize(
                Math.ceil(imageWidth.toDouble() * scalePortrait).toInt(),
                Math.ceil(imageHeight.toDouble() * scalePortrait).toInt()
        )

        // Expressed relative to portrait, because the view's own scale is 1 when upright and
        // `scaleLandscape` when turned a quarter.
        scaleLandscape /= scalePortrait
        scalePortrait = 1f

        // For 90, 270 or -90 degrees the parity is 1, so the view is scaled at once to fit the
        // turned image.
        val rotationCycle = ((rotation / 90) % 2).absoluteValue
        if (rotationCycle == 1f) {
            scaleX = scaleLandscape
            scaleY = scaleLandscape
        }

        // Re-maps the stored polygon for the new image size and offsets.
        if (_polygon.isNotEmpty()) {
            polygonHelper.getDrawingPolygon(_polygon, corners)
        }
    }

    /**
     * Returns the largest uniform scale that fits the bounds, rotated about their centre, inside
     * the view minus padding. The min of the two FILL scales keeps the whole image visible.
     */
    private fun fitRectToView(view: View, rotation: Float, imageBounds: RectF): Float {
        // Falls back to measured size before layout has assigned a width or height.
        val width = if (view.width != 0) view.width else view.measuredWidth
        val height = if (view.height != 0) view.height else view.measuredHeight

        val viewBounds = RectF(0f, 0f,
                (width - view.paddingLeft - view.paddingRight).toFloat(),
                (height- view.paddingBottom - view.paddingTop).toFloat()
        )

        val matrix = Matrix()
        matrix.setRotate(rotation, imageBounds.centerX(), imageBounds.centerY())
        matrix.mapRect(imageBounds)

        matrix.reset()
        matrix.setRectToRect(imageBounds, viewBounds, Matrix.ScaleToFit.FILL)

        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        return min(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y])
    }

    /**
     * The setter posts, so it takes effect after the current UI message. A get right after a set
     * returns the old polygon.
     */
    var polygon: List<PointF>
        get() {
            // Writes the current corner positions back into `_polygon` via the helper, so the
            // returned list reflects drags.
            if (corners.isNotEmpty() && _polygon.isNotEmpty()) {
                polygonHelper.getPolygonFromDrawingPolygon(corners, _polygon)
            }
            return _polygon
        }
        set(newPolygon) {
            this.post { setPolygonSync(newPolygon) }
        }

    /**
     * Handle bitmaps exist only while attached. With no drawable, nothing is rasterised and
     * `drawHandle` draws nothing.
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

        // These bitmaps are recreated on the next attach.
        cornerBitmap?.recycle()
        edgeBitmap?.recycle()
        editPolygonAnimationEndListener = null
        editPolygonDragListener = null
    }

    /**
     * Re-fits on every measure pass, because offsets and scales depend on the view size.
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
     * Routes every plain rotation set through the fit scaling without animation.
     */
    override fun setRotation(rotation: Float) {
        rotateInternalTo(rotation, false)
    }

    /**
     * Same as `setRotation` but animated, and the end listener fires when it finishes.
     */
    fun setRotationAnimated(rotation: Float) {
        rotateInternalTo(rotation, true)
    }

    /**
     * Posted like the `polygon` setter, so lines take effect after the current UI message.
     */
    fun setLines(horizontalLines: List<LineSegmentFloat>, verticalLines: List<LineSegmentFloat>) {
        this.post {
            setLinesSync(horizontalLines, verticalLines)
        }
    }

    /**
     * Colour and width setters do not invalidate; the change shows on the next draw.
     */
    fun setEdgeColor(@ColorInt color: Int) {
        paint.color = color
    }

    /**
     * Replaces any tint from the `anchorPointColor` attribute.
     */
    fun setAnchorPointsColor(@ColorInt color: Int) {
        handlePaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    fun setEdgeColorOnLine(@ColorInt color: Int) {
        paintOnLine.color = color
    }

    fun setEdgeWidth(width: Float) {
        polygonStrokeWidth = width
        paint.strokeWidth = polygonStrokeWidth
        paintOnLine.strokeWidth = polygonStrokeWidth
    }

    /**
     * Builds on `lastTargetRotation`, so it turns a further quarter from the last requested angle,
     * even mid-animation.
     */
    fun rotateClockwise() {
        rotateInternalTo(lastTargetRotation + 90f, true)
    }

    fun rotateCounterClockwise() {
        rotateInternalTo(lastTargetRotation - 90f, true)
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so the polygon sits over the image.
        super.dispatchDraw(canvas)
        // Checked on every draw to catch bitmap swaps, which do not change this view's size.
        checkWhetherImageSizeUpdated()
        if (_polygon.isNotEmpty()) {

            canvas.save()
            // Corner coordinates are image-relative, so the canvas shifts by the image's offset
            // inside the view.
            canvas.translate(offsetX, offsetY)
            // Draw edges
            for (edge in edges) {
                val x1 = edge.pointA.x
                val y1 = edge.pointA.y
                val x2 = edge.pointB.x
                val y2 = edge.pointB.y
                // Edges snapped to or lying on a detected line use the on-line paint.
                canvas.drawLine(x1, y1, x2, y2, if (edge.isDetectedLine) paintOnLine else paint)
            }

            // During a drag, only the dragged handle is drawn. Otherwise every edge handle and
            // corner handle is drawn.
            if (selectedCorner != null) {
                // Draw selected corner
                drawHandle(canvas, selectedCorner!!, cornerBitmap, 0f)

                canvas.save()
                canvas.translate(-offsetX, -offsetY)
                // The magnifier gets the corner as fractions of the image area. For example, (500,
                // 250) in a 1000x500 area gives (0.5, 0.5).
                magnifierView?.let { magnifierView ->
                    val x = selectedCorner!!.x / (width - offsetX * 2f)
                    val y = selectedCorner!!.y / (height - offsetY * 2f)
                    magnifierView.drawMagnifier(PointF(x, y))
                }
                canvas.restore()
            } else if (selectedEdge != null) {
                // Draw selected edge
                val e = selectedEdge
                drawHandle(canvas, e!!.getHandle(), edgeBitmap, e.getAngleInDegrees())

            } else {
                // Draw dots
                for (edge in edges) {
                    // Edge handles come before corners, so corner handles are drawn on top where
                    // they overlap.
                    drawHandle(canvas, edge.getHandle(), edgeBitmap, edge.getAngleInDegrees())
                }
                for (corner in corners) {
                    drawHandle(canvas, corner, cornerBitmap, 0f)
                }
            }
            canvas.restore()
        }
    }

    /**
     * Corners and edges are edited in place, so the polygon getter sees the change without extra
     * steps.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns true even when disabled, so the touch stream stays with this view.
        if (!isPointsDraggable) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The hit box is the handle's square around the finger, in image-area coordinates.
                val halfSize = handleSize shr 1
                val left = event.x - offsetX - halfSize
                val top = event.y - offsetY - halfSize
                val right = event.x - offsetX + halfSize
                val bottom = event.y - offsetY + halfSize
                touchRect.set(left, top, right, bottom)

                // Check if corner was dragged
                for (corner in corners) {
                    // Corners are tested before edge handles, so a corner wins when both are under
                    // the finger.
                    if (touchRect.contains(corner.x, corner.y)) {
                        selectedCorner = corner
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }
                // Check if edge was dragged
                for (edge in edges) {
                    val handle = edge.getHandle()
                    if (touchRect.contains(handle.x, handle.y)) {
                        selectedEdge = edge
                        edge.prevX = event.x
                        edge.prevY = event.y
                        // The neighbouring edges' lines are fixed at drag start. Each move then
                        // slides the dragged edge between them.
                        edge.lineA.calculateLine(edge.pointA, edge.pointFarA)
                        edge.lineB.calculateLine(edge.pointB, edge.pointFarB)
                        finger.set(handle)
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }
                // Returning false on ACTION_DOWN means the later events of this gesture do not
                // come back to this view.
                return false
            }
            // Both end cases clear the selection, hide the magnifier and recompute exclusion areas
            // for the final positions.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                selectedCorner = null
                selectedEdge = null
                magnifierView?.eraseMagnifier()
                editPolygonDragStateListener?.onPolygonDragStateChanged(false)
                applySystemGestureExclusions()
                invalidate()
                return true
            }

            // A corner drag follows the finger. An edge drag moves or snaps the edge and then
            // trims it to its neighbours.
            MotionEvent.ACTION_MOVE -> {
                val corner = selectedCorner
                val edge = selectedEdge
                // A corner may be dragged past others; `ensureNoPolygonIntersection` then reorders
                // corners to keep a simple outline.
                if (corner != null) {
                    corner.set(event.x - offsetX, event.y - offsetY)
                    keepInsideView(corner)
                    ensureNoPolygonIntersection()
                    invalidate()
                } else if (edge != null) {
                    // Deltas come from the previous event, not from the handle, so `finger` keeps
                    // its own path even while the edge is snapped.
                    val deltaX = event.x - edge.prevX
                    val deltaY = event.y - edge.prevY
                    finger.offset(deltaX, deltaY)
                    edge.prevX = event.x
                    edge.prevY = event.y

                    // Taken before any change, so a failed intersection can undo this move.
                    tmpPointA.set(edge.pointA)
                    tmpPointB.set(edge.pointB)

                    // Finding closest edge
                    val (lsf, dist) = findClosestEdge(edge, finger)
                    // Snapping needs a nearest line within the threshold. With no lines, the edge
                    // moves freely.
                    val enrollEdge = lsf?.let {
                        dist < magneticLineTreshold
                    } ?: false
                    // A snapped edge takes the segment's endpoints, which are then trimmed to the
                    // neighbouring lines below.
                    if (enrollEdge) {
                        edge.pointA.set(lsf!!.start)
                        edge.pointB.set(lsf.end)
                        edge.isDetectedLine = true
                    } else {
                        edge.isDetectedLine = false

                        val originalHandle = edge.getHandle()
                        // These locals shadow the view's `offsetX`/`offsetY` fields, which this
                        // branch does not touch. They move the edge so its handle lands on
                        // `finger`.
                        val offsetX = finger.x - originalHandle.x
                        val offsetY = finger.y - originalHandle.y
                        edge.pointA.offset(offsetX, offsetY)
                        edge.pointB.offset(offsetX, offsetY)
                    }
                    edge.edgeLine.calculateLine(edge.pointA, edge.pointB)

                    // Each endpoint becomes the meeting point with the neighbouring edge's line.
                    // This keeps the polygon closed.
                    val newPointA = edge.edgeLine.getIntersectionPoint(edge.lineA)
                    // A NaN coordinate rejects the whole move: the edge is restored and the event
                    // is reported unhandled.
                    if (newPointA.x.isNaN() || newPointA.y.isNaN()) {
                        restoreSelectedEdge()
                        return false
                    }
                    edge.pointA.set(newPointA)

                    val newPointB = edge.edgeLine.getIntersectionPoint(edge.lineB)
                    if (newPointB.x.isNaN() || newPointB.y.isNaN()) {
                        restoreSelectedEdge()
                        return false
                    }
                    edge.pointB.set(newPointB)

                    // Clamping happens after trimming, so an intersection outside the image is
                    // pulled back to its border.
                    keepInsideView(edge.pointA)
                    keepInsideView(edge.pointB)

                    invalidate()
                }

                // Also runs when nothing is selected. In that case it only re-checks the
                // full-polygon state.
                checkPolygonSelection()
                return true
            }
        }
        // Reached only for actions other than down, up, cancel and move.
        return super.onTouchEvent(event)
    }

    /**
     * After the delay, layout has settled for the new configuration. Then the image is re-fitted
     * and the stored polygon and raw lines are applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        this.postDelayed({
            onImageSizeUpdated()
            setPolygonSync(_polygon)
            // `toList` copies are required because `setLinesSync` clears the stored lists before
            // refilling them.
            setLinesSync(_horizontalLines2D.toList(), _verticalLines2D.toList())
        }, CONFIGURATION_CHANGE_DELAY)

    }

    /**
     * A bitmap of a new size is picked up on the next draw by `checkWhetherImageSizeUpdated`.
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Passing `null` removes the magnifier; corner drags then skip it.
     */
    fun setMagnifier(magnifier: MagnifierView?) {
        magnifierView = magnifier
        invalidate()
    }

    /**
     * The listener is called on the UI thread when an animated rotation ends.
     */
    fun setEditPolygonAnimationEndListener(editPolygonAnimationEndListener: EditPolygonAnimationEndListener?) {
        this.editPolygonAnimationEndListener = editPolygonAnimationEndListener
    }

    /**
     * Implemented by callers that need to act once an animated rotation has settled.
     */
    interface EditPolygonAnimationEndListener {
        fun onAnimationEnded()
    }


    /**
     * This listener is cleared in `onDetachedFromWindow` and must be set again after reattaching.
     */
    fun setEditPolygonDragListener(editPolygonDragListener: EditPolygonDragListener?) {
        this.editPolygonDragListener = editPolygonDragListener
    }

    /**
     * Implemented by callers that react when the polygon starts or stops matching the full
     * polygon.
     */
    interface EditPolygonDragListener {
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }

    /**
     * Updated only by `checkPolygonSelection`. Writing it from outside changes when the next
     * notification fires.
     */
    var fullPolygonSelected: Boolean = false


    /**
     * The drag state listener is called on drag start and drag end.
     */
    fun setEditPolygonDragStateListener(editPolygonDragStateListener: EditPolygonDragStateListener?) {
        this.editPolygonDragStateListener = editPolygonDragStateListener
    }

    /**
     * Implemented by callers that track whether a corner or edge is being dragged.
     */
    interface EditPolygonDragStateListener {
        fun onPolygonDragStateChanged(isDragging: Boolean)
    }

    /**
     * `CORNERS_COUNT` fixes the polygon at four corners; the index arithmetic in `updateEdges`
     * depends on it.
     */
    companion object {
        private const val CORNERS_COUNT = 4
        /**
         * Per-axis tolerance used by `checkPolygonSelection`, in the polygon's own coordinates.
         */
        private const val FULL_POLYGON_THRESHOLD = 0.01
        private const val FULL_CIRCLE = 360
        private const val CONFIGURATION_CHANGE_DELAY = 500L
    }
}
