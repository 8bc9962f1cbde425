/*
 * Runs the closing sequence: pause, retarget the outline from the small preview size, pause again,
 * then animate toward that target with background and image alpha curves and call onPreviewEnded
 * when the animator finishes.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.core.animation.doOnEnd
import kotlinx.coroutines.delay

internal suspend fun DocumentPreviewAnimation.animateToSequence() {
    delay(documentPreviewAnimationDuration)
    // copyOf gives the start its own array, so retargeting next cannot share storage with it.
    startPoints = targetPoints.copyOf()
    setTargetFrom(smallPreviewSize)
    delay(documentPreviewAnimationDuration)

    val animator = animateToTargetPoly(documentJinnyAnimationDuration,
        animateBackground(values = floatArrayOf(1f, 0.5f, 0f)),
        animateImageAlpha(values = floatArrayOf(1f, 1f, 0f)),

        )
    animator.doOnEnd {
        onPreviewEnded()
    }
    animator.start()
}
