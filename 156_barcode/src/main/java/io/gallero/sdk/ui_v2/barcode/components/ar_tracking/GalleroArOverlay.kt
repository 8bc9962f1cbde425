package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpSize
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.SharedFlow

/**
 * How long, in milliseconds, a barcode is kept after it was last seen in a scanning result.
 */
const val retainBarcodeTimeoutMs = 700L

/**
 * GalleroArOverlay handles the Compose rendering of the barcode AR overlay.
 * It listens to `BarcodeScanningResult` and manages the frame animations and modification of paths.
 *
 * @param barcodesFlow
 *    Flow of raw barcode scanning results
 *
 * @param frameFlow
 *    Flow of raw frame data
 *
 * @param shouldHighlight
 *    Callback used to determine whether a specific barcode polygon should be highlighted
 *    based on the given `BarcodeItem`
 *
 * @param getData
 *    Callback used to determine what data (if any) should be sent to the
 *    view parameter for a given `BarcodeItem`
 *
 * @param view
 *    Composable callback used to define the contents of the AR overlay. Supplied
 *    with a Polygon path, the BarcodeItem, the data returned from getData callback
 *    and whether the overlay should be highlighted based on shouldHighlight callback
 *
 * @param getPolygonStyle
 *    Callback used to style the polygon path of a barcode.
 *
 * @param onClick
 *    Callback for handling click events on barcode overlays.
 */
@Composable
fun <T> GalleroArOverlay(
    barcodesFlow: SharedFlow<BarcodeScanningResult>,
    frameFlow: SharedFlow<FrameHandler.Frame>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T,
    view: @Composable (Path, BarcodeItem, T, Boolean) -> Unit,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    onClick: (BarcodeItem) -> Unit,
) {
    val polygonsHelper = remember { PolygonViewHelper() }

    // Barcode elements are a plain variable shared by the animator and the barcode processing;
    // the paths are State and drive the drawing
    var barcodeElements: List<BarcodeElement<T>> = remember { emptyList() }
    // Replacing this value recomposes both the canvas and the click boxes. Mutating the map in
    // place would not.
    val paths = remember { mutableStateOf(mapOf<Path, BarcodeElement<T>>()) }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        val density = LocalDensity.current
        // Runs on every recomposition, so polygons are converted against the current box size in
        // pixels.
        polygonsHelper.setLayout(
            /*x = */ 0,
            /*y = */ 0,
            /*width = */ with(density) { maxWidth.toPx().toInt() },
            /*height = */ with(density) { maxHeight.toPx().toInt() },
        )
        val mapBarcodeValues = remember {
            // Keys are distinct by a pair of `BarcodeFormat` and barcode `text`,
            // so we sort them alphabetically for consistent order of items in this map
            // showing that the barcode is visible on the screen.
            // Values are UNIX timestamp when a corresponding barcode should be unmapped from the
            // user interface
            sortedMapOf<BarcodeItem, Long>({ first: BarcodeItem, second: BarcodeItem ->
                val byFormat = compareValues(first.barcodeFormat.toString(), second.barcodeFormat.toString())
                // Format is compared first and text second, so two items sharing both are one key.
                // The map therefore holds at most one entry per format and text pair.
                if (byFormat != 0) byFormat else compareValues(first.text, second.text)
            })
        }
        val defaultPolygonStyle = remember {
            BarcodePolygonStyle(
                polygonVisible = true,
                drawOnlyCornersForFinalResult = true,
                drawOnlyCornersForIntermediateResults = true,
                animationCornerLength = 0f,
                animationStrokeWidth = 2f,
                finalCornerLength = 0f,
                finalStrokeWidth = 2f,
                animationColor = Color.White,
                finalColor = Color.Black,
                animationFillColor = Color.Transparent,
                finalFillColor = Color.Transparent,
                enableExtraStyles = true,
            )
        }
        // Frame width/height/orientation/finder rect values are updated from incoming frames.
        var orientation = remember { 0 }
        var finderRect = remember { Rect.Zero }
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }

        // Setup animator for updating animations
        val localView = LocalView.current
        // The animated int value is never read. The animator runs endlessly in one-second cycles
        // and acts as a per-frame tick that recomputes paths from the animated points.
        val frameAnimator = remember {
            val refreshRate = localView.display.refreshRate.toInt()
            ValueAnimator.ofInt(refreshRate).apply {
                duration = 1_000
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    onFrameAnimationUpdate(barcodeElements, paths)
                }
            }
        }

        // Start the frame animator once
        LaunchedEffect(true) {
            runFrameAnimator(frameAnimator)
        }

        // Release the frame animator when this overlay leaves the composition
        DisposableEffect(true) {
            frameAnimatorDisposable(frameAnimator)
        }

        // The constant key starts this collector once, and it runs for as long as the overlay is
        // in the composition.
        LaunchedEffect("Frame Processing") {
            frameProcessing(
                frameFlow = frameFlow,
                updateFrameWidth = { frameWidth = it },
                updateFrameHeight = { frameHeight = it },
                updateOrientation = { orientation = it },
                updateFinderRect = { finderRect = it },
            )
        }

        // Reads frame size, orientation and finder rect through lambdas, so each result uses the
        // latest values written by the frame collector.
        LaunchedEffect("Processing") {
            processBarcodes(
                barcodesFlow = barcodesFlow,
                frameWidth = { frameWidth },
                frameHeight = { frameHeight },
                polygonsHelper = polygonsHelper,
                orientation = { orientation },
                mapBarcodeValues = mapBarcodeValues,
                barcodeElements = { barcodeElements },
                updateBarcodeElements = { barcodeElements = it },
                defaultBarcodePolygonStyle = defaultPolygonStyle,
                finderRect = { finderRect },
                shouldHighlight = shouldHighlight,
                getData = getData,
                getPolygonStyle = getPolygonStyle,
            )
        }

        Canvas(modifier = Modifier.fillMaxSize()) {
            drawIntoCanvas {
                drawPolygonPaths(paths.value)
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Every path gets a click box, but only elements with non-null data get custom
            // content.
            paths.value.forEach { (path, barcodeElement) ->
                // Create an invisible box over all barcode areas. This detects clicks when the user clicks on the barcode.
                val pathRect = path.getBounds()
                val width = with(LocalDensity.current) { pathRect.width.toDp() }
                val height = with(LocalDensity.current) { pathRect.height.toDp() }
                Box(
                    Modifier
                        .size(
                            DpSize(
                                width = width,
                                height = height,
                            )
                        )
                        .layout { measurable, constraints ->
                            // Place the box at the position of the barcode's bounds
                            val placeable = measurable.measure(constraints)
                            // The box is sized from the path bounds and then placed at their
                            // top-left corner in the parent's pixel space.
                            val bounds = path.getBounds()
                            layout(placeable.width, placeable.height) {
                                placeable.place(bounds.left.toInt(), bounds.top.toInt())
                            }
                        }
                        .clickable(
                            onClick = { onBarcodeClick(onClick, barcodeElement) }
                        )
                )
                // With a nullable T, a null result from getData means no content is drawn for that
                // barcode.
                barcodeElement.data
                    ?.let { data ->
                        view(
                            path,
                            barcodeElement.barcodeItem,
                            data,
                            barcodeElement.shouldHighlight,
                        )
                    }
            }
        }
    }
}


/**
 * Maps corners of a barcode polygon proportionally to the whole frame.
 * If the image was rotated 180 degrees, the finder rectangle is mirrored around the frame centre.
 * Depending on the orientation, the top and left padding of the finder rectangle are swapped.
 * The corner coordinates are then translated by these paddings
 * and scaled proportionally in respect to the frame size.
 *
 * @param barcode result that has polygon information
 * @param frameWidth width of the image
 * @param frameHeight height of the image
 * @param orientation orientation of the image
 * @param finderRect finder rectangle information
 * @return list of polygon corners
 */
private fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
): List<PointF> {
    // Yields one point per result point in the same order. The index is unused.
    return barcode
        .resultPoints
        .mapIndexed { _, point ->
            val matrix = android.graphics.Matrix()
            // For 180 degrees the finder rectangle is mirrored about the frame centre. Example:
            // frame 1000x800 and finder left 100, top 50, right 700, bottom 450 become left 300,
            // top 350, right 900, bottom 750.
            if (orientation == 180) {
                matrix.setScale(
                    /*x = */ -1f,
                    /*y = */ -1f,
                    /*pivotX = */ frameWidth / 2f,
                    /*pivotY = */ frameHeight / 2f,
                );
            }
            // The destination RectF is new on every call, and mapRect writes the sorted mapped
            // rectangle into it. Without the 180 case the matrix is identity, so this is a plain
            // copy.
            val finderRectScaled = Rect.Zero.toAndroidRectF()
            matrix.mapRect(finderRectScaled, finderRect.toAndroidRectF())
            // For orientations other than 0 and 180, the finder's left edge is used as the top
            // padding and its top edge as the left padding.
            val paddingTop = when (orientation) {
                0,
                180 -> finderRectScaled.top

                else -> finderRectScaled.left
            }
            val paddingLeft = when (orientation) {
                0,
                180 -> finderRectScaled.left

                else -> finderRectScaled.top
            }
            // This normalises against the frame size, so points inside the frame fall in 0..1.
            // Example: x 200 with padding 300 on a 1000 wide frame gives 0.5. Before the first
            // frame the size is 0, and float division then gives Infinity or NaN rather than
            // throwing.
            val x = (point.x + paddingLeft) / frameWidth
            val y = (point.y + paddingTop) / frameHeight

            PointF(x, y)
        }
}

/**
 * Compares two BarcodeItems (barcodes) by their format and text.
 *
 * @param newBarcode new BarcodeItem data
 * @param oldBarcode old BarcodeItem data from the collection
 * @return Boolean that indicates whether the Barcodes match
 */
private fun compareBarcodeItems(
    newBarcode: BarcodeItem,
    oldBarcode: BarcodeItem,
): Boolean {
    // Uses the same criterion as the map's comparator. Positions and other fields do not affect
    // the match.
    return newBarcode.barcodeFormat == oldBarcode.barcodeFormat && newBarcode.text == oldBarcode.text
}

/**
 * Processes a new frame by filtering out the barcodes shown in the previous frame
 * and updating the processing end timestamp for carried over barcodes.
 * Will also remove barcodes in the collection whose timestamps have run out.
 *
 * @param barcodes barcode entities from the incoming frame
 * @param mapBarcodeValues collection that stores shown barcodes and their processing end timestamps
 */
private fun processNewFrame(
    barcodes: List<BarcodeItem>,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>,
) {
    // One timestamp serves both the new expiry and the expiry check, so a barcode seen now stays
    // until a later frame arrives at least 700 ms on. Example: seen at 1000, its entry holds 1700
    // and is dropped by the first frame at or after 1700. Matching entries are removed before
    // re-insertion because a sorted map keeps the old key object on put, which would leave stale
    // result points in the key.
    val currentTimestamp = currentSyncTimeMillis()

    // Remove barcodes shown in the current frame to prevent carrying them over to the next one (remove duplicate barcodes)
    mapBarcodeValues
        .entries
        .removeAll { (element, _) ->
            barcodes.any { barcode ->
                compareBarcodeItems(
                    newBarcode = barcode,
                    oldBarcode = element,
                )
            }
        }

    // Set barcode processing end timestamp for each shown barcode
    barcodes
        .forEach { barcode ->
            // Just create new timestamp and override the existing one (if any)
            mapBarcodeValues[barcode] = currentTimestamp + retainBarcodeTimeoutMs
        }

    // Check if we should remove some barcodes from the collection with expired timestamps
    mapBarcodeValues
        .entries
        .removeAll { (_, timestamp) -> timestamp <= currentTimestamp }
}

/**
 * Animates the points of a barcode element towards its current polygon.
 * When the polygon is drawn for the first time, its points are set to the polygon directly.
 *
 * @param barcodeElement element whose points are animated
 * @param polygonHelper helper that converts the polygon into view coordinates
 */
fun <T> animateToPolygon(barcodeElement: BarcodeElement<T>, polygonHelper: PolygonViewHelper) {
    // We are just drawing polygon for the first time, so set its points directly
    if (!(barcodeElement.shouldDrawPolygon)) {
        // Sets the points directly only on the first draw, so a new polygon appears in place
        // instead of animating in from the old points.
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
    }
    barcodeElement.shouldDrawPolygon = true
    // Target coordinates of the animation
    polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
    // Each animator is paired by index with an entry of animationPoints, so both must have the
    // same length.
    barcodeElement.animators
        .forEachIndexed { i, animator ->
            animator.animateToFinalPosition(barcodeElement.animationPoints[i])
        }
}

/**
 * Updates the path using an array of floats representing the points of the path.
 *
 * This function resets the existing path, moves the initial point to the first coordinate,
 * and then creates lines to the subsequent points before closing the path.
 *
 * @param points An array of floats where every two consecutive values represent the x and y
 *               coordinates of a point in the path.
 * @return the closed path
 */
fun updatePath(points: FloatArray): Path {
    // Needs an even number of floats, at least two. An empty array throws on points[0], and an odd
    // count throws on points[i + 1]. Example: [0,0, 10,0, 10,10] moves to (0,0), draws lines to
    // (10,0) and (10,10), then closes back to (0,0).
    return Path().apply {
        reset()
        moveTo(points[0], points[1])
        val listOfPoints = mutableListOf<PointF>()
        for (i in 2..<points.size step 2) {
            listOfPoints.add(PointF(points[i], points[i + 1]))
            lineTo(points[i], points[i + 1])
        }
        listOfPoints.add(PointF(points[points.lastIndex - 1], points[points.lastIndex]))
        close()
    }
}
