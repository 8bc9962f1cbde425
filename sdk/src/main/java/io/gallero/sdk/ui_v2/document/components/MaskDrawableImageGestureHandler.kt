/*
 * Wraps the mask-drawing gesture logic in a suspend (PointerInputScope) -> Unit value, so it can
 * be passed wherever a pointer-input block is expected. The constructor's states and callback go
 * unchanged to handleFinger on every gesture, so stroke version, canvas size and the multi-touch
 * flag are shared across gestures.
 */
package io.gallero.sdk.ui_v2.document.components

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputScope

// ─── Gestos: cada gesto é repassado para handleFinger ─────

internal class MaskDrawableImageGestureHandler(
    private val drawEnabledState: State<Boolean>,
    private val drawRadiusPxState: State<Float>,
    private val currentZoomState: State<Float>,
    private val state: CleanupDrawableImageState,
    private val strokeVersion: MutableState<Int>,
    private val canvasSize: MutableState<Size>,
    private val multiTouchGesture: MutableState<Boolean>,
    private val onDrawFinished: (Bitmap) -> Unit,
) : suspend (PointerInputScope) -> Unit {
    /**
     * with(scope) makes the PointerInputScope the receiver, which awaitEachGesture needs.
     */
    override suspend fun invoke(scope: PointerInputScope) = with(scope) {
        // The block runs once per gesture and restarts after all pointers lift, until the
        // coroutine is cancelled.
        awaitEachGesture {
            // The State holders are passed rather than their values, so handleFinger can read the
            // current draw flag, radius and zoom during the gesture.
            handleFinger(
                drawEnabled = drawEnabledState,
                drawRadiusPxState = drawRadiusPxState,
                currentZoomState = currentZoomState,
                state = state,
                strokeVersion = strokeVersion,
                canvasSize = canvasSize,
                multiTouchGesture = multiTouchGesture,
                onStrokeFinished = onDrawFinished
            )
        }
    }
}
