/*
 * Lets the user paint a mask over a zoomable bitmap with one finger and reports an ALPHA_8 mask
 * bitmap when a single-finger gesture ends. MaskDrawableImage wraps the content in ZoomableLayout
 * and reports pan and pinch start and end through onTransformingChanged, while trackMultiTouch
 * writes a shared multiTouchGesture flag. handleFinger reads that flag, along with drawEnabled,
 * brush radius and zoom, and builds Stroke paths in state.strokes. It then renders them with
 * createMaskBitmap and clears the state. A tap becomes a filled circle through handleFingerExit,
 * and a drag past touch slop becomes a round-capped line.
 */
package io.gallero.sdk.ui_v2.document.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableLayout
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableState
import io.gallero.sdk.ui_v2.document.screen.review.rememberZoomableState
import kotlin.math.roundToInt
import android.graphics.Color as AndroidColor

@Composable
fun MaskDrawableImage(
    modifier: Modifier = Modifier,
    bitmap: Bitmap,
    drawEnabled: Boolean = true,
    zoomState: ZoomableState = rememberZoomableState(maxScale = 18f),
    state: CleanupDrawableImageState = remember { CleanupDrawableImageState() },
    doubleTapScale: Float = 2f,
    brushSize: Dp = 10.dp,
    brushColor: Color = Color.Red,
    onTransformingChanged: (Boolean) -> Unit = {},
    onDrawFinished: (Bitmap) -> Unit
) {
    // The remembered lambdas below are keyed on this State object, which stays the same, so they
    // always call the latest callback without being recreated.
    val currentOnTransformingChanged = rememberUpdatedState(onTransformingChanged)
    // Set through trackMultiTouch and handed to the content, so drawing can see that a second
    // pointer joined the gesture.
    val multiTouchGesture = remember { mutableStateOf(false) }

    ZoomableLayout(
        zoomState = zoomState,
        modifier = modifier.trackMultiTouch(multiTouchGesture),
        onDoubleTap = remember(zoomState, doubleTapScale) {
            { if (zoomState.scale > zoomState.minScale) zoomState.minScale else doubleTapScale }
        },
        onGesturePanStart = remember { { Offset.Zero } },
        onShouldConsume = remember(currentOnTransformingChanged) {
            { currentOnTransformingChanged.value(true) }
        },
        onGesturePanEnd = remember(currentOnTransformingChanged) {
            { currentOnTransformingChanged.value(false) }
        },
        // Only single-pointer gestures are accepted here; multi-touch is left to pinch handling
        onPanCancel = remember { { changes: List<PointerInputChange>, _: Float, _: Offset -> changes.size <= 1 } },
        onPanPinchStart = remember(currentOnTransformingChanged) {
            { currentOnTransformingChanged.value(true) }
        },
        onPanPinchEnd = remember(currentOnTransformingChanged) {
            { currentOnTransformingChanged.value(false) }
        },
        content = {
            MaskDrawableImageContent(
                zoomState = zoomState,
                brushSize = brushSize,
                bitmap = bitmap,
                state = state,
                drawEnabled = drawEnabled,
                onDrawFinished = onDrawFinished,
                brushColor = brushColor,
                multiTouchGesture = multiTouchGesture
            )(this)
        }
    )
}

/**
 * Runs awaitMultiTouchGesture once per gesture; the input coroutine restarts only if a different
 * MutableState instance is passed.
 */
private fun Modifier.trackMultiTouch(multiTouchGesture: MutableState<Boolean>): Modifier =
    pointerInput(multiTouchGesture) {
        awaitEachGesture {
            awaitMultiTouchGesture(multiTouchGesture)
        }
    }

/**
 * Tracks a single finger: a move beyond the touch slop draws a stroke, otherwise a dot is placed
 * at the release position. Strokes are discarded when a multi-touch gesture is detected.
 */
internal suspend fun AwaitPointerEventScope.handleFinger(
    drawEnabled: State<Boolean>,
    drawRadiusPxState: State<Float>,
    currentZoomState: State<Float>,
    state: CleanupDrawableImageState,
    strokeVersion: MutableState<Int>,
    canvasSize: MutableState<Size>,
    multiTouchGesture: State<Boolean>,
    onStrokeFinished: (Bitmap) -> Unit
) {
    // This is the live snapshot list, so strokes added or removed here are visible to anything
    // reading the state.
    val strokes = state.strokes
    // requireUnconsumed = false keeps the finger tracked even when the zoom layout has already
    // consumed the down event.
    val down = awaitFirstDown(requireUnconsumed = false)
    val startPosition = down.position
    val touchSlop = viewConfiguration.touchSlop
    var strokeStarted = false
    var activeStroke: Stroke? = null
    var finalPosition = startPosition
    var lastActiveStrokePosition = startPosition
    // A finger that lands while multi-touch is already flagged skips the loop and draws nothing.
    var multiTouchDetected = multiTouchGesture.value

    while (!multiTouchDetected) {
        val event = awaitPointerEvent()
        // Turning drawing off mid-gesture drops any partial stroke and returns without reporting a
        // mask or clearing the state.
        if (!drawEnabled.value) {
            event.changes.forEach { it.consume() }
            activeStroke?.let(strokes::remove)
            return
        }
        if (multiTouchGesture.value) {
            multiTouchDetected = true
            break
        }

        // Two or more pressed pointers count as a pinch, so the loop stops and the stroke is
        // discarded below.
        val pressedChanges = event.changes.filter { it.pressed }
        if (pressedChanges.size > 1) {
            multiTouchDetected = true
            break
        }

        // Lifting the first finger ends the loop, and finalPosition keeps its last pressed
        // position.
        val tracked = pressedChanges.firstOrNull { it.id == down.id } ?: break
        finalPosition = tracked.position
        if (!tracked.pressed) break

        if (!strokeStarted) {
            // No stroke exists until the finger travels beyond touchSlop; with a slop of 8 px, a 5
            // px wobble still ends as a tap.
            if ((tracked.position - startPosition).getDistance() > touchSlop) {
                strokeStarted = true
                // Dividing by zoom keeps the brush a constant size on screen: a 20 px radius at
                // zoom 2 is stored as 10 px.
                val currentRadius = drawRadiusPxState.value / currentZoomState.value
                // The path starts at the down point rather than at the slop crossing, so the first
                // segment is not lost.
                val initialPath = Path().apply {
                    moveTo(startPosition.x, startPosition.y)
                    lineTo(tracked.position.x, tracked.position.y)
                }
                activeStroke = Stroke(
                    path = initialPath,
                    radiusPx = currentRadius,
                    isDot = false
                )
                strokes += activeStroke
                lastActiveStrokePosition = tracked.position
            }
        } else if (tracked.positionChanged()) {
            activeStroke?.path?.lineTo(tracked.position.x, tracked.position.y)
            lastActiveStrokePosition = tracked.position
            // Mutating a Path is not observed by the snapshot system, so this counter is bumped to
            // signal a redraw.
            strokeVersion.value += 1
        }
    }

    if (multiTouchDetected) {
        activeStroke?.let(strokes::remove)
    } else if (activeStroke == null) {
        // No stroke ever started, so the gesture is treated as a tap and placed as a dot; state is
        // cleared after the mask is reported.
        handleFingerExit(drawRadiusPxState, currentZoomState, finalPosition, strokes, canvasSize, onStrokeFinished)
        state.clear()
    } else {
        activeStroke?.let { activeStrokeItem ->
            if (lastActiveStrokePosition != finalPosition) {
                activeStrokeItem.path.lineTo(finalPosition.x, finalPosition.y)
                strokeVersion.value += 1
            }
        }

        // When the canvas size is not yet positive, no mask is reported, but the strokes are still
        // cleared.
        createMaskBitmap(strokes, canvasSize.value)?.let(onStrokeFinished)

        state.clear()
    }
}

private fun handleFingerExit(
    drawRadiusPxState: State<Float>,
    currentZoomState: State<Float>,
    lastPosition: Offset,
    strokes: SnapshotStateList<Stroke>,
    canvasSize: MutableState<Size>,
    onStrokeFinished: (Bitmap) -> Unit
) {
    val currentRadius = drawRadiusPxState.value / currentZoomState.value
    strokes += Stroke(
        path = Path().apply {
            // A filled circle of the same radius matches the footprint of a stroke drawn with
            // width 2r.
            addCircle(lastPosition.x, lastPosition.y, currentRadius, Path.Direction.CW)
        },
        radiusPx = currentRadius,
        isDot = true
    )
    createMaskBitmap(strokes, canvasSize.value)?.let(onStrokeFinished)
}

/**
 * Sizes the mask by rounding the canvas size, e.g. 100.4 × 50.6 becomes 100 × 51, and returns null
 * for any non-positive dimension.
 */
private fun createMaskBitmap(strokes: List<Stroke>, canvasSize: Size): Bitmap? {
    val width = canvasSize.width.roundToInt()
    val height = canvasSize.height.roundToInt()
    if (width <= 0 || height <= 0) {
        return null
    }

    // ALPHA_8 keeps only alpha, so opaque white paint yields full mask coverage and untouched
    // pixels stay at zero.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
    val canvas = Canvas(bitmap)
    canvas.drawColor(AndroidColor.TRANSPARENT)

    val paint = Paint().apply {
        color = AndroidColor.WHITE
        // With anti-aliasing off, mask edges stay hard rather than partially transparent.
        isAntiAlias = false
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    strokes.forEach { stroke ->
        paint.style = if (stroke.isDot) Paint.Style.FILL else Paint.Style.STROKE
        // Double the radius, so a line covers the same width as a dot of that radius.
        paint.strokeWidth = stroke.radiusPx * 2f
        canvas.drawPath(stroke.path, paint)
    }

    return bitmap
}
