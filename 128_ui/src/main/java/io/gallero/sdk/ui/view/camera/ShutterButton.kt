/*
 * Draws a shutter control with two modes: a static manual button, and an auto button whose two
 * images spin in opposite directions. The constructor inflates the layout into itself. It applies
 * colours and the manual image from XML attributes through the same public setters callers can use
 * later. Rotation animators are built on attach and cancelled on detach. showManualButton and
 * showAutoButton stop or start them, so they need the view to have been attached at least once.
 */
package io.gallero.sdk.ui.view.camera

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import io.gallero.sdk.R

class ShutterButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * With the linear interpolator these give constant speeds: 360 degrees in 3600 ms is 100
     * degrees per second for the outer image, and 360 in 2500 ms is 144 per second for the inner
     * one.
     */
    private val TAKE_PICTURE_OUTER_DURATION_MS = 3600
    private val TAKE_PICTURE_INNER_DURATION_MS = 2500

    /**
     * Reading either of these before the first attach throws UninitializedPropertyAccessException.
     */
    private lateinit var outerAnimator: ObjectAnimator
    private lateinit var innerAnimator: ObjectAnimator

    init {
        val li = LayoutInflater.from(context)
        li.inflate(R.layout.shutter_button, this, true)

        // The typed array must be recycled, so the finally block runs even when a lookup throws.
        val tarr = context.theme.obtainStyledAttributes(attrs, R.styleable.ShutterButton, 0, 0)
        try {
            val shutterButtonManualDrawable = tarr.getDrawable(R.styleable.ShutterButton_shutterButtonManualImage)
                if (null != shutterButtonManualDrawable) {
                    setManualButtonDrawable(shutterButtonManualDrawable)
            }

            // A colour of 0 is treated as unset and leaves the layout's own colour, so fully
            // transparent cannot be chosen from XML.
            val shutterButtonManualOuterColor = tarr.getColor(R.styleable.ShutterButton_shutterButtonManualOuterColor, 0)
            if (shutterButtonManualOuterColor != 0) {
                setShutterButtonManualOuterColor(shutterButtonManualOuterColor)
            }

            val shutterButtonManualInnerColor = tarr.getColor(R.styleable.ShutterButton_shutterButtonManualInnerColor, 0)
            if (shutterButtonManualInnerColor != 0) {
                setShutterButtonManualInnerColor(shutterButtonManualInnerColor)
            }

            val shutterButtonAutoOuterColor = tarr.getColor(R.styleable.ShutterButton_shutterButtonAutoOuterColor, 0)
            if (shutterButtonAutoOuterColor != 0) {
                setShutterButtonAutoOuterColor(shutterButtonAutoOuterColor)
            }

            val shutterButtonAutoInnerColor = tarr.getColor(R.styleable.ShutterButton_shutterButtonAutoInnerColor, 0)
            if (shutterButtonAutoInnerColor != 0) {
                setShutterButtonAutoInnerColor(shutterButtonAutoInnerColor)
            }
        } finally {
            tarr.recycle()
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach replaces any earlier pair of animators with a fresh pair. They are not
        // started here, so a reattached button in auto mode stays still until showAutoButton runs
        // again.
        initTakePictureAnimations()
    }

    fun setShutterButtonAutoInnerColor(@ColorInt color: Int) {
        // Tints both rotating images of the auto button, not only the inner one.
        findViewById<AppCompatImageView>(R.id.take_picture_auto_outer).setColorFilter(color)
        findViewById<AppCompatImageView>(R.id.take_picture_auto_inner).setColorFilter(color)
    }

    fun setShutterButtonAutoOuterColor(@ColorInt color: Int) {
        // mutate keeps this colour change from spreading to other views that share the same
        // drawable state. Passing the colour twice as the gradient stops gives a solid fill.
        val background = findViewById<FrameLayout>(R.id.takePictureAutoBtn).background as GradientDrawable
        val colors = intArrayOf(color, color)
        (background.mutate() as GradientDrawable).setColors(colors)
    }

    fun setShutterButtonManualInnerColor(@ColorInt color: Int) {
        findViewById<AppCompatImageView>(R.id.take_picture_manual).setColorFilter(color)
    }

    fun setShutterButtonManualOuterColor(@ColorInt color: Int) {
        val background = findViewById<FrameLayout>(R.id.takePictureManualBtn).background as GradientDrawable
        val colors = intArrayOf(color, color)
        (background.mutate() as GradientDrawable).setColors(colors)
    }

    fun setManualButtonDrawable(drawable: Drawable) {
        findViewById<AppCompatImageView>(R.id.take_picture_manual).setImageDrawable(drawable)
    }

    private fun initTakePictureAnimations() {
        // The inner image turns clockwise from 0 to 360 degrees and the outer one
        // counter-clockwise from 360 to 0. RESTART jumps back to the start value, which looks
        // seamless because 0 and 360 degrees are the same orientation.
        innerAnimator = ObjectAnimator.ofFloat(findViewById<AppCompatImageView>(R.id.take_picture_auto_inner), "rotation", 0f, 360f)
        innerAnimator.repeatCount = ObjectAnimator.INFINITE
        innerAnimator.repeatMode = ObjectAnimator.RESTART
        innerAnimator.duration = TAKE_PICTURE_INNER_DURATION_MS.toLong()
        innerAnimator.interpolator = LinearInterpolator()

        outerAnimator =
                ObjectAnimator.ofFloat(findViewById<AppCompatImageView>(R.id.take_picture_auto_outer), "rotation", 360f, 0f)
        outerAnimator.repeatCount = ObjectAnimator.INFINITE
        outerAnimator.repeatMode = ObjectAnimator.RESTART
        outerAnimator.duration = TAKE_PICTURE_OUTER_DURATION_MS.toLong()
        outerAnimator.interpolator = LinearInterpolator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The isRunning check skips animators that were never started or are already cancelled.
        innerAnimator.apply {
            if (isRunning) {
                cancel()
            }
        }

        outerAnimator.apply {
            if (isRunning) {
                cancel()
            }
        }
    }

    private fun startAnimation() {
        innerAnimator.start()
        outerAnimator.start()
    }

    private fun stopAnimation() {
        innerAnimator.cancel()
        outerAnimator.cancel()
    }

    fun showManualButton() {
        findViewById<FrameLayout>(R.id.takePictureManualBtn).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.takePictureAutoBtn).visibility = View.GONE

        // Stopping here keeps the hidden auto images from rotating while out of sight.
        stopAnimation()
    }

    fun showAutoButton() {
        findViewById<FrameLayout>(R.id.takePictureManualBtn).visibility = View.GONE
        findViewById<FrameLayout>(R.id.takePictureAutoBtn).visibility = View.VISIBLE

        // start restarts both rotations from their starting angles, even if they were already
        // running.
        startAnimation()
    }
}
