/*
 * Draws a circular brush-size preview, turns drag gestures on a slider into values inside a float
 * range, and picks a vertical or horizontal cleanup toolbar. The toolbar entry point clamps the
 * configured stroke-size bounds before passing them to either layout. The touch modifier reports
 * two things to its callers: whether the slider is being touched, and each touch position mapped
 * into the range.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStroke
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupToolbarConfiguration
import kotlin.ranges.ClosedFloatingPointRange

/**
 * The circle's diameter in dp equals the state's value, and reading floatValue here recomposes the
 * indicator when it changes. The fill is the stroke color at the indicator's opacity, with a 1.5
 * dp border.
 */
@Composable
internal fun BrushIndicator(
    brushRadius: MutableFloatState,
    stroke: DocumentCleanupStroke,
) {
    Surface(
        modifier = Modifier.size(brushRadius.floatValue.dp),
        shape = CircleShape,
        color = stroke.color.colorOrPalette().copy(alpha = stroke.indicator.opacity.toFloat()),
        border = BorderStroke(1.5.dp, stroke.indicator.borderColor.colorOrPalette()),
    ) {}
}

private fun Modifier.brushSizeSliderTouchInput(
    valueRange: ClosedFloatingPointRange<Float>,
    isVertical: Boolean,
    onSliderTouched: (Boolean) -> Unit,
    onTouchPositionChange: (Float) -> Unit
): Modifier = composed {
    // Wrapping the callbacks lets the long-running gesture coroutine call the latest lambdas
    // without restarting it.
    val onSliderTouchedState = rememberUpdatedState(onSliderTouched)
    val onTouchPositionChangeState = rememberUpdatedState(onTouchPositionChange)
    // Rebuilt only when orientation or range change, matching the keys that restart pointerInput
    // below.
    val inputHandler = remember<suspend PointerInputScope.() -> Unit>(isVertical, valueRange, onTouchPositionChangeState, onSliderTouchedState) {
        {
            // Maps a touch position on the slider to a value inside the slider's range
            fun touchValue(position: Offset): Float {
                // Vertical sliders invert y so the bottom edge is the range start. For example,
                // height 200 and y 50 give a fraction of 0.75; with range 10..50 that yields 10 +
                // 0.75 * 40 = 40.
                val fraction = if (isVertical) 1f - position.y / size.height else position.x / size.width
                // Clamping keeps drags past either end at the range limits instead of
                // extrapolating.
                return valueRange.start + fraction.coerceIn(0f, 1f) * (valueRange.endInclusive - valueRange.start)
            }
            // The start of a drag already emits a value, so a tap-and-drag updates at once. Both
            // end and cancel clear the touched flag.
            detectDragGestures(
                onDragStart = { offset ->
                    onSliderTouchedState.value(true)
                    onTouchPositionChangeState.value(touchValue(offset))
                },
                onDragEnd = { onSliderTouchedState.value(false) },
                onDragCancel = { onSliderTouchedState.value(false) },
                onDrag = { change, _ ->
                    onTouchPositionChangeState.value(touchValue(change.position))
                }
            )
        }
    }
    pointerInput(
        valueRange,
        isVertical,
        block = inputHandler
    )
}

@Composable
internal fun DocumentCleanupToolBar(
    modifier: Modifier = Modifier,
    config: DocumentCleanupToolbarConfiguration,
    arrangeVertically: Boolean,
    undoEnabled: Boolean,
    redoEnabled: Boolean,
    resetEnabled: Boolean,
    strokeSize: Float,
    onSliderTouched: (Boolean) -> Unit,
    onSliderTouchPositionChange: (Int) -> Unit,
    onUndoClicked: () -> Unit,
    onRedoClicked: () -> Unit,
    onResetClicked: () -> Unit,
    onStrokeSizeChange: (Int) -> Unit
) {
    val min = config.strokeSizeSlider.minStrokeSize
    // This guards against an inverted range: min 20 and max 10 become 20..20.
    val max = config.strokeSizeSlider.maxStrokeSize.coerceAtLeast(min)
    // Each layout takes its arguments in a different positional order, so any change to either
    // signature must keep these calls aligned.
    if (arrangeVertically)
        DocumentCleanupToolBarVertical(
            modifier,
            resetEnabled,
            config,
            onResetClicked,
            redoEnabled,
            onRedoClicked,
            undoEnabled,
            onUndoClicked,
            onSliderTouched,
            onSliderTouchPositionChange,
            strokeSize,
            min,
            max,
            onStrokeSizeChange
        )
    else
        DocumentCleanupToolBarHorizontal(
            modifier,
            undoEnabled,
            config,
            onUndoClicked,
            redoEnabled,
            onRedoClicked,
            resetEnabled,
            onResetClicked,
            onSliderTouched,
            onSliderTouchPositionChange,
            strokeSize,
            min,
            max,
            onStrokeSizeChange
        )
}
