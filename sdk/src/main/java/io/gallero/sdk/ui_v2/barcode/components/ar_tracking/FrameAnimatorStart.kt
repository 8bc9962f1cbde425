/*
 * Starts the frame animator from a suspend block that receives a coroutine scope, suited to a
 * launched effect body.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator

import kotlinx.coroutines.CoroutineScope

internal class FrameAnimatorStart(val frameAnimator: ValueAnimator) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        frameAnimator.start()
    }
}
