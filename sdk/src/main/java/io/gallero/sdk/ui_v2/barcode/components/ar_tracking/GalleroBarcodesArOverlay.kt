/*
 * Draws an augmented-reality overlay of tracked barcodes on top of the camera preview. A coroutine
 * collects scanner results from a shared flow and keeps a map of recently seen barcodes with
 * expiry times. It then rebuilds a list of animated elements whose polygons are mapped into
 * normalized view coordinates. An infinite ValueAnimator rebuilds Compose paths from the elements'
 * points on each tick. A Canvas draws each path with its style, and a Box layer adds a clickable
 * area and a caller-supplied composable for each path.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpSize
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.SharedFlow
import kotlin.Pair

/**
 * A barcode stays on screen for this many milliseconds after the last frame that contained it, so
 * a one-frame miss does not make it flicker.
 */
const val retainBarcodeTimeoutMs = 700L

/**
 * getData is awaited inside the flow collector, so a slow call delays handling of that frame and
 * all later frames; it runs once per element.
 */
@Composable
fun <T> GalleroBarcodesArOverlay(
    barcodesFlow: SharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T,
    view: @Composable (Path, BarcodeItem, T, Boolean) -> Unit,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    onClick: (BarcodeItem) -> Unit
) {

    // This helper is shared by every element and is reused across recompositions.
    val polygonHelper = remember { PolygonViewHelper() }
    // Plain remembered variable, not Compose state: the collector replaces it and the animator
    // listener reads whatever list is current on each tick, so changing it alone triggers no
    // redraw.
    var barcodeElements = remember { emptyList<BarcodeElement<T>>() }
    // The only Compose state here; assigning it from the animator is what recomposes the Canvas
    // and the click layer.
    val paths = remember { mutableStateOf<Map<Path, BarcodeElement<T>>>(emptyMap()) }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current

        // Runs on every composition, so the helper is given the current overlay size in pixels
        // before later polygonToPoints calls.
        polygonHelper.setLayout(
            0,
            0,
            with(density) { maxWidth.toPx() }.toInt(),
            with(density) { maxHeight.toPx() }.toInt()
        )

        // Sorted by globalIndex, so two items with the same globalIndex count as one key even if
        // the objects differ.
        val mapBarcodeValues = remember {
            sortedMapOf<BarcodeItem, Long>(compareBy { it.globalIndex })
        }
        // Passed to getPolygonStyle as a base: white fill, black highlighted fill, transparent
        // strokes and square corners.
        val defaultPolygonStyle = remember {
            BarcodePolygonStyle(
                drawPolygon = true,
                useFill = true,
                useFillHighlighted = true,
                cornerRadius = 0.0f,
                strokeWidth = 2.0f,
                cornerHighlightedRadius = 0.0f,
                strokeHighlightedWidth = 2.0f,
                fillColor = Color.White,
                fillHighlightedColor = Color.Black,
                strokeColor = Color.Transparent,
                strokeHighlightedColor = Color.Transparent,
                shouldDrawShadows = false
            )
        }
        // Frame geometry is overwritten by the collector on each result and read when polygons are
        // mapped.
        var orientation = remember { 0 }
        var finderRect = remember { Rect.Zero }
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }
        var analyticFrameMirrored = remember { false }
        var cameraModule = remember { CameraModule.BACK }

        val localView = LocalView.current

        // Rebuilds the drawn paths from the animated element points on every animation tick
        val animator = remember {
            // The animated int value is never read; the animator only acts as a tick source that
            // runs once per second and repeats without end.
            ValueAnimator.ofInt(localView.display.refreshRate.toInt())
                .apply {
                    duration = 1000
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        paths.value = barcodeElements.associate { barcodeElement ->
                            updatePath(barcodeElement.points) to barcodeElement
                        }
                    }
                }
        }

        // A constant key starts the animator once while this composable stays in the composition.
        LaunchedEffect(true) {
            animator.start()
        }
        // Cancelling on dispose stops the update listener from writing paths after the overlay
        // leaves the composition.
        DisposableEffect(true) {
            onDispose {
                animator.cancel()
            }
        }
        // The collector restarts on a new flow and reads the callbacks of the latest composition.
        val currentShouldHighlight = rememberUpdatedState(shouldHighlight)
        val currentGetData = rememberUpdatedState(getData)
        val currentGetPolygonStyle = rememberUpdatedState(getPolygonStyle)
        // Each emission updates the frame size, orientation, finder, camera and mirror flag first,
        // because the polygon mapping below reads those values.
        LaunchedEffect(barcodesFlow) {
            barcodesFlow.collect { (result, frame) ->
                frameWidth = frame.width
                frameHeight = frame.height
                orientation = frame.frameOrientation
                finderRect = frame.finderRect?.toComposeRect() ?: Rect.Zero
                cameraModule = frame.cameraModule
                analyticFrameMirrored = frame.analyzerFrameMirrored
                // After this call the map holds exactly the barcodes that are still shown: those
                // in this frame plus those seen within the timeout.
                processNewFrame(result.barcodes, mapBarcodeValues)
                // Existing elements are matched by globalIndex and reused, so their animation
                // state and loaded data carry over; only new barcodes get a fresh BarcodeElement.
                barcodeElements = mapBarcodeValues.keys.map { barcodeItem ->
                    val element = barcodeElements.firstOrNull {
                        compareBarcodeItems(it.barcodeItem, barcodeItem)
                    } ?: BarcodeElement<T>(barcodeItem, defaultPolygonStyle)
                    element.barcodeItem = barcodeItem
                    element.polygon = mapBarcodePolygonToPointsArray(
                        barcodeItem,
                        frameHeight,
                        frameWidth,
                        orientation,
                        finderRect,
                        cameraModule,
                        analyticFrameMirrored
                    )
                    element.shouldHighlight = currentShouldHighlight.value(barcodeItem)
                    element.polygonStyle =
                        currentGetPolygonStyle.value(defaultPolygonStyle, barcodeItem)
                    // Data is loaded only once per element; later frames keep the first value even
                    // if the barcode item changes.
                    if (element.data == null) {
                        element.data = currentGetData.value(barcodeItem)
                    }
                    // Must come after polygon is set, because it reads that polygon as the
                    // animation target.
                    animateToPolygon(element, polygonHelper)
                    element
                }
            }
        }

        // Paths are drawn from the last snapshot the animator produced, not straight from the
        // scanner result.
        Canvas(modifier = Modifier.fillMaxSize()) {
            paths.value.forEach { (path, barcodeElement) ->
                if (barcodeElement.polygonStyle.drawPolygon) {
                    // Stays false until animateToPolygon has run once for the element, so elements
                    // with no target polygon yet are not drawn.
                    if (barcodeElement.shouldDrawPolygon) {
                        // Highlight state selects the radius, fill flag, fill colour, stroke
                        // colour and stroke width from the style.
                        when (barcodeElement.shouldHighlight) {
                            true -> {
                                val pathEffect = PathEffect.cornerPathEffect(
                                    barcodeElement.polygonStyle.cornerHighlightedRadius
                                )
                                // Fill goes through the native canvas with a Paint so the corner
                                // path effect also rounds the filled shape; it is drawn before the
                                // stroke so the outline sits on top.
                                if (barcodeElement.polygonStyle.useFillHighlighted) {
                                    drawIntoCanvas { canvas ->
                                        canvas.drawPath(
                                            path = path,
                                            paint = Paint().apply {
                                                style = PaintingStyle.Fill
                                                color =
                                                    barcodeElement.polygonStyle.fillHighlightedColor
                                                this.pathEffect = pathEffect
                                            }
                                        )
                                    }
                                }
                                drawPath(
                                    path = path,
                                    color = barcodeElement.polygonStyle.strokeHighlightedColor,
                                    style = Stroke(
                                        width = barcodeElement.polygonStyle.strokeHighlightedWidth,
                                        pathEffect = pathEffect
                                    )
                                )
                            }

                            else -> {
                                val pathEffect = PathEffect.cornerPathEffect(
                                    barcodeElement.polygonStyle.cornerRadius
                                )
                                if (barcodeElement.polygonStyle.useFill) {
                                    drawIntoCanvas { canvas ->
                                        canvas.drawPath(
                                            path = path,
                                            paint = Paint().apply {
                                                style = PaintingStyle.Fill
                                                color = barcodeElement.polygonStyle.fillColor
                                                this.pathEffect = pathEffect
                                            }
                                        )
                                    }
                                }
                                drawPath(
                                    path = path,
                                    color = barcodeElement.polygonStyle.strokeColor,
                                    style = Stroke(
                                        width = barcodeElement.polygonStyle.strokeWidth,
                                        pathEffect = pathEffect
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Added after the Canvas, so these boxes lie above the drawn polygons and take the
        // touches.
        Box(modifier = Modifier.fillMaxSize()) {
            paths.value.forEach { (path, barcodeElement) ->
                val bounds = path.getBounds()
                Box(
                    modifier = with(density) {
                        // Path bounds are in pixels; converting to dp gives a box exactly as large
                        // as the polygon's bounding rectangle.
                        Modifier.size(
                            DpSize(
                                width = (bounds.right - bounds.left).toDp(),
                                height = (bounds.bottom - bounds.top).toDp()
                            )
                        )
                    }
                        .layout { measurable, constraints ->
                            measurable.measure(constraints).run {
                                // Moves the box to the polygon's top-left pixel corner; for bounds
                                // (100, 50, 300, 150) it is 200 by 100 px at (100, 50).
                                layout(width, height) {
                                    placeRelative(bounds.left.toInt(), bounds.top.toInt())
                                }
                            }
                        }
                        .clickable {
                            // Reports the current item, which the collector may have swapped for a
                            // newer instance with the same globalIndex.
                            onClick(barcodeElement.barcodeItem)
                        }
                )
                // Nothing custom is shown until getData has returned for this element.
                barcodeElement.data?.let {
                    view(
                        path,
                        barcodeElement.barcodeItem,
                        it,
                        barcodeElement.shouldHighlight
                    )
                }
            }
        }
    }
}

/**
 * Turns a barcode's quad into one point per corner in normalized coordinates, mirrored for the
 * front camera when the frame is not already mirrored.
 */
private fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
    cameraModule: CameraModule,
    analyticFrameMirrored: Boolean
): List<PointF> {
    // The rotated frame size does not depend on the point, but it is worked out again for each
    // point.
    return barcode.extendedQuad.mapIndexed { _, point ->
        val quadVector = Rect(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
        val imageFrame = quadVector.toAndroidRectF()
        val transformedQuad = Rect.Zero.toAndroidRectF()
        val frameRotateMatrix = Matrix()
        // Rotating the frame rectangle about the origin and taking its bounding box swaps width
        // and height for 90 or 270 degrees: a 1920 by 1080 frame at 90 degrees gives width 1080
        // and height 1920.
        frameRotateMatrix.setRotate(orientation.toFloat(), 0f, 0f)
        frameRotateMatrix.mapRect(transformedQuad, imageFrame)
        val top = finderRect.top
        val left = finderRect.left
        // The finder offset is added before normalizing so quad points line up with the full
        // rotated frame.
        val xFractionalMappedTransformed = PolygonHelper.imageToNormalizedCoordinates(
            point.x + left, transformedQuad.width()
        )
        val yFractionalMappedTransformed = PolygonHelper.imageToNormalizedCoordinates(
            point.y + top,
            transformedQuad.height()
        )
        val resultPoint = PointF(xFractionalMappedTransformed, yFractionalMappedTransformed)

        // Front camera frames that are not already mirrored get flipped horizontally
        if (cameraModule == CameraModule.FRONT && !analyticFrameMirrored) {
            // Scaling by -1 about 0.5 maps x to 1 - x and leaves y alone, so a normalized x of 0.2
            // becomes 0.8.
            val mirrorMatrix = Matrix()
            mirrorMatrix.setScale(-1f, 1f, .5f, .5f)
            val mirrorCorrected = FloatArray(2)
            mirrorMatrix.mapPoints(mirrorCorrected, floatArrayOf(resultPoint.x, resultPoint.y))
            PointF(mirrorCorrected[0], mirrorCorrected[1])
        } else PointF(
            xFractionalMappedTransformed,
            yFractionalMappedTransformed
        )
    }
}

/**
 * Identity for tracking is globalIndex alone; text or position play no part.
 */
private fun compareBarcodeItems(key: BarcodeItem, item: BarcodeItem) =
    key.globalIndex == item.globalIndex

/**
 * Refreshes expiry times for the barcodes in the current frame and drops those not seen within the
 * timeout.
 */
private fun processNewFrame(
    barcodeItems: List<BarcodeItem>,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>
) {
    val syncTime = currentSyncTimeMillis()
    // Matching keys are removed first because the sorted map keeps the old key object on put;
    // removing lets the fresh item become the key.
    mapBarcodeValues.entries.removeAll { (barcode, _) ->
        barcodeItems.any { compareBarcodeItems(barcode, it) }
    }
    // Every barcode in this frame gets a new deadline; seen at 1000 ms it expires at 1700 ms.
    barcodeItems.forEach { barcode ->
        mapBarcodeValues[barcode] = syncTime + retainBarcodeTimeoutMs
    }
    // A barcode last seen at 1000 ms is still kept at 1700 ms and dropped by the first frame after
    // that.
    mapBarcodeValues.entries.removeAll { (_, timeoutTime) ->
        timeoutTime < syncTime
    }
}

/**
 * Sets the element's target polygon and starts its animators toward it.
 */
fun <T> animateToPolygon(
    barcodeElement: BarcodeElement<T>,
    polygonHelper: PolygonViewHelper
) {

    // On the first call the current points are set straight to the target, so a new barcode
    // appears in place instead of moving in from the initial points.
    if (barcodeElement.shouldDrawPolygon.not()) {
        polygonHelper.polygonToPoints(
            barcodeElement.polygon,
            barcodeElement.points
        )
    }
    barcodeElement.shouldDrawPolygon = true
    // The target always goes into animationPoints, whose index order matches that of animators.
    polygonHelper.polygonToPoints(
        barcodeElement.polygon,
        barcodeElement.animationPoints
    )

    // Each animator is sent to the target value at its own index, so each point moves toward its
    // new spot.
    barcodeElement.animators.forEachIndexed { animIndex, anim ->
        anim.animateToFinalPosition(barcodeElement.animationPoints[animIndex])
    }
}

/**
 * Builds a closed path from a flat array of x and y pairs; the array needs an even length of at
 * least two.
 */
fun updatePath(points: FloatArray): Path {
    val path = Path()
    path.reset()
    // For x0, y0 through x3, y3 (eight values) this moves to the first corner, draws lines to the
    // next three, and the close adds the last edge back.
    path.moveTo(points[0], points[1])
    mutableListOf<PointF>().also { pointsF ->
        (2 until points.size step 2).forEach { index ->
            pointsF.add(
                PointF(
                    points[index],
                    points[index + 1],
                )
            )
            // Only the Path is returned; the PointF list built alongside it is discarded.
            path.lineTo(points[index], points[index + 1])
        }

        pointsF.add(
            PointF(
                points[points.lastIndex - 1],
                points[points.lastIndex]
            )
        )

    }
    // Closing joins the last point back to the first, so the fill and the stroke both form a full
    // polygon.
    path.close()
    return path
}
