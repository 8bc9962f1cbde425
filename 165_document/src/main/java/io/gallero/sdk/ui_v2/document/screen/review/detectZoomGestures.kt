package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Detects zoom gestures and updates the zoomable state accordingly.
 *
 * This suspend fun sets up gesture detection for zooming and panning on a composable element.
 * It handles zoom changes, drag gestures, and gesture completion to update the zoomable state.
 *
 * @param zoomEnabled A flag to enable or disable zoom functionality.
 * @param scope The CoroutineScope for launching non-blocking operations.
 * @param state The ZoomableState to be modified based on gesture events.
 */
internal suspend fun PointerInputScope.detectZoomGestures(
    zoomEnabled: Boolean,
    scope: CoroutineScope,
    state: ZoomableState,
) {
    // zoomEnabled is captured once when this call starts, so changing it takes effect only after
    // gesture detection is restarted.
    detectTransformations(
        onGesture = { changes, zoomChange, panChange ->
            // Check if zooming is enabled before processing the gesture.
            if (zoomEnabled) {
                // State updates run in a launched coroutine rather than inside the gesture
                // callback itself.
                scope.launch {
                    // Update the state with the new pan and zoom values.
                    state.drag(panChange)
                    // Within one event, the pan is applied before the zoom change, in this fixed
                    // order.
                    state.onZoomChange(zoomChange)
                    // Add the new position to the state for tracking.
                    changes.firstOrNull()?.let {
                        // Only the first pointer's time and position are recorded; other fingers
                        // in a multi-touch gesture are ignored.
                        state.addPosition(it.uptimeMillis, it.position)
                    }
                }
            }
        },
        onEnd = {
            // Check if zooming is enabled before processing the gesture end.
            if (zoomEnabled) {
                // End handling is launched separately from the per-event updates.
                scope.launch {
                    // Notify the state that the drag gesture has ended.
                    state.dragEnd()
                }
            }
        }
    )
}
