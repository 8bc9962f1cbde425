/*
 * A FrameLayout wraps an image view and draws an editable four-corner polygon over it, with corner
 * and edge handles the user drags by touch. Callers pass a polygon through setPolygon, and
 * polygonHelper maps it into cornerPoints in the image's drawing area; getPolygon maps the corners
 * back the same way. Four Edge objects share the same PointF instances as cornerPoints, so moving
 * a corner also moves its edges, and reordering the corners requires updateEdges. Optional
 * detected lines from setLines let a dragged edge snap onto them. Rotation turns and scales the
 * whole view, using the fit scales that updateImageLayout computes from the view and drawable
 * sizes.
 */
package io.gallero.sdk.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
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
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.docdetection.R
import io.gallero.sdk.scanbotsdkdocdetection.SingleEndAnimatorListener
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.PriorityQueue
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.min

/**
 * View that shows an image and lets the user edit a polygon on it
 * by dragging its corners and edges.
 */
@Suppress("KotlinConstantConditions")
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * CORNER_COUNT fixes the polygon at four corners, and every index wraps modulo this count.
     * EPSILON is the per-axis tolerance used when comparing the polygon with the full polygon.
     */
    companion object {
        const val FULL_ROTATION_DEGREES = 360
        const val CORNER_COUNT = 4
        const val EPSILON = 0.01
    }

    /**
     * Drops the old Edge objects and makes four new ones from the current cornerPoints. For i=0
     * this gives pointA=c0, pointB=c1, pointFarA=c3 and pointFarB=c2; for i=2 it gives A=c2, B=c3,
     * farA=c1, farB=c0. The far points mark the neighbouring edges that the endpoints slide along
     * during an edge drag.
     */
    private fun rebuildEdges() {
        edges.clear()

        for (i in cornerPoints.indices) {
            PolygonViewHelper.Edge().apply {
                pointA = cornerPoints[i]
                pointB = cornerPoints[(i + 1) % CORNER_COUNT]
                pointFarA = cornerPoints[(i + CORNER_COUNT - 1) % CORNER_COUNT]
                pointFarB = cornerPoints[(i + CORNER_COUNT - 2) % CORNER_COUNT]
                edges += this
            }
        }
    }

    /**
     * Same wiring as rebuildEdges, but it reuses the existing four Edge objects. sortCorners calls
     * for it after it reorders the PointF instances in cornerPoints.
     */
    private fun updateEdges() {
        for (i in 0 until CORNER_COUNT) {
            edges[i].apply {
                pointA = cornerPoints[i]
                pointB = cornerPoints[(i + 1) % CORNER_COUNT]
                pointFarA = cornerPoints[(i + CORNER_COUNT - 1) % CORNER_COUNT]
                pointFarB = cornerPoints[(i + CORNER_COUNT - 2) % CORNER_COUNT]
            }
        }
    }

    private val imageView: AppCompatImageView = AppCompatImageView(context, attrs)

    /**
     * Set to `true` if you want to allow dragging of the polygon corners and edges.
     *  - `true` by default
     */
    var isPointsDraggable: Boolean = true

    // first -> horizontal direction, second -> vertical direction
    private val scaledHorizontalLines = mutableListOf<Line2D>()
    /**
     * Index-aligned with verticalLineHelpers, and the scaled horizontal list is aligned with
     * horizontalLineHelpers. findNearestLine measures the distance with a helper and returns the
     * Line2D at the same index, so each pair must be rebuilt together.
     */
    private val scaledVerticalLines = mutableListOf<Line2D>()
    private val horizontalLineHelpers = mutableListOf<PolygonViewHelper.Line>()
    private val verticalLineHelpers = mutableListOf<PolygonViewHelper.Line>()

    /**
     * A virtual finger position in image coordinates. It starts at the grabbed edge handle and
     * moves by each touch delta, and snapping is tested against it.
     */
    private val lastFingerPosition = PointF()

    private var polygonPoints: List<PointF> = emptyList()
    /**
     * Always holds exactly four PointF objects after init. They are in image-area coordinates, so
     * drawing and hit testing add or subtract offsetX/offsetY.
     */
    private val cornerPoints: MutableList<PointF> = mutableListOf()
    private val edges: MutableList<PolygonViewHelper.Edge> = mutableListOf()

    /**
     * Margins that centre the fitted image inside the view, set in updateImageLayout.
     */
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f

    private var cornerBitmap: Bitmap? = null
    private var edgeBitmap: Bitmap? = null

    private var cornerDrawable: Drawable? = null
    private var edgeDrawable: Drawable? = null

    /**
     * Side length in pixels of the square used for touch hit testing and gesture-exclusion rects.
     */
    private var handleSize: Int = 0

    private var draggedCorner: PointF? = null
    private var draggedEdge: PolygonViewHelper.Edge? = null

    private val edgePaint = Paint()
    private val edgePaintOnLine = Paint()
    private val anchorPaint = Paint()

    /**
     * Copies of a dragged edge's endpoints, taken before each move so restoreEdge can undo a move
     * that fails.
     */
    private val savedPointA = PointF()
    private val savedPointB = PointF()

    private var centerX = 0f
    private var centerY = 0f

    /**
     * Orders points by atan2 angle around centerX/centerY. The comparator reads those fields when
     * it compares, so updateCenter must run before points are added.
     */
    private val angleSortQueue = PriorityQueue<PointF>(CORNER_COUNT) { lhs, rhs ->
        val lhsAngle = atan2(lhs.y.toDouble() - centerY, lhs.x.toDouble() - centerX)
        val rhsAngle = atan2(rhs.y.toDouble() - centerY, rhs.x.toDouble() - centerX)
        lhsAngle.compareTo(rhsAngle)
    }

    /**
     * Distance below which a dragged edge snaps onto the nearest detected line of its orientation.
     */
    private var magneticLineThreshold: Float = 0f
    private var edgeStrokeWidth: Float = 0f

    private val polygonHelper = EditPolygonViewHelper()
    private var magnifierView: MagnifierView? = null
    private var dragListener: EditPolygonDragListener? = null
    private var dragStateListener: EditPolygonDragStateListener? = null
    private var animationEndListener: EditPolygonAnimationEndListener? = null

    /**
     * -1 never equals a real intrinsic size, so the first drawable seen in checkDrawableSize
     * always triggers updateImageLayout.
     */
    private var drawableWidth = -1
    private var drawableHeight = -1

    /**
     * After updateImageLayout, fitScale is 1 and rotatedFitScale is the extra view scale needed at
     * 90 or 270 degrees.
     */
    private var rotatedFitScale = 1f
    private var fitScale = 1f

    /**
     * The target rotation, kept modulo 360. Rotate buttons step from this value rather than from
     * the animated rotation, so taps made during an animation add up.
     */
    private var rotationDegrees: Float = this.rotation
    private var rotationAnimator: ViewPropertyAnimator? = null
    var fullPolygonSelected: Boolean = false

    private val matrixValues = FloatArray(9)

    private val touchRect = RectF()

    /**
     * Adding the image view first keeps it as the child that super.dispatchDraw paints under the
     * polygon.
     */
    init {
        addView(imageView)

        // Outside the layout editor, construction fails unless SdkInitializer reports the SDK as
        // initialized.
        if (!isInEditMode && !SdkInitializer.implementation.isInitialized()) {
            throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer for the first SDK initialization.")
        }

        context.theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0).apply {
            try {
                edgePaint.color = getColor(R.styleable.EditPolygonImageView_edgeColor, Color.TRANSPARENT)

                // Stays null when the attribute is absent, so the anchor paint gets no colour
                // filter and the handle bitmaps draw unchanged.
                var anchorPointsColor: Int? = null
                if (this.hasValue(R.styleable.EditPolygonImageView_anchorPointColor)) {
                    anchorPointsColor = getColor(R.styleable.EditPolygonImageView_anchorPointColor, Color.TRANSPARENT)
                }

                // The on-line edge colour falls back to the normal edge colour, which itself
                // defaults to transparent.
                edgePaintOnLine.color = getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgePaint.color)

                cornerDrawable = ResourcesCompat.getDrawable(
                    this@EditPolygonImageView.resources,
                    getResourceId(
                        R.styleable.EditPolygonImageView_cornerImageSrc,
                        R.drawable.ui_crop_handle_corner
                    ),
                    null
                )

                edgeDrawable = ResourcesCompat.getDrawable(
                    this@EditPolygonImageView.resources,
                    getResourceId(
                        R.styleable.EditPolygonImageView_edgeImageSrc,
                        R.drawable.ui_crop_handle_horizontal
                    ),
                    null
                )

                magneticLineThreshold = getDimension(
                    R.styleable.EditPolygonImageView_magneticLineTreshold,
                    this@EditPolygonImageView.resources.getDimension(R.dimen.magnetic_line_threshold)
                )

                edgeStrokeWidth = getDimension(
                    R.styleable.EditPolygonImageView_editPolygonStrokeWidth,
                    this@EditPolygonImageView.resources.getDimension(R.dimen.polygon_stroke_width)
                )

                handleSize = getDimensionPixelSize(
                    R.styleable.EditPolygonImageView_editPolygonHandleSize,
                    this@EditPolygonImageView.resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size)
                )

                edgePaint.style = Paint.Style.STROKE
                edgePaint.strokeWidth = edgeStrokeWidth
                edgePaint.isAntiAlias = true
                edgePaint.strokeCap = Paint.Cap.SQUARE

                edgePaintOnLine.style = Paint.Style.STROKE
                edgePaintOnLine.strokeWidth = edgeStrokeWidth
                edgePaintOnLine.isAntiAlias = true
                edgePaintOnLine.strokeCap = Paint.Cap.SQUARE

                anchorPaint.isAntiAlias = true
                anchorPaint.isFilterBitmap = true
                anchorPointsColor?.let {
                    anchorPaint.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.MULTIPLY)
                }
            } finally {
                // Runs in finally so the TypedArray is recycled even if reading an attribute
                // throws.
                recycle()
            }
        }

        // The four corner PointF objects must exist before rebuildEdges, because edges keep
        // references to these exact instances.
        repeat(CORNER_COUNT) {
            cornerPoints.add(PointF())
        }

        rebuildEdges()

        imageView.setPadding(0, 0, 0, 0)
    }

    /**
     * Copies the incoming lines and stores a scaled copy of each list for snapping, together with
     * a distance helper built from each copied line. It then rebuilds the edges, re-marks which
     * edges already lie on a detected line, and redraws.
     */
    private fun applyLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        val scaledHLines = horizontalLines.map { Line2D(PointF(it.start.x, it.start.y), PointF(it.end.x, it.end.y)) }
        scaledHorizontalLines.clear()
        scaledHorizontalLines.addAll(polygonHelper.scaleLines(scaledHLines))
        horizontalLineHelpers.clear()
        for (scaledLine in scaledHLines) {
            val start = scaledLine.start
            val end = scaledLine.end
            PolygonViewHelper.Line().apply {
                calculateLine(start, end)
                horizontalLineHelpers.add(this)
            }
        }

        val scaledVLines = verticalLines.map { Line2D(PointF(it.start.x, it.start.y), PointF(it.end.x, it.end.y)) }
        scaledVerticalLines.clear()
        scaledVerticalLines.addAll(polygonHelper.scaleLines(scaledVLines))
        verticalLineHelpers.clear()
        for (scaledLine in scaledVLines) {
            val start = scaledLine.start
            val end = scaledLine.end
            PolygonViewHelper.Line().apply {
                calculateLine(start, end)
                verticalLineHelpers.add(this)
            }
        }

        rebuildEdges()
        updateDetectedLines()
        invalidate()
    }

    /**
     * Rotation is stored modulo 360, keeping the sign: 450 becomes 90 and -360 becomes 0. endScale
     * is chosen for the final angle through computeScale.
     */
    private fun rotateTo(targetDegree: Float, animate: Boolean = true) {
        val rotationEndValue = targetDegree % FULL_ROTATION_DEGREES
        val endScale = computeScale(rotation, rotationEndValue - rotation)
        rotationDegrees = rotationEndValue

        rotationAnimator?.cancel()
        if (animate) {
            // Unwraps the current angle so the animation takes the short 90-degree step. Going
            // from 270 to target 360 first sets the rotation to -90, then animates to 0 instead of
            // spinning back 270 degrees.
            if (targetDegree >= FULL_ROTATION_DEGREES) {
                super.setRotation(rotation - FULL_ROTATION_DEGREES)
            }
            if (targetDegree <= -FULL_ROTATION_DEGREES) {
                super.setRotation(rotation + FULL_ROTATION_DEGREES)
            }
            rotationAnimator = animate()
                .rotation(rotationEndValue)
                .scaleX(endScale)
                .scaleY(endScale)
                .setListener(object : SingleEndAnimatorListener() {
                    // Once the animation finishes, the magnifier gets the final rotation and the
                    // end listener fires.
                    override fun onAnimationEnd(animation: Animator) {
                        rotationAnimator = null
                        magnifierView?.imageRotation = rotation
                        animationEndListener?.onAnimationEnded()
                        invalidate()
                    }
                })
            rotationAnimator?.start()
        } else {
            // The instant path applies the magnifier rotation and scale, then calls
            // super.setRotation directly, because the overridden setRotation would re-enter
            // rotateTo.
            magnifierView?.imageRotation = rotationEndValue
            scaleX = endScale
            scaleY = endScale
            invalidate()
            super.setRotation(rotationEndValue)
        }
    }

    /**
     * Picks rotatedFitScale when the resulting angle is not a multiple of 180. For example, 0 plus
     * 90 gives 90/90=1, 1%2=1, so rotatedFitScale; 180 gives 2%2=0, so fitScale.
     */
    private fun computeScale(currentRotation: Float, rotateBy: Float): Float {
        val rotation = (currentRotation + rotateBy) % FULL_ROTATION_DEGREES
        val isRotated90 = abs(rotation) / 90 % 2 != 0f
        return if (isRotated90) rotatedFitScale else fitScale
    }

    /**
     * Runs on every draw, so a new bitmap of a different size re-lays out the polygon area even
     * though setImageBitmap does not do it.
     */
    private fun checkDrawableSize() {
        imageView.drawable?.let { drawable ->
            if (drawable.intrinsicWidth != drawableWidth ||
                drawable.intrinsicHeight != drawableHeight
            ) {
                drawableWidth = drawable.intrinsicWidth
                drawableHeight = drawable.intrinsicHeight
                updateImageLayout()
            }
        }
    }

    /**
     * Draws the bitmap centred on pos, optionally rotated about pos. It scales by the inverse of
     * the current view scale so handles keep the same on-screen size: at a view scale of 0.8 the
     * canvas is scaled by 1.25.
     */
    private fun drawHandle(c: Canvas, pos: PointF, bitmap: Bitmap?, rotation: Float) {
        if (bitmap != null) {
            c.save()
            if (rotation != 0f) {
                c.rotate(rotation, pos.x, pos.y)
            }
            val fit = 1 / computeScale(this.rotation, 0f)
            c.scale(fit, fit, pos.x, pos.y)
            c.drawBitmap(bitmap, pos.x - (bitmap.width shr 1), pos.y - (bitmap.height shr 1), anchorPaint)
            c.restore()
        }
    }

    /**
     * Keeps the point inside the image area. offsetX and offsetY are symmetric margins, so the
     * area is width-2·offsetX by height-2·offsetY.
     */
    private fun clampPoint(point: PointF) {
        point.set(
            point.x.coerceIn(0f, width - offsetX * 2),
            point.y.coerceIn(0f, height - offsetY * 2)
        )
    }

    /**
     * Sets the polygon for editing.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    private fun setPolygonSync(newPolygon: List<PointF>) {
        // An empty polygon is ignored and leaves the current state and drawing unchanged.
        if (newPolygon.isNotEmpty()) {
            // Stores copies of the caller's points so later edits to the caller's list do not
            // reach polygonPoints. The helper then derives the drawing corners from the new
            // polygon.
            newPolygon.map { PointF(it.x, it.y) }.toMutableList().apply {
                polygonPoints = this
                if (cornerPoints.isNotEmpty()) {
                    polygonHelper.getDrawingPolygon(newPolygon, cornerPoints)
                }
            }

            updateFullPolygonState()

            // Edges are rebuilt and their detected-line flags recomputed only when detected lines
            // exist.
            if (verticalLineHelpers.isNotEmpty() || horizontalLineHelpers.isNotEmpty()) {
                rebuildEdges()
                updateDetectedLines()
            }

            // Gesture-exclusion rects follow the handles, so they are refreshed after the corners
            // move.
            updateGestureExclusion()
            invalidate()
        }
    }

    /**
     * Marks each edge whose handle lies within magneticLineThreshold of a detected line, so
     * dispatchDraw paints it with edgePaintOnLine.
     */
    private fun updateDetectedLines() {
        for (edge in edges) {
            val (line, distance) = findNearestLine(edge, edge.handle)
            edge.isDetectedLine = line != null && distance < magneticLineThreshold
        }
    }

    /**
     * Looks only at lines of the edge's own orientation. With no lines it returns null and
     * Double.MAX_VALUE; on equal distances the first line found wins.
     */
    private fun findNearestLine(edge: PolygonViewHelper.Edge, finger: PointF): Pair<Line2D?, Double> {
        var minLineDistance = Double.MAX_VALUE
        var nearestLine: Line2D? = null

        if (edge.isHorizontal) {
            horizontalLineHelpers.forEachIndexed { i, it ->
                val distance = it.getDistanceToPoint(finger)
                if (distance < minLineDistance) {
                    minLineDistance = distance
                    nearestLine = scaledHorizontalLines[i]
                }
            }
        } else {
            verticalLineHelpers.forEachIndexed { i, it ->
                val distance = it.getDistanceToPoint(finger)
                if (distance < minLineDistance) {
                    minLineDistance = distance
                    nearestLine = scaledVerticalLines[i]
                }
            }
        }

        return nearestLine to minLineDistance
    }

    /**
     * Applies only from Android 10 (API 29), where system gesture exclusion exists. The rects
     * cover every corner handle but only the handles of non-horizontal edges.
     */
    private fun updateGestureExclusion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val exclusionRects = ArrayList<Rect>()

            for (point in cornerPoints) {
                exclusionRects += point.handleRect
            }

            for (edge in edges) {
                if (!edge.isHorizontal) {
                    exclusionRects += edge.handle.handleRect
                }
            }

            systemGestureExclusionRects = exclusionRects
        }
    }

    /**
     * Square of handleSize around the point, moved into view coordinates and clamped to the view
     * bounds. With handleSize 48, x=100 and offsetX 10, the horizontal span is 86..134.
     */
    private val PointF.handleRect: Rect
        get() {
            val halfSize = handleSize / 2
            return Rect(
                (this.x - halfSize + offsetX).toInt().coerceIn(0, width),
                (this.y - halfSize + offsetY).toInt().coerceIn(0, height),
                (this.x + halfSize + offsetX).toInt().coerceIn(0, width),
                (this.y + halfSize + offsetY).toInt().coerceIn(0, height),
            )
        }

    /**
     * True when every point of PolygonHelper.getFullPolygon has a point in getPolygon within
     * EPSILON on both axes. The drag listener hears only when this value changes.
     */
    private fun updateFullPolygonState() {
        val isFullPolygonSelected = PolygonHelper.getFullPolygon().all { f ->
            getPolygon().any {
                abs(f.x - it.x) < EPSILON // and approx. equal y values
                    && abs(f.y - it.y) < EPSILON
            }
        }

        if (fullPolygonSelected != isFullPolygonSelected) {
            dragListener?.onPolygonSelectedStateChanged(isFullPolygonSelected)
            fullPolygonSelected = isFullPolygonSelected
        }
    }

    /**
     * Puts the dragged edge's endpoints back from the saved copies and recomputes its line, so a
     * failed move leaves no partial change.
     */
    private fun restoreEdge() {
        draggedEdge?.let {
            it.pointA.set(savedPointA)
            it.pointB.set(savedPointB)
            it.edgeLine.calculateLine(it.pointA, it.pointB)
        }
    }

    /**
     * The centre must be current before sorting, because the queue comparator reads it. Edges are
     * rewired only when the order actually changed.
     */
    private fun reorderCorners() {
        updateCenter()
        val updateNeighbours = sortCorners()
        if (updateNeighbours) {
            updateEdges()
        }
    }

    /**
     * Drains all four points from the queue in ascending angle, leaving it empty for the next
     * call. Returns true if any slot received a different point. With centre (50,50), the corners
     * (0,0), (100,0), (100,100) and (0,100) get -135, -45, 45 and 135 degrees, so in y-down screen
     * space the order is top-left, top-right, bottom-right, bottom-left.
     */
    private fun sortCorners(): Boolean {
        var isSorted = false

        angleSortQueue.run {
            addAll(cornerPoints)
            for (i in 0 until CORNER_COUNT) {
                val point = remove()
                if (point != cornerPoints[i]) {
                    isSorted = true
                }
                cornerPoints[i] = point
            }
        }

        return isSorted
    }

    /**
     * Centroid of the four corners, averaged by summing and dividing by CORNER_COUNT.
     */
    private fun updateCenter() {
        var x = 0f
        var y = 0f

        for (i in 0 until CORNER_COUNT) {
            x += cornerPoints[i].x
            y += cornerPoints[i].y
        }

        centerX = x / CORNER_COUNT
        centerY = y / CORNER_COUNT
    }

    /**
     * Computes how the drawable fits the view unrotated and rotated 90 degrees, the margins that
     * centre it, and the drawing size passed to polygonHelper, then re-derives cornerPoints.
     * Multiplying by the current view scale cancels any scale already applied, so the results are
     * the same whether or not the view is rotated now.
     */
    private fun updateImageLayout() {
        imageView.drawable?.let { drawable ->
            offsetX = 0f
            offsetY = 0f

            imageView.imageMatrix.getValues(matrixValues)

            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight

            val imageWidth = intrinsicWidth.toFloat()
            val imageHeight = intrinsicHeight.toFloat()

            val scaledBounds = RectF(0f, 0f, imageWidth * scaleX, imageHeight * scaleY)
            // The 0-degree call must come first, because computeFitScale rotates imageBounds in
            // place and the 90-degree call relies on that. For a 1000x800 view and a 2000x1000
            // image, fitScale is min(0.5,0.8)=0.5 and rotatedFitScale is min(1.0,0.4)=0.4.
            fitScale = computeFitScale(this, 0f, scaledBounds) * scaleX
            rotatedFitScale = computeFitScale(this, 90f, scaledBounds) * scaleY

            // Continuing that example, the width 2000·0.5=1000 is not below 1000, so offsetX stays
            // 0. The height 500 is below 800, so offsetY=(800-500)/2=150.
            if (imageWidth * fitScale < width) {
                offsetX = ((width - (imageWidth * fitScale).toInt()) shr 1).toFloat()
            }
            if (imageHeight * fitScale < height) {
                offsetY = ((height - (imageHeight * fitScale).toInt()) shr 1).toFloat()
            }

            polygonHelper.setImageSize(
                ceil(intrinsicWidth.toDouble() * fitScale).toInt(),
                ceil(intrinsicHeight.toDouble() * fitScale).toInt()
            )

            // Makes the rotated scale relative to the already-fitted image: 0.4/0.5 gives 0.8. The
            // displayed 1000x500 image turned upright is 500x1000, and times 0.8 it is 400x800,
            // which fits the height.
            rotatedFitScale /= fitScale
            fitScale = 1f

            // When the view is already at 90 or 270 degrees, the new rotated scale is applied at
            // once.
            if (abs(rotation) / 90 % 2 == 1f) {
                scaleX = rotatedFitScale
                scaleY = rotatedFitScale
            }

            if (polygonPoints.isNotEmpty()) {
                polygonHelper.getDrawingPolygon(polygonPoints, cornerPoints)
            }
        }
    }

    /**
     * Falls back to the measured size before layout. The Matrix maps the rotated bounds onto the
     * padded container and returns the smaller axis scale, so the whole image fits.
     */
    private fun computeFitScale(view: View, rotation: Float, imageBounds: RectF): Float {
        val sourceWidth = if (view.width != 0) view.width else view.measuredWidth
        val sourceHeight = if (view.height != 0) view.height else view.measuredHeight

        val containerWidth = (sourceWidth - view.paddingLeft - view.paddingRight).toFloat()
        val containerHeight = (sourceHeight - view.paddingBottom - view.paddingTop).toFloat()
        val targetBounds = RectF(0f, 0f, containerWidth, containerHeight)

        val m = Matrix()

        m.setRotate(rotation, imageBounds.centerX(), imageBounds.centerY())
        m.mapRect(imageBounds)
        m.reset()

        m.setRectToRect(imageBounds, targetBounds, Matrix.ScaleToFit.FILL)

        val values = FloatArray(9)
        m.getValues(values)

        return min(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y])
    }

    /**
     * Turns the handle drawables into bitmaps for drawHandle.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cornerDrawable?.let { cornerBitmap = BitmapUtils.drawableToBitmap(it) }
        edgeDrawable?.let { edgeBitmap = BitmapUtils.drawableToBitmap(it) }
    }

    /**
     * Recycles the handle bitmaps and drops the animation-end and drag listeners; the drag-state
     * listener is kept.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cornerBitmap?.recycle()
        edgeBitmap?.recycle()
        animationEndListener = null
        dragListener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateImageLayout()
    }

    /**
     * The property setter rotates without animation.
     */
    override fun setRotation(rotation: Float) {
        rotateTo(rotation, false)
    }

    fun setRotationAnimated(rotation: Float) {
        rotateTo(rotation, true)
    }

    /**
     * Set the detected lines
     */
    fun setLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        // Posting queues the update on the view's message queue, so callers need not be on the UI
        // thread.
        post { applyLines(horizontalLines, verticalLines) }
    }

    /**
     * Set the color of the edges
     *
     * Defaults to [Color.TRANSPARENT] if not set
     */
    fun setEdgeColor(@ColorInt color: Int) {
        // Paint changes here and in the setters below take effect on the next draw; they do not
        // invalidate.
        edgePaint.color = color
    }

    /**
     * Set the color of the anchor points
     */
    fun setAnchorPointsColor(@ColorInt color: Int) {
        anchorPaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Set the color of the edges when they are detected
     *
     */
    fun setEdgeColorOnLine(@ColorInt color: Int) {
        edgePaintOnLine.color = color
    }

    /**
     * Set the stroke width of the edges in pixels
     *
     * Defaults to [R.dimen.polygon_stroke_width] if not set
     */
    fun setEdgeWidth(width: Float) {
        edgeStrokeWidth = width
        edgePaint.strokeWidth = edgeStrokeWidth
        edgePaintOnLine.strokeWidth = edgeStrokeWidth
    }

    fun rotateClockwise() {
        rotateTo(rotationDegrees + 90f)
    }

    fun rotateCounterClockwise() {
        rotateTo(rotationDegrees - 90f)
    }

    val drawable: Drawable?
        get() = imageView.drawable

    /**
     * @return polygon
     */
    fun getPolygon(): List<PointF> {
        if (cornerPoints.isNotEmpty() && polygonPoints.isNotEmpty()) {
            // Writes the current corner positions back into polygonPoints through the helper. The
            // internal list itself is returned, not a copy.
            polygonHelper.getPolygonFromDrawingPolygon(cornerPoints, polygonPoints)
        }
        return polygonPoints
    }

    /**
     * Sets the polygon for editing.
     */
    fun setPolygon(newPolygon: List<PointF>) {
        // Posted like setLines; the work happens later in setPolygonSync.
        post { setPolygonSync(newPolygon) }
    }

    /** {@inheritDoc} */
    override fun dispatchDraw(canvas: Canvas) {
        // Draws after the child image view so the polygon lies on top of it, inside a canvas
        // shifted by the image margins.
        super.dispatchDraw(canvas)
        checkDrawableSize()

        if (polygonPoints.isNotEmpty()) {
            canvas.save()
            canvas.translate(offsetX, offsetY)

            edges.forEach {
                canvas.drawLine(
                    it.pointA.x,
                    it.pointA.y,
                    it.pointB.x,
                    it.pointB.y,
                    if (it.isDetectedLine) edgePaintOnLine else edgePaint
                )
            }

            // While a corner is dragged, only that handle is drawn. The magnifier gets the corner
            // as a fraction of the image area: (250,300) in a 500x600 area gives (0.5,0.5).
            if (draggedCorner != null) {
                drawHandle(canvas, draggedCorner!!, cornerBitmap, 0f)

                canvas.save()
                canvas.translate(-offsetX, -offsetY)

                magnifierView?.drawMagnifier(
                    PointF(
                        draggedCorner!!.x / (width - 2 * offsetX),
                        draggedCorner!!.y / (height - 2 * offsetY)
                    )
                )

                canvas.restore()
            } else if (draggedEdge != null) {
                // While an edge is dragged, only its handle is drawn, turned by the edge angle.
                drawHandle(canvas, draggedEdge!!.handle, edgeBitmap, draggedEdge!!.angleInDegrees)
            } else {
                edges.forEach { drawHandle(canvas, it.handle, edgeBitmap, it.angleInDegrees) }
                cornerPoints.forEach { drawHandle(canvas, it, cornerBitmap, 0f) }
            }

            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With dragging off, touches are still consumed but ignored.
        if (!isPointsDraggable) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The touch square uses image-area coordinates. Corners are tested before edge
                // handles, so a corner wins when both fall inside the square.
                val radius = handleSize shr 1

                touchRect.set(
                    event.x - offsetX - radius,
                    event.y - offsetY - radius,
                    event.x - offsetX + radius,
                    event.y - offsetY + radius
                )

                for (corner in cornerPoints) {
                    if (touchRect.contains(corner.x, corner.y)) {
                        draggedCorner = corner
                        invalidate()

                        dragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }

                for (edge in edges) {
                    val handle = edge.handle

                    if (touchRect.contains(handle.x, handle.y)) {
                        draggedEdge = edge

                        // Records the start of the drag and fixes the two neighbouring edge lines
                        // that the dragged edge's endpoints will slide along.
                        edge.prevX = event.x
                        edge.prevY = event.y

                        edge.lineA.calculateLine(edge.pointA, edge.pointFarA)
                        edge.lineB.calculateLine(edge.pointB, edge.pointFarB)

                        lastFingerPosition.set(handle)

                        invalidate()

                        dragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }

                // Returning false when nothing is hit leaves the gesture unclaimed, so no further
                // events of it arrive here.
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                val corner = draggedCorner
                val edge = draggedEdge

                // A corner follows the finger directly, is clamped to the image, and the corners
                // are re-sorted so the polygon stays ordered by angle around the centre.
                if (corner != null) {
                    corner.set(event.x - offsetX, event.y - offsetY)
                    clampPoint(corner)
                    reorderCorners()
                    invalidate()
                } else if (edge != null) {
                    val dx = event.x - edge.prevX
                    val dy = event.y - edge.prevY

                    // Keeps the virtual finger moving even while the edge is snapped, so the edge
                    // can leave the line once the finger passes the threshold.
                    lastFingerPosition.offset(dx, dy)

                    savedPointA.set(edge.pointA)
                    savedPointB.set(edge.pointB)

                    val (line, distance) = findNearestLine(edge, lastFingerPosition)

                    // Snapping copies the detected line's endpoints. Otherwise both endpoints
                    // shift by the gap between the virtual finger and the current handle.
                    if (line != null && distance < magneticLineThreshold) {
                        edge.pointA.set(line.start)
                        edge.pointB.set(line.end)
                        edge.isDetectedLine = true
                    } else {
                        edge.isDetectedLine = false

                        val handle = edge.handle

                        val moveX = lastFingerPosition.x - handle.x
                        val moveY = lastFingerPosition.y - handle.y

                        edge.pointA.offset(moveX, moveY)
                        edge.pointB.offset(moveX, moveY)
                    }

                    // Each endpoint is moved to where the new edge line meets its neighbour line,
                    // so the corners slide along the adjacent edges. A NaN intersection restores
                    // the saved endpoints and rejects the event.
                    edge.edgeLine.calculateLine(edge.pointA, edge.pointB)
                    val intersectionA = edge.edgeLine.getIntersectionPoint(edge.lineA)

                    if (intersectionA.x.isNaN() || intersectionA.y.isNaN()) {
                        restoreEdge()
                        return false
                    } else {
                        edge.pointA.set(intersectionA)
                    }

                    val intersectionB = edge.edgeLine.getIntersectionPoint(edge.lineB)

                    if (intersectionB.x.isNaN() || intersectionB.y.isNaN()) {
                        restoreEdge()
                        return false
                    } else {
                        edge.pointB.set(intersectionB)
                    }

                    clampPoint(edge.pointA)
                    clampPoint(edge.pointB)

                    edge.prevX = event.x
                    edge.prevY = event.y

                    invalidate()
                }

                // Checked on every move event, so the selected-state listener fires as soon as the
                // polygon reaches or leaves the full polygon.
                updateFullPolygonState()
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                // Ending or cancelling a gesture clears both drag targets, hides the magnifier and
                // moves the gesture-exclusion rects to the final handle positions.
                draggedCorner = null
                draggedEdge = null

                magnifierView?.eraseMagnifier()
                dragStateListener?.onPolygonDragStateChanged(false)
                updateGestureExclusion()
                invalidate()
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    fun setMagnifier(magnifier: MagnifierView?) {
        magnifierView = magnifier
        invalidate()
    }

    fun setEditPolygonAnimationEndListener(editPolygonAnimationEndListener: EditPolygonAnimationEndListener?) {
        animationEndListener = editPolygonAnimationEndListener
    }

    fun setEditPolygonDragListener(editPolygonDragListener: EditPolygonDragListener?) {
        dragListener = editPolygonDragListener
    }

    fun setEditPolygonDragStateListener(editPolygonDragStateListener: EditPolygonDragStateListener?) {
        dragStateListener = editPolygonDragStateListener
    }

    /**
     * This listener is notified when the edit polygon drag state changes.
     *
     * It informs whether the user started or finished dragging a polygon corner or edge.
     */
    fun interface EditPolygonDragStateListener {
        /**
         * @param isDragging true if the user started dragging a polygon corner or edge, false otherwise.
         */
        fun onPolygonDragStateChanged(isDragging: Boolean)
    }

    /**
     * This listener is notified when the selected state of the polygon changes.
     */
    fun interface EditPolygonDragListener {
        /**
         * @param isFullPolygonSelected true if full polygon is now selected, false otherwise.
         */
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }

    /**
     * This listener is notified when the rotation animation of the view ends.
     */
    fun interface EditPolygonAnimationEndListener {
        /**
         * Called when the rotation animation ended.
         */
        fun onAnimationEnded()
    }
}
