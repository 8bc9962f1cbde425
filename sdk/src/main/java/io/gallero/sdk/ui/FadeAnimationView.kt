/*
 * Draws a translucent black rectangle over the whole view. A single int animator drives its
 * opacity, fading in as a progress cue and out when stopped. The public start and stop methods
 * post work to the UI thread. The animator writes alphaValue, which onDraw turns into paint alpha.
 * Fade-in uses a bounce or a linear curve, picked by an XML attribute; fade-out is a short linear
 * ramp from the current level.
 */
package io.gallero.sdk.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import io.gallero.sdk.base.R

/**
 * A black view that fades in and out as a progress animation.
 */
class FadeAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    // view's coordinates
    private val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }

    // fade ranges [0; ANIMATION_MAX_VALUE]
    private var alphaValue = 0

    // Animates alphaValue
    private val animator: ValueAnimator = ObjectAnimator.ofInt(ANIMATION_MAX_VALUE)

    private val bounceInterpolator = BounceInterpolator()
    private val linearInterpolator = LinearInterpolator()
    var useBounceInterpolator = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width and height are zero while the constructor runs, so bounds are refreshed here and
        // in onLayout once the size is known.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    init {
        val a: TypedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.FadeAnimationView,
                0,
                0
            )
        try {
            // The attribute defaults to true, which overrides the field's false default even when
            // attrs is null.
            useBounceInterpolator =
                a.getBoolean(R.styleable.FadeAnimationView_use_bounce_interpolator, true)
        } finally {
            a.recycle()
        }

        // Values apply only while the view is visible, so a hidden view keeps its last alpha and
        // skips redraws.
        animator.addUpdateListener { animation ->
            if (FadeAnimationView@ this.getVisibility() == View.VISIBLE) {
                alphaValue = animation.animatedValue as Int
                invalidate()
            }
        }
    }

    constructor(context: Context)
            : this(context, null)

    private fun startFadeAnimation() {
        // A call while the fade-in runs is ignored, so repeated starts don't restart it from 0.
        if (animator.isRunning && animator.duration != ANIMATION_UNFADE_DURATION) return
        animator.cancel()
        animator.duration =
            if (useBounceInterpolator) ANIMATION_DURATION else ANIMATION_LINEAR_DURATION
        // Fade-in always restarts from 0 and takes 3000 ms bouncing or 500 ms linear.
        animator.setIntValues(0, ANIMATION_MAX_VALUE)
        animator.interpolator = if (useBounceInterpolator) bounceInterpolator else linearInterpolator
        animator.start()
    }

    private fun fadeOut() {
        animator.cancel()
        // At zero there is nothing to fade, so the animator stays cancelled; otherwise it ramps
        // down from the current level, e.g. 60 to 0 in 100 ms.
        if (alphaValue > 0) {
            animator.duration = ANIMATION_UNFADE_DURATION
            animator.interpolator = linearInterpolator
            animator.setIntValues(alphaValue, 0)
            animator.start()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) = with(canvas) {
        super.onDraw(canvas)

        with(paint) {
            if (alphaValue > 0) {
                // Maps the 0–100 range onto 0–150 of 255, so full progress stays translucent; e.g.
                // 40 gives 150*40/100 = 60.
                alpha = MAX_ALPHA * alphaValue / ANIMATION_MAX_VALUE
                canvas.drawRect(bounds, paint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    fun startProgressAnimation() {
        // Posting defers the work to the view's message queue, so it runs on the UI thread.
        post { startFadeAnimation() }
    }

    fun stopProgressAnimation() {
        post { fadeOut() }
    }

    companion object {
        const val MAX_ALPHA = 150
        const val ANIMATION_DURATION: Long = 3000
        const val ANIMATION_LINEAR_DURATION: Long = 500
        const val ANIMATION_UNFADE_DURATION: Long = 100
        const val ANIMATION_MAX_VALUE = 100
    }
}
