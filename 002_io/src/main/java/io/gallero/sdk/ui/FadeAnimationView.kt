/*
 * Draws a translucent black rectangle over the whole view, with its opacity driven by an integer
 * progress value animated between 0 and 100. startProgressAnimation fades it in, either slowly
 * with a bounce or briefly and linearly depending on useBounceInterpolator. stopProgressAnimation
 * fades it back out from wherever it stands. Both reuse one ObjectAnimator, whose update listener
 * writes progress and invalidates, and onDraw turns progress into paint alpha.
 */
package io.gallero.sdk.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import io.gallero.sdk.base.R

class FadeAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        const val MAX_ALPHA = 150
        const val ANIMATION_LINEAR_DURATION = 500L
        const val ANIMATION_DURATION = 3000L
        const val ANIMATION_UNFADE_DURATION = 100L
        const val ANIMATION_MAX_VALUE = 100
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }
    private var progress = 0
    /**
     * Width and height are 0 during construction, so the rectangle starts empty until a measure or
     * layout pass sets the real size.
     */
    private var bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
    private val bounceInterpolator = BounceInterpolator()
    private val linearInterpolator = LinearInterpolator()
    var useBounceInterpolator: Boolean = true


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress > 0) {
            // Scales 0..100 onto 0..150 with integer division, so the overlay never becomes fully
            // opaque: progress 50 gives alpha 75, progress 100 gives 150.
            val alpha: Int = ((progress * MAX_ALPHA) / ANIMATION_MAX_VALUE)
            paint.alpha = alpha
            canvas.drawRect(bounds, paint)
        }
    }
    /**
     * With no target object the animator only produces values; the listener drops them while the
     * view is not VISIBLE, so progress keeps its last value then.
     */
    private var progressAnimator = ObjectAnimator.ofInt(ANIMATION_MAX_VALUE).apply {
        addUpdateListener {
            if (visibility == View.VISIBLE) {
                progress = it.animatedValue as Int
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running fade so it no longer updates a view that has left the window.
        progressAnimator.cancel()
    }

    fun startProgressAnimation() {
        // Posting queues the change on the view's UI thread, where the animator and progress are
        // touched.
        post {
            // A call while the fade-in is running is ignored instead of restarting the fade.
            if (!progressAnimator.isRunning || progressAnimator.duration == ANIMATION_UNFADE_DURATION) {
                // Cancelling a running fade-out before reconfiguring makes the fade-in restart
                // from 0; for example, a fade-out at progress 60 jumps to 0 and fades in again.
                progressAnimator.cancel()
                progressAnimator.duration = if (useBounceInterpolator) ANIMATION_DURATION else ANIMATION_LINEAR_DURATION
                progressAnimator.setIntValues(0, ANIMATION_MAX_VALUE)
                progressAnimator.interpolator = if (useBounceInterpolator) bounceInterpolator else linearInterpolator
                progressAnimator.start()
            }
        }
    }

    fun stopProgressAnimation() {
        post {
            progressAnimator.cancel()
            // When nothing is showing no fade-out runs, but invalidate still redraws the current
            // state.
            if (progress > 0) {
                // This duration also marks the animator as fading out, which
                // startProgressAnimation checks so that a new fade-in may interrupt it.
                progressAnimator.duration = ANIMATION_UNFADE_DURATION
                progressAnimator.interpolator = linearInterpolator
                // Fades from the current value; for example, progress 40 goes to 0 over 100 ms, so
                // alpha drops from 60 to 0.
                progressAnimator.setIntValues(progress, 0)
                progressAnimator.start()
            }
            invalidate()
        }
    }

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FadeAnimationView, 0, 0)
        try {
            // The XML attribute chooses a 3000 ms bounce fade-in or a 500 ms linear fade-in and
            // defaults to bounce; the array is recycled even if reading fails.
            useBounceInterpolator = typedArray.getBoolean(R.styleable.FadeAnimationView_use_bounce_interpolator, true)
        } finally {
            typedArray.recycle()
        }
    }
}
