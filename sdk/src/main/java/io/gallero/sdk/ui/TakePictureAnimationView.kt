/*
 * Draws a pulsing black overlay over the whole view to signal automatic snapping. An endlessly
 * reversing animator counts from 0 to 100 and back, and each update stores the value and
 * invalidates the view. onDraw turns that value into the overlay's alpha. The start and stop
 * methods post their work to the view's queue, so they run on the UI thread in the order they were
 * called.
 */
package io.gallero.sdk.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class TakePictureAnimationView : View {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    companion object {
        // Top of the progress range; progress is scaled against it to get the alpha.
        const val ANIMATION_MAX_VALUE = 100
        const val ANIMATION_DURATION = 1000L
        // Alpha reached at full progress, so the overlay never becomes fully opaque.
        const val MAX_ALPHA = 150
    }

    private var autoSnapProgressEnabled = true
    private var takePictureProgress = 0
    private val outerRectangle = RectF(0f, 0f, width.toFloat(), height.toFloat())

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }

    private var takePictureAnimator: ValueAnimator

    init {
        // Pre-define the animator that pulses the overlay while snapping
        takePictureAnimator = ObjectAnimator.ofInt(ANIMATION_MAX_VALUE).apply {
            addUpdateListener {
                // Updates are dropped while the view is hidden, so progress keeps its last value.
                if (visibility == View.VISIBLE && autoSnapProgressEnabled) {
                    takePictureProgress = it.animatedValue as Int
                    invalidate()
                }
            }
            // With REVERSE and INFINITE, the pulse rises for one duration and falls for one
            // duration, repeating until cancel.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        outerRectangle.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A progress of 0 draws nothing, and this is how stopSnappingAnimation clears the overlay.
        if (takePictureProgress > 0) {
            // Multiplying before dividing keeps integer precision, so a progress of 50 gives
            // 150*50/100 = 75.
            outerPaint.alpha = (MAX_ALPHA * takePictureProgress / ANIMATION_MAX_VALUE)
            canvas.drawRect(outerRectangle, outerPaint)
        }
    }

    /**
     * Animates the view to signalize that automatic snapping started
     */
    fun playSnappingAnimation() {
        post {
            // The isRunning check keeps repeated calls from restarting the pulse partway through a
            // cycle.
            if (!takePictureAnimator.isRunning && autoSnapProgressEnabled) {
                takePictureAnimator.duration = ANIMATION_DURATION
                takePictureAnimator.start()
            }
        }
    }

    /**
     * Stops animation
     */
    fun stopSnappingAnimation() {
        post {
            takePictureAnimator.cancel()
            takePictureProgress = 0
            invalidate()
        }
    }
}
