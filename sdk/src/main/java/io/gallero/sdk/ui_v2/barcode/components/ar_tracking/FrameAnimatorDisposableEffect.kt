package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator

import androidx.compose.runtime.DisposableEffectResult

/**
 * A custom [DisposableEffectResult] implementation responsible for managing the lifecycle
 * of a [ValueAnimator]. It allows for safe cleanup of the animator when it is disposed of.
 *
 * @property frameAnimator The [ValueAnimator] instance to be managed and canceled when this object is disposed.
 */
class FrameAnimatorDisposableEffect(private val frameAnimator: ValueAnimator) :
    DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change; cancelling stops
     * further frame updates from this animator.
     */
    override fun dispose() = frameAnimator.cancel()
}
