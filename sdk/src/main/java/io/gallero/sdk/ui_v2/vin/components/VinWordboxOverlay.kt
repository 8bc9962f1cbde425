/*
 * Draws an outline over each detected word box on top of the camera preview. One collector records
 * the size, orientation, finder offset and camera of the latest frame. A second collector turns
 * each word box's corners into 0–1 coordinates relative to that frame and stores them, with
 * matching point arrays, in a shared PolygonElement. An endless animator rebuilds a Path from
 * those point arrays on every tick, and the Canvas redraws that path. The frame collector must
 * deliver a non-zero size before any word boxes are drawn.
 */
package io.gallero.sdk.ui_v2.vin.components

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

@Composable
fun GalleroVinWordboxOverlay(
    wordBoxesFlow: Flow<List<WordBox>>,
    frameFlow: Flow<FrameHandler.Frame>,
    drawPolygon: Boolean = true,
    getPolygonStyle: (PolygonStyle) -> PolygonStyle = { it }
) {
    val defaultPolygonStyle = remember { defaultPolyStyle }
    val polygonState = remember { PolygonElement(defaultPolygonStyle) }
    val path: MutableState<Path> = remember { mutableStateOf(Path()) }
    val polygonHelper = remember { PolygonViewHelper() }
    val view = LocalView.current
    // Endless animator that rebuilds the drawn path from the current polygon points on every tick
    val animator = remember {
        ObjectAnimator
            .ofInt(*intArrayOf(view.display.refreshRate.toInt()))
            .apply {
                duration = POLY_ANIMATION_DURATION
                repeatMode = ValueAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                addUpdateListener {
                    path.value = updatePath(polygonState.points)
                }
            }
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
    ) {
        val density = LocalDensity.current
        val width: Int = with(density) { this@BoxWithConstraints.maxWidth.toPx().toInt() }
        val height: Int = with(density) { this@BoxWithConstraints.maxHeight.toPx().toInt() }
        // Gives the helper the overlay's current pixel size, which polygonToPoints later uses when
        // converting normalized polygons.
        polygonHelper.setLayout(0, 0, width, height)

        // These are plain captured variables, not Compose state. The frame collector writes them
        // and the word-box collector reads them through the shared closure, and writing them never
        // triggers recomposition.
        var frameWidth = remember { 0 }
        var frameHeight = remember { 0 }
        var orientation = remember { 0 }
        var finderRect = remember { Rect.Zero }
        var analyzerFrameMirrored = remember { false }
        var cameraModule = remember { CameraModule.BACK }

        // Constant keys make each effect start once when the overlay enters composition and stop
        // when it leaves.
        LaunchedEffect(key1 = true) {
            animator.start()
        }

        DisposableEffect(key1 = true) {
            onDispose {
                animator.cancel()
            }
        }

        LaunchedEffect(key1 = "Frame Processing") {
            frameFlow.onEach { frame ->
                frameWidth = frame.width
                frameHeight = frame.height
                orientation = frame.frameOrientation
                // A missing finder rect becomes all zeros, so word box points are then used
                // without any offset.
                finderRect = Rect(
                    frame.finderRect?.left?.toFloat() ?: 0F,
                    frame.finderRect?.top?.toFloat() ?: 0F,
                    frame.finderRect?.right?.toFloat() ?: 0F,
                    frame.finderRect?.bottom?.toFloat() ?: 0F
                )
                analyzerFrameMirrored = frame.analyzerFrameMirrored
                cameraModule = frame.cameraModule
            }.launchIn(scope = this@LaunchedEffect)
        }

        LaunchedEffect(key1 = "Processing") {
            wordBoxesFlow.onEach { wordBoxList ->
                if (frameWidth == 0 || frameHeight == 0) return@onEach
                withContext(Dispatchers.Default) {
                    polygonState.polygons = wordBoxList.map { wordBox ->
                        mapWordBoxRectToPointsArray(
                            wordBox = wordBox,
                            frameHeight = frameHeight,
                            frameWidth = frameWidth,
                            orientation = orientation,
                            finderRect = finderRect,
                            cameraModule = cameraModule,
                            analyzerFrameMirrored = analyzerFrameMirrored
                        )
                    }

                    // An empty result hides the outline and clears the points, so the animator's
                    // next tick draws an empty path.
                    if (polygonState.polygons.isEmpty()) {
                        polygonState.shouldDrawPolygon = false
                        polygonState.resetPoints()
                        return@withContext
                    }

                    // The style callback runs on a background thread while the points are rebuilt
                    // on Main. awaitAll waits for both jobs, and because onEach handles one
                    // emission at a time, the next word box list waits until both are done.
                    val getPolygonStyleJob = async(Dispatchers.Default) {
                        polygonState.polygonStyle = getPolygonStyle(defaultPolygonStyle)
                    }

                    val applyPolygonAnimationJob = async(Dispatchers.Main) {
                        polygonState.animateToPolygon(polygonHelper)
                    }

                    awaitAll(getPolygonStyleJob, applyPolygonAnimationJob)
                }
            }.launchIn(scope = this@LaunchedEffect)
        }

        val polygonPaint = remember { Paint().apply { isAntiAlias = true } }
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Reading the state before the early return still subscribes this draw block to path
            // changes.
            val currentPath = path.value
            if (!drawPolygon) {
                return@Canvas
            }

            if (polygonState.shouldDrawPolygon && polygonState.polygonStyle.drawPolygon) {
                val fillColor = polygonState.polygonStyle.fillColor.toArgb()
                // The same corner rounding applies to both the fill and the stroke. With the
                // default radius of 0F the corners stay sharp.
                val pathEffect = PathEffect.cornerPathEffect(polygonState.polygonStyle.cornerRadius)
                if (polygonState.polygonStyle.useFill) {
                    drawContext.canvas.apply {
                        polygonPaint.apply {
                            style = PaintingStyle.Fill
                            color = polygonState.polygonStyle.fillColor
                            color = Color(fillColor)
                            this.pathEffect = pathEffect
                        }
                        drawPath(currentPath, polygonPaint)
                    }
                }
                drawPath(
                    path = currentPath,
                    color = polygonState.polygonStyle.strokeColor,
                    style = Stroke(
                        width = polygonState.polygonStyle.strokeWidth,
                        pathEffect = pathEffect
                    )
                )
            }
        }
    }
}

private const val defaultFillPaintAlpha = 0.5f
private const val POLY_ANIMATION_DURATION = 1_000L
/**
 * The PolygonStyle arguments are positional. One colour is opaque white and the other is white at
 * defaultFillPaintAlpha.
 */
val defaultPolyStyle = PolygonStyle(
    true,
    true,
    0F,
    2F,
    Color.White,
    Color.White.copy(alpha = defaultFillPaintAlpha),
    true
)

/**
 * Replaces the point list with a new one on every call, so a tick of the animator sees either the
 * old list or the new one. Each array starts as the unit square (0,0),(1,0),(1,1),(0,1) in the
 * same corner order as toPointsList, and is then passed to polygonToPoints together with its
 * polygon.
 */
private fun PolygonElement.animateToPolygon(polygonHelper: PolygonViewHelper) {
    if (!this.shouldDrawPolygon) {
        this@animateToPolygon.points = mutableListOf()
    }
    this@animateToPolygon.shouldDrawPolygon = true

    this@animateToPolygon.points = mutableListOf()
    for (polygon in this@animateToPolygon.polygons) {
        val newPoint = floatArrayOf(0F, 0F, 1F, 0F, 1F, 1F, 0F, 1F)
        polygonHelper.polygonToPoints(polygon, newPoint)
        (this@animateToPolygon.points as MutableList<FloatArray>).add(newPoint)
    }
}

/**
 * Returns the four corners in frame-relative 0–1 coordinates. The frame size is rotated by
 * orientation, so that for 90° a 1280×720 frame has a width of 720 and a height of 1280. For
 * example, a corner at (100,200) with a finder offset of (40,60) maps to (140/720, 260/1280),
 * which is about (0.194, 0.203).
 */
private fun mapWordBoxRectToPointsArray(
    wordBox: WordBox,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
    cameraModule: CameraModule,
    analyzerFrameMirrored: Boolean
): List<PointF> {
    return wordBox.boundingRect.toPointsList()
        .map { point ->
            val frame = Rect(0F, 0F, frameWidth.toFloat(), frameHeight.toFloat())
            val newFrame = Rect.Zero.toAndroidRectF()
            val frameMatrix = Matrix()
            // Rotating about the origin can move the rect into negative coordinates, but only
            // width() and height() are used, and those are the rotated dimensions.
            frameMatrix.setRotate(orientation.toFloat(), 0F, 0F)
            frameMatrix.mapRect(newFrame, frame.toAndroidRectF())

            val pointF = PointF(
                (point.x + finderRect.left) / newFrame.width(),
                (point.y + finderRect.top) / newFrame.height()
            )
            // Front camera frames that were not mirrored by the analyzer get flipped horizontally
            if (cameraModule == CameraModule.FRONT && !analyzerFrameMirrored) {
                val newMatrix = Matrix().apply {
                    // Scaling by -1 around 0.5 maps x to 1 − x, so 0.194 becomes 0.806, while y
                    // stays the same.
                    setScale(-1F, 1F, 0.5F, 0.5F)
                }
                FloatArray(2).apply {
                    newMatrix.mapPoints(this, floatArrayOf(pointF.x, pointF.y))
                }.run { PointF(this[0], this[1]) }
            } else {
                pointF
            }
        }
}

/**
 * Each FloatArray holds x,y pairs that form one contour. A null or empty list gives an empty path.
 */
private fun updatePath(points: List<FloatArray>?): Path = Path().apply {
    reset()
    points?.forEach {
        moveTo(it[0], it[1])
        for (i in 2 until it.size step 2) {
            lineTo(it[i], it[i + 1])
        }
    }
    close()
}

/**
 * Lists the corners clockwise in screen coordinates, starting at top-left.
 */
private fun android.graphics.Rect.toPointsList(): List<Point> =
    listOf(
        Point(left, top),
        Point(right, top),
        Point(right, bottom),
        Point(left, bottom)
    )
