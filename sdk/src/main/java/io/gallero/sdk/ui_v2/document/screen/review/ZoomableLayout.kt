package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.layout

/*
 * The zoom layout of the review and cleanup images (`ZoomableState`, `rememberZoomableState`, `ZoomableLayout`), which
 * exist nowhere: written from their callers (the `MaskDrawableImage`, `ZoomableGraphicsBlock`, `updateZoomBounds`,
 * `detectZoomGestures` and the `doubleTap…` animations) over the existing pieces (`ZoomableChildMeasure`,
 * `ZoomableGraphicsBlock`, `updateZoomBounds`, `doubleTapGestures`).
 */

/** Scale (between [minScale] and [maxScale]) and translation of zoomable content; the translation stays in bounds. */
class ZoomableState(val minScale: Float = 1f, val maxScale: Float) {
    var scale by mutableFloatStateOf(minScale)
        private set
    var translateX by mutableFloatStateOf(0f)
        private set
    var translateY by mutableFloatStateOf(0f)
        private set
    private var maxX = 0f
    private var maxY = 0f

    /** The largest translation that keeps the scaled content over the viewport (see [updateZoomBounds]). */
    fun updateBounds(maxX: Float, maxY: Float) {
        this.maxX = maxX
        this.maxY = maxY
        translateX = translateX.coerceIn(-maxX, maxX)
        translateY = translateY.coerceIn(-maxY, maxY)
    }

    fun onZoomChange(zoomChange: Float) {
        scale = (scale * zoomChange).coerceIn(minScale, maxScale)
    }

    fun drag(dragDistance: Offset) {
        translateX = (translateX + dragDistance.x).coerceIn(-maxX, maxX)
        translateY = (translateY + dragDistance.y).coerceIn(-maxY, maxY)
    }

    suspend fun animateScaleTo(target: Float) {
        animate(scale, target.coerceIn(minScale, maxScale)) { value, _ -> scale = value }
    }

    suspend fun animateTranslationTo(target: Offset) {
        val startX = translateX
        val startY = translateY
        animate(0f, 1f) { fraction, _ ->
            translateX = startX + (target.x - startX) * fraction
            translateY = startY + (target.y - startY) * fraction
        }
    }
}

@Composable
fun rememberZoomableState(minScale: Float = 1f, maxScale: Float): ZoomableState =
    remember(minScale, maxScale) { ZoomableState(minScale, maxScale) }

/**
 * Centres [content] and zooms it: a pinch scales and pans it (unless [onPanCancel] cancels the gesture, which is then
 * left to the content), a double tap animates to the scale [onDoubleTap] and the translation [onGesturePanStart] give,
 * between [onShouldConsume] and [onGesturePanEnd]; [onPanPinchStart]/[onPanPinchEnd] frame a pinch.
 */
@Composable
fun ZoomableLayout(
    zoomState: ZoomableState,
    modifier: Modifier = Modifier,
    onDoubleTap: () -> Float,
    onGesturePanStart: () -> Offset,
    onShouldConsume: () -> Unit,
    onGesturePanEnd: () -> Unit,
    onPanCancel: (changes: List<PointerInputChange>, zoom: Float, pan: Offset) -> Boolean,
    onPanPinchStart: () -> Unit,
    onPanPinchEnd: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    val childWidth = remember { mutableIntStateOf(0) }
    val childHeight = remember { mutableIntStateOf(0) }
    BoxWithConstraints(modifier.clipToBounds()) {
        LaunchedEffect(zoomState.scale, childWidth.intValue, childHeight.intValue, constraints) {
            updateZoomBounds(zoomState, this@BoxWithConstraints, childWidth, childHeight)
        }
        Box(
            Modifier
                .pointerInput(zoomState) {
                    doubleTapGestures(scope, onShouldConsume, onGesturePanEnd, onGesturePanStart, zoomState, onDoubleTap)
                }
                .pointerInput(zoomState) {
                    awaitEachGesture {
                        awaitFirstDown(requireUnconsumed = false)
                        var pinching = false
                        do {
                            val event = awaitPointerEvent()
                            val zoom = event.calculateZoom()
                            val pan = event.calculatePan()
                            if (!onPanCancel(event.changes, zoom, pan)) {
                                if (!pinching) onPanPinchStart()
                                pinching = true
                                zoomState.onZoomChange(zoom)
                                zoomState.drag(pan)
                                event.changes.forEach { if (it.positionChanged()) it.consume() }
                            }
                        } while (event.changes.any { it.pressed })
                        if (pinching) onPanPinchEnd()
                    }
                }
                .layout(ZoomableChildMeasure(childHeight, childWidth))
                .graphicsLayer(ZoomableGraphicsBlock(zoomState)),
            content = content,
        )
    }
}
