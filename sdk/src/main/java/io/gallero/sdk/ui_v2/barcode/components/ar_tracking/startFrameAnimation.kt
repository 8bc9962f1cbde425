package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator

/**
 * start the ValueAnimator that drives the frame animation
 */
internal fun startFrameAnimation(frameAnimator: ValueAnimator) {
	// ValueAnimator.start needs a thread with a Looper, normally the main thread.
	frameAnimator.start()
}
