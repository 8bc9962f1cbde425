/*
 * Builds the dispose callback for a Compose DisposableEffect, so the frame animator is cancelled
 * when the effect leaves composition.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class FrameAnimatorDispose(val frameAnimator: ValueAnimator) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            // cancel stops the animator at its current value rather than jumping to its end value.
            frameAnimator.cancel()
        }
    }
}
