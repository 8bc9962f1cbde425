/*
 * Starts the frame animator; Android requires calling this on a Looper thread.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator

internal fun startFrameAnimation(frameAnimator: ValueAnimator) {
    frameAnimator.start()
}
