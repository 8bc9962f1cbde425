package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.DisposableEffectResult

/**
 * Returned from a DisposableEffect; it blurs only the id it was created with.
 */
private class FocusBlurDisposable(
    private val state: FocusOutlineState,
    private val id: String,
) : DisposableEffectResult {
    override fun dispose() {
        // Release focus for this id when the effect leaves composition.
        state.onBlur(id)
    }
}
