/*
 * Reports an element's focus and on-screen position to the nearest wrapper's FocusOutlineState so
 * the wrapper can outline it. Layout and focus callbacks each report with the latest coordinates,
 * and a disposable effect clears the entry when the element leaves composition.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

private class FocusBlurDisposable(
    private val state: FocusOutlineState,
    private val id: String,
) : DisposableEffectResult {
    override fun dispose() {
        // Release focus for this id when the effect leaves composition.
        state.onBlur(id)
    }
}

/**
 * Reports this element's focus to the enclosing [FocusOutlineWrapper], which outlines it with
 * [shape] grown by [padding] while it is focused.
 */
fun androidx.compose.ui.Modifier.withFocusOutline(
    shape: androidx.compose.ui.graphics.Shape,
    padding: androidx.compose.ui.unit.Dp = 4.dp,
): androidx.compose.ui.Modifier = composed {
    // Outside a wrapper there is no state, so the modifier comes back unchanged and nothing is
    // tracked.
    val state = LocalFocusOutlineState.current ?: return@composed this
    // The remembered random id keeps this element's entry apart from other outlined elements
    // sharing the state.
    val id = remember { java.util.UUID.randomUUID().toString() }
    var coords by remember { mutableStateOf<androidx.compose.ui.layout.LayoutCoordinates?>(null) }
    var focused by remember { mutableStateOf(false) }
    DisposableEffect(state, id) { FocusBlurDisposable(state, id) }
    this
        .onGloballyPositioned {
            coords = it
            // Reporting again while focused lets the outline follow the element when it moves or
            // resizes.
            if (focused) state.onFocus(id, it, shape, padding)
        }
        .onFocusChanged { focus ->
            focused = focus.isFocused
            val c = coords
            // Focus can arrive before the first layout; blur is sent then, and the layout callback
            // reports focus once coordinates exist.
            if (focus.isFocused && c != null) state.onFocus(id, c, shape, padding) else state.onBlur(id)
        }
}
