/*
 * Gives empty bodies for start, cancel and repeat so subclasses override only what they need.
 * onAnimationEnd is left abstract, and onAnimationFinished is an open no-op.
 */
package io.gallero.sdk.ui

import android.animation.Animator

abstract class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // do nothing
    }

    open fun onAnimationFinished(animation: Animator) {
        // do nothing
    }

    override fun onAnimationCancel(animation: Animator) {
        // do nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // do nothing
    }

}
