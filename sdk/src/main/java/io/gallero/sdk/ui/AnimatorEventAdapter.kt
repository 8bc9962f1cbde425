/*
 * Gives empty default bodies for animator listener callbacks, so subclasses override only the ones
 * they need. onAnimationEnd is not overridden here, so each concrete subclass must supply it.
 */
package io.gallero.sdk.ui

import android.animation.Animator

abstract class AnimatorEventAdapter : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    open fun onAnimationFinished(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
