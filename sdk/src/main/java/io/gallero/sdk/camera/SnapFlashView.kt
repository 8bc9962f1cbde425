/*
 * Shows a white overlay at 0.9 alpha and fades it out with a spring animation as a capture flash.
 * Both public methods post to the view's thread, so they run in call order.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class SnapFlashView internal constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * Created on first use inside a posted block, so it is built on the view's thread. It has no
     * bounce, so alpha settles at 0 without overshooting.
     */
    private val snapAnimator: SpringAnimation by lazy {
        SpringAnimation(this, DynamicAnimation.ALPHA, 0.0f).apply {
            spring.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
            spring.stiffness = 200f
            // The view is hidden whether the fade finishes or is cancelled.
            addEndListener { animation, canceled, value, velocity ->
                visibility = View.GONE
                if (!canceled) {
                    animation.cancel()
                }
            }
        }
    }

    init {
        visibility = View.GONE
        setBackgroundColor(Color.WHITE)
    }

    fun playSelf() {
        this.post {
            alpha = 0.9f
            visibility = View.VISIBLE
            snapAnimator.animateToFinalPosition(0.0f)
        }
    }

    fun cancel() {
        this.post {
            // Stopping early triggers the end listener, which hides the view.
            snapAnimator.cancel()
        }
    }
}
