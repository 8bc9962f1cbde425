/*
 * Draws the detected document outline over the camera preview in Compose. Each scanner result from
 * the shared flow yields a show-or-hide decision, a style, and pixel targets scaled to the finder
 * rectangle, and spring animations move toward those targets. An endlessly repeating animator
 * rebuilds the drawn path from the current points on every tick. A Canvas fills and strokes that
 * path unless a progress animation extension is present, and every extension gets hooks to
 * initialize, receive each result, follow point updates and draw on top. PolygonElement is the
 * shared state: the collector and initPolygon write its polygon, style and targets, while the
 * animator and Canvas read them.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ObjectAnimator
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.Collections
import kotlin.collections.emptyList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.conflate

/**
 * Refreshes polygonState from one detection result. It rotates the normalized corner list when
 * there is no finder, clears the polygon when nothing usable was found, and otherwise fills in the
 * highlight flag, the ok and not-ok styles, the auto-snap appearance and the animation start in
 * parallel. Only the initPolygon step runs on Main; the others run on Default, so the callbacks
 * passed in must tolerate a background thread. It returns only after all five jobs finish.
 */
private suspend fun CoroutineScope.updatePolygonOverlay(
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect>,
    orientation: Ref.IntRef,
    polygonOverlayExtension: List<PolygonOverlayExtension>,
    polygonState: PolygonElement,
    result: DocumentDetectionResult?,
    isPolygonOk: (DocumentDetectionStatus) -> Boolean,
    getOkPolygonStyle: (defaultPolygonStyle: PolygonStyle) -> PolygonStyle,
    defaultPolygonStyle: PolygonStyle,
    getNotOkPolygonStyle: (defaultPolygonStyle: PolygonStyle) -> PolygonStyle,
    polygonHelper: PolygonViewHelper
) {
    // Leaves the state untouched until a real frame size is known.
    if (frameWidth.element == 0 || frameHeight.element == 0) return

    // Without a finder the polygon follows the camera orientation
    val finderRotation = if (finderRect.element == Rect.Zero) orientation.element else 0

    val autoSnapPolygonExtension =
        polygonOverlayExtension.firstOrNull { it is AutoSnapPolygonExtension } as? AutoSnapPolygonExtension

    // A null result and a null point list both end up as an empty polygon, which the check below
    // catches.
    polygonState.polygon = result?.let { scannerFrameResult ->
        scannerFrameResult.pointsNormalized
            ?.toMutableList()
            ?.also {
                // Collections.rotate shifts corners cyclically by orientation / 90 places; for
                // example 90 moves each corner one slot forward and 270 moves it three. This
                // changes which point comes first, not the coordinates.
                Collections.rotate(it, finderRotation / 90)
            }
            ?.toList()
            .orEmpty()
    }.orEmpty()

    // Verify polygon is not default and not empty, otherwise skipping drawing
    if (polygonState.polygon.isEmpty() || polygonState.polygon.isDefault()) {
        // Clearing the flag means the next valid polygon goes through initPolygon as newly shown,
        // so its points start on it instead of sliding from stale ones.
        polygonState.shouldDrawPolygon = false
        polygonState.resetPoints()
        return
    }

    // The five jobs run concurrently, and each writes a different field of polygonState or touches
    // the extension.
    val processHighlightJob = async(Dispatchers.Default) {
        // A missing result counts as ERROR_NOTHING_DETECTED before the caller's rule is applied.
        polygonState.shouldHighlight = isPolygonOk(
            result?.status ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        )
    }
    val getOkPolygonStyleJob = async(Dispatchers.Default) {
        polygonState.okStyle = getOkPolygonStyle(defaultPolygonStyle)
    }
    val getNotOkPolygonStyleJob = async(Dispatchers.Default) {
        polygonState.notOkStyle = getNotOkPolygonStyle(defaultPolygonStyle)
    }
    val progressAppearanceJob = async(Dispatchers.Default) {
        autoSnapPolygonExtension?.initAppearance()
    }
    // SpringAnimation may only be started on the main thread, so this job is pinned to Main.
    val applyPolygonAnimationJob = async(Dispatchers.Main) {
        initPolygon(polygonState, polygonHelper)
    }

    awaitAll(
        processHighlightJob,
        getOkPolygonStyleJob,
        getNotOkPolygonStyleJob,
        progressAppearanceJob,
        applyPolygonAnimationJob
    )
}

/**
 * A composable function that overlays a polygon on a camera view for document scanning.
 *
 * This function displays a polygon overlay on the camera view, allowing users to visualize the detected document boundaries.
 *
 * @param dataFlow The flow of the document scanner's results, each with the camera frame it came from.
 * @param drawPolygon Whether to draw the polygon overlay. Defaults to `true`.
 * @param isPolygonOk A function that determines if the detected polygon is considered "good" based on the [DocumentDetectionStatus].
 * @param getOkPolygonStyle A function that returns the style to use for a "good" polygon.
 * @param getNotOkPolygonStyle A function that returns the style to use for a "not good" polygon.
 * @param polygonOverlayExtension A list of extensions to add custom drawings or animations.
 */
@Composable
fun GalleroPolygonArOverlay(
    dataFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>>,
    drawPolygon: Boolean = true,
    isPolygonOk: ((DocumentDetectionStatus) -> Boolean)? = {
        it == DocumentDetectionStatus.OK || it == DocumentDetectionStatus.OK_BUT_BAD_ANGLES || it == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO ||
                it == DocumentDetectionStatus.OK_BUT_TOO_DARK || it == DocumentDetectionStatus.OK_BUT_TOO_SMALL
    },
    getOkPolygonStyle: ((PolygonStyle) -> PolygonStyle?)? = { null },
    getNotOkPolygonStyle: ((PolygonStyle) -> PolygonStyle?)? = { null },
    polygonOverlayExtension: List<PolygonOverlayExtension> = emptyList()
) {
    // Remembered once, so every style derived below starts from the same default.
    val defaultPolygonStyle =
        remember {
            defaultPolyStyle
        }
    val polygonState = remember {
        PolygonElement(defaultPolygonStyle).also { state ->
            // One spring animation per polygon coordinate
            if (state.animators.isEmpty()) {
                // One spring is created per entry of animationPoints, so animators and
                // animationPoints share indices; initPolygon indexes one by the other.
                state.animators = state.animationPoints.asSequence().mapIndexed { index, value ->
                    SpringAnimation(state, PolyPointWrapper(index), value).also { animation ->
                        animation.spring.apply {
                            // Stiffness 300 with damping ratio 0.9 is slightly underdamped, so
                            // points ease toward each new target with little overshoot.
                            setStiffness(300f)
                            setDampingRatio(0.9f)
                        }
                    }
                }.toList()
            }
        }
    }
    // Held in Compose state, so assigning a new Path from the animator invalidates the Canvas and
    // redraws it.
    val path = remember { mutableStateOf(Path()) }

    val polygonHelper = remember { PolygonViewHelper() }
    val current = LocalView.current
    // Used only as a ticker: a one-value int animation with a one-second duration that restarts
    // forever, so its update listener fires on each animation frame. The animated value (the
    // display refresh rate) is never read.
    val frameAnimator = remember {
        ObjectAnimator.ofInt(
            *IntArray(
                1
            ) { current.display.refreshRate.toInt() })
            .setDuration(1000).apply {
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                // Each tick hands the current points to extensions and rebuilds the path, so
                // spring movement shows even when no new result arrives.
                addUpdateListener {
                    polygonOverlayExtension.forEach {
                        it.updatePolygon(polygonState.points)
                    }
                    path.value = updatePath(polygonState.points)
                }
            }
    }!!
    BoxWithConstraints(
        modifier =
        Modifier.fillMaxSize(),
    ) {
        // Gives the helper the overlay's size in pixels, refreshed on each recomposition of this
        // box.
        polygonHelper.setLayout(
            0, 0, with(LocalDensity.current) { maxWidth.toPx().toInt() },
            with(LocalDensity.current) { maxHeight.toPx().toInt() }
        )
        // These are plain locals, not Compose state. The collector below writes them through its
        // closure, and writing them never triggers recomposition.
        var orientation = remember { 0 }
        var finderRect = remember { Rect.Zero }
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }
        // A constant key starts the ticker once; only the dispose below stops it.
        LaunchedEffect(true) {
            frameAnimator.start()
        }
        // Runs on every recomposition of this box, not just once.
        polygonOverlayExtension.forEach{it.Init()}
        DisposableEffect(true) {
            onDispose {
                // Listeners are removed before end(), so ending does not deliver a final update to
                // an overlay that is leaving composition.
                frameAnimator.removeAllUpdateListeners()
                frameAnimator.end()
            }
        }

        // A constant key means the collector starts once and runs until the overlay leaves
        // composition; each result comes with the frame it was found on.
        LaunchedEffect("Processing") {
            // conflate keeps only the newest pending result when processing lags, so stale frames
            // are skipped rather than queued.
            dataFlow.conflate()
                .collect { (result, frame) ->
                    frameWidth = frame.width
                    frameHeight = frame.height
                    orientation = frame.frameOrientation
                    finderRect = frame.finderRect?.toComposeRect() ?: Rect.Zero
                // Orientation 90 or 270 swaps the sides; for example, a 1920x1080 frame at 90 is
                // handled as 1080 wide and 1920 high.
                val rotated = orientation % 180 != 0
                val width = if (rotated) frameHeight else frameWidth
                val height = if (rotated) frameWidth else frameHeight
                // Skipping here avoids dividing by a zero size.
                if (width <= 0 || height <= 0) return@collect

                // Float divided by Int: with a 1080-px-wide finder and that 1080 width, scaleX is
                // 1.0. With no finder, finderRect is Rect.Zero and both scales are 0.
                val scaleX =
                    finderRect.width / width
                val scaleY =
                    finderRect.height / height


                val documentDetectionStatus =
                    result.status
                val detectedPolygon = result.pointsNormalized

                    // Extensions see the raw normalized points and status before the built-in show
                    // decision and style are applied.
                    polygonOverlayExtension.forEach {
                        it.drawPolygon(
                            detectedPolygon,
                            documentDetectionStatus,
                            scaleX,
                            scaleY
                        )
                    }

                    // A null isPolygonOk treats every status as ok. The chosen style callback may
                    // return null, which keeps the default.
                    val (shouldShowPoly, polyStyle) =
                        if (isPolygonOk == null || isPolygonOk(documentDetectionStatus)) {
                            true to getOkPolygonStyle?.invoke(defaultPolygonStyle)
                        } else {
                            false to getNotOkPolygonStyle?.invoke(defaultPolygonStyle)
                        }


                    polygonState.polygon = detectedPolygon
                    // Only the stroke and fill colors come from the chosen style, each falling
                    // back separately to the default; stroke width and the visibility flags stay
                    // those of the default.
                    polygonState.style =
                        defaultPolygonStyle.copy(
                            strokeColor =
                            polyStyle?.strokeColor
                                ?: defaultPolygonStyle.strokeColor,
                            fillColor =
                            polyStyle?.fillColor
                                ?: defaultPolygonStyle.fillColor
                        )


                    val animators = polygonState.animators

                    if (shouldShowPoly) {
                        initPolygon(polygonState, polygonHelper)
                    } else {
                        // Cancelling the springs stops the points where they are until the polygon
                        // is shown again.
                        polygonState.shouldDrawPolygon = false
                        animators.forEach { animation ->
                            animation.cancel()
                        }
                    }

                    // Writes the finder-scaled polygon into points in place. This runs even while
                    // hidden, so points keep tracking the latest detection.
                    polygonHelper.scaledPolygon(
                        detectedPolygon,
                        scaleX,
                        scaleY,
                        polygonState.points,
                        applyScale = true
                    )

                    // The springs are then sent to the scaled coordinates, replacing the targets
                    // initPolygon set just above.
                    if (shouldShowPoly) {
                        for (i in animators.indices) {
                            animators[i].animateToFinalPosition(
                                polygonState.points[i]
                            )
                        }
                    }
                }
        }

        // okPolygonPaint always draws the fill and notOkPolygonPaint the stroke, whatever the
        // detection status.
        val okPolygonPaint = remember {
            Paint().apply {
                isAntiAlias = true
            }
        }
        val notOkPolygonPaint = remember {
            Paint().apply {
                isAntiAlias = true
            }
        }
        // Looked up once, so a ProgressPolygonAnimation added to the list on a later recomposition
        // is not seen.
        val progressPolygonAnimation =
            remember { polygonOverlayExtension.find { it is ProgressPolygonAnimation } as? ProgressPolygonAnimation }
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = {
                val style = polygonState.style
                // The progress animation takes over drawing the polygon itself
                if (drawPolygon && polygonState.shouldDrawPolygon && progressPolygonAnimation == null) {
                    // The fill is drawn before the stroke, so the outline stays on top.
                    drawIntoCanvas { canvas ->
                        if (style.shouldShowFill) {
                            okPolygonPaint.style = PaintingStyle.Fill
                            okPolygonPaint.color = style.fillColor
                            canvas.drawPath(path.value, okPolygonPaint)
                        }
                        if (style.shouldShowPoly) {
                            notOkPolygonPaint.style = PaintingStyle.Stroke
                            notOkPolygonPaint.strokeWidth = style.strokeWidth
                            notOkPolygonPaint.color = style.strokeColor
                            canvas.drawPath(path.value, notOkPolygonPaint)
                        }
                    }
                }
                polygonOverlayExtension.forEach { with(it) { DrawTop(path.value, size.width.toInt(), size.height.toInt()) } }
            }
        )
    }
}

private const val defaultFillPaintAlpha = 0.5f

/**
 * Prepares a polygon for display and starts its springs. When the polygon was hidden, points are
 * first set straight to it, so it appears in place instead of sliding in. Then animationPoints
 * receives the polygon and each spring is sent to its matching entry. It must run on the main
 * thread because it starts spring animations.
 */
internal fun initPolygon(
    polygonElement: PolygonElement,
    polygonHelper: PolygonViewHelper
) {
    if (!polygonElement.shouldDrawPolygon) {
        polygonHelper.polygonToPoints(
            polygonElement.polygon,
            polygonElement.points
        )
    }
    polygonElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(
        polygonElement.polygon,
        polygonElement.animationPoints
    )
    polygonElement.animators.forEachIndexed { index, animation ->
        animation.animateToFinalPosition(polygonElement.animationPoints[index])
    }
}
/**
 * Default look: a 2-px white outline over a half-transparent white fill, both shown.
 */
internal val defaultPolyStyle = PolygonStyle(
    shouldShowPoly = true,
    shouldShowFill = true,
    fillPaintAlpha = 0f,
    strokeWidth = 2f,
    strokeColor = Color.White,
    fillColor = Color.White.copy(alpha = defaultFillPaintAlpha),
    true
)

/**
 * Builds a closed path from interleaved coordinates x0, y0, x1, y1 and so on; eight floats give
 * four corners joined back to the first. The array needs an even length of at least two, and an
 * empty one throws at moveTo.
 */
private fun updatePath(ps: FloatArray) = Path().apply {
    reset()
    moveTo(ps[0], ps[1])
    for (i in 2 until ps.size step 2) {
        lineTo(ps[i], ps[i + 1])
    }
    close()
}
