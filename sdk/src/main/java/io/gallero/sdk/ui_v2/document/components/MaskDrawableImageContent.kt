/*
 * Shows a bitmap fitted into its space and lays a same-sized canvas over it where the user paints
 * mask strokes. The image's placed pixel size goes into canvasSize, which both sizes the canvas
 * and is passed to the gesture handler. Touch input goes to MaskDrawableImageGestureHandler, which
 * gets the state holders and strokeVersion. The draw pass reads strokeVersion, so each change to
 * it redraws the strokes kept in state. The brush radius in pixels is half of brushSize.
 */
package io.gallero.sdk.ui_v2.document.components

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableState

/**
 * Returns a BoxScope content lambda instead of being a composable itself, so the caller invokes it
 * inside its own Box.
 */
@Suppress("FunctionName")
internal fun MaskDrawableImageContent(
    zoomState: ZoomableState,
    brushSize: Dp,
    bitmap: Bitmap,
    state: CleanupDrawableImageState,
    drawEnabled: Boolean,
    onDrawFinished: (Bitmap) -> Unit,
    brushColor: Color,
    multiTouchGesture: MutableState<Boolean>,
): @Composable BoxScope.() -> Unit = {
    val density = LocalDensity.current

    val currentZoomState = rememberUpdatedState(newValue = zoomState.scale)

    val drawRadiusPxState = rememberUpdatedState(
        newValue = with(density) { brushSize.toPx() } / 2f
    )

    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Starts at Size.Zero, so the canvas is 0x0 and gets no touches until onPlaced reports the
        // image size.
        val canvasSize = remember {
            mutableStateOf(Size.Zero)
        }
        // ContentScale.Fit keeps the whole bitmap visible, so the size reported by onPlaced is the
        // area the strokes must cover.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(bitmap)
                .size(4096)
                .precision(Precision.INEXACT)
                .crossfade(250)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .onPlaced { coordinates ->
                    canvasSize.value = Size(
                        width = coordinates.size.width.toFloat(),
                        height = coordinates.size.height.toFloat()
                    )
                },
            contentScale = ContentScale.Fit,
        )


        // Read once here and captured by the draw lambda, which stays tied to this list instance.
        val strokes = state.strokes

        // Read while drawing so the canvas redraws whenever it changes
        val strokeVersion = remember { mutableStateOf(0) }

        // A new Paint is built on every recomposition; the holder below hands the newest one to
        // the remembered draw lambda without rebuilding it.
        val paint = Paint().apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = brushColor.toArgb()
        }

        val drawPaint = rememberUpdatedState(paint)

        val drawEnabledState = rememberUpdatedState(drawEnabled)

        // The rememberUpdatedState holders keep the same identity across recompositions. In
        // practice the handler is rebuilt only when state or onDrawFinished changes, and
        // pointerInput then restarts with the new handler.
        val gestureHandler = remember(
            drawEnabledState,
            drawRadiusPxState,
            currentZoomState,
            state,
            onDrawFinished
        ) {
            MaskDrawableImageGestureHandler(
                drawEnabledState = drawEnabledState,
                drawRadiusPxState = drawRadiusPxState,
                currentZoomState = currentZoomState,
                state = state,
                strokeVersion = strokeVersion,
                canvasSize = canvasSize,
                multiTouchGesture = multiTouchGesture,
                onDrawFinished = onDrawFinished
            )
        }

        // clipToBounds stops strokes near an edge from painting outside the image. The pixel size
        // becomes dp, so 1080x720 px at density 2.5 gives 432x288 dp.
        val modifier = Modifier
            .clipToBounds()
            .pointerInput("oneFingerDraw", gestureHandler)
            .size(
                with(density) {
                    DpSize(
                        width = canvasSize.value.width.toDp(),
                        height = canvasSize.value.height.toDp()
                    )
                }
            )
        val onDraw: DrawScope.() -> Unit = remember(strokes, drawPaint) {
            {
                drawStrokes(
                    strokeVersion = strokeVersion,
                    strokes = strokes,
                    drawPaint = drawPaint,
                    drawScope = this
                )
            }
        }
        Canvas(
            modifier = modifier,
            onDraw = onDraw
        )
    }
}

/**
 * Paints every stroke in list order onto the canvas's Android canvas, reusing one Paint for all of
 * them.
 */
private fun drawStrokes(
    strokeVersion: MutableState<Int>,
    strokes: SnapshotStateList<Stroke>,
    drawPaint: State<Paint>,
    drawScope: DrawScope,
) {
    // Subscribes the draw pass to stroke updates
    strokeVersion.value
    val canvas = drawScope.drawContext.canvas.nativeCanvas
    // Draw each stroke
    for (stroke in strokes) {
        // The Paint is shared, so style and width must be reset before each path. Dots are filled
        // and other strokes are outlined.
        drawPaint.value.style =
            if (stroke.isDot) Paint.Style.FILL
            else Paint.Style.STROKE
        drawPaint.value.strokeWidth = stroke.radiusPx * 2f
        canvas.drawPath(stroke.path, drawPaint.value)
    }
}
