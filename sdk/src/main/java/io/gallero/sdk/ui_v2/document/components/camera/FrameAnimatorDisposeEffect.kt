/*
 * Supplies a DisposableEffect body that cancels the frame animator when the effect is disposed.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private class FrameAnimatorDisposeEffect(
    private val frameAnimator: ValueAnimator
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Without this cleanup the animator would keep running after disposal.
        return scope.onDispose {
            frameAnimator.cancel()
        }
    }
}
