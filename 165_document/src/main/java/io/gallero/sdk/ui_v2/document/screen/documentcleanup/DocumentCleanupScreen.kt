/*
 * Turns slider touches into brush-size values: each gesture's first press is mapped onto
 * valueRange and reported, and the touched flag stays true until all pointers lift.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn

private fun brushSizeSliderTouchHandler(
    isVertical: Boolean,
    valueRange: ClosedFloatingPointRange<Float>,
    currentOnTouchPositionChange: State<(Float) -> Unit>,
    currentOnSliderTouched: State<(Boolean) -> Unit>
): suspend PointerInputScope.() -> Unit = {
    awaitEachGesture {

        // Accepts presses even when already consumed, and reads them in the Initial pass, before
        // descendants see them.
        val down = awaitFirstDown(
            requireUnconsumed = false,
            pass = PointerEventPass.Initial
        )

        // Vertical sliders grow upwards, so the fraction is measured from the bottom edge
        val newValue = if (isVertical) {
            val height = size.height.toFloat()
            (1f - down.position.y / height).coerceIn(0f, 1f)
        } else {
            val width = size.width.toFloat()
            (down.position.x / width).coerceIn(0f, 1f)
        }
        // Example: fraction 0.25 in range 2..10 gives 2 + 0.25 * 8 = 4.
        val rangedValue =
            valueRange.start + newValue * (valueRange.endInclusive - valueRange.start)

        // Callbacks are read from State at call time, so the latest ones run.
        currentOnTouchPositionChange.value.invoke(rangedValue)
        currentOnSliderTouched.value.invoke(true)

        try {
            while (true) {
                val event: PointerEvent = awaitPointerEvent(PointerEventPass.Initial)
                // Any pointer still pressed keeps the gesture, and the touched flag, alive.
                if (!event.changes.any { it.pressed }) {
                    break
                }
            }
        } finally {
            // finally resets the flag even when the gesture is cancelled.
            currentOnSliderTouched.value.invoke(false)
        }

    }
}
