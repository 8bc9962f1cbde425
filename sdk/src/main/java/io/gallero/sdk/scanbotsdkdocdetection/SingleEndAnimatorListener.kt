package io.gallero.sdk.scanbotsdkdocdetection

import android.animation.Animator

/**
 * Reports the end of an animation once: a new start clears the flag, so each run gets one
 * callback.
 */
internal open class SingleEndAnimatorListener : Animator.AnimatorListener {

    private var finishedCalled = false

    override fun onAnimationStart(animation: Animator) {
        finishedCalled = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // Report the end only once per started animation, even if onAnimationEnd is delivered repeatedly
        if (finishedCalled) {
            return
        }
        onAnimationFinished(animation)
        finishedCalled = true
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Override to react to the end; called at most once per start.
     */
    open fun onAnimationFinished(animation: Animator) {}
}
