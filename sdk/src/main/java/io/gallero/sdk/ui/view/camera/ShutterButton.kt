/*
 * Draws a camera shutter control with two alternative buttons, manual and auto, inflated from a
 * layout and colored from XML attributes or setters. On attach it builds two endless rotation
 * animators for the auto button's images. showAutoButton reveals that button and starts them,
 * while showManualButton hides it and cancels them. Detaching cancels any running spin, and the
 * animators are rebuilt on the next attach.
 */
package io.gallero.sdk.ui.view.camera

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import io.gallero.sdk.R

class ShutterButton(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private val TAKE_PICTURE_OUTER_DURATION_MS: Int
    private val TAKE_PICTURE_INNER_DURATION_MS: Int
    /**
     * These are created in onAttachedToWindow, so calling showAutoButton or showManualButton
     * before the first attach would read them uninitialized and throw.
     */
    private lateinit var innerAnimator: ObjectAnimator
    private lateinit var outerAnimator: ObjectAnimator

    init {
        // Inflating with attachToRoot set to true puts the child views in place first, and the
        // attribute setters below look those views up by id.
        LayoutInflater.from(context).inflate(R.layout.shutter_button, this, true)
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ShutterButton,
                0, 0
        )

        try {
            val manualDrawable = typedArray.getDrawable(R.styleable.ShutterButton_shutterButtonManualImage)
            if (manualDrawable != null)
                setManualButtonDrawable(manualDrawable)

            // Zero doubles as "not set", so an attribute whose color int is 0 is ignored and the
            // layout's own color stays.
            val manualOuterColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonManualOuterColor, 0)
            if (manualOuterColor != 0)
                setShutterButtonManualOuterColor(manualOuterColor)

            val manualInnerColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonManualInnerColor, 0)
            if (manualInnerColor != 0)
                setShutterButtonManualInnerColor(manualInnerColor)

            val autoOuterColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonAutoOuterColor, 0)
            if (autoOuterColor != 0)
                setShutterButtonAutoOuterColor(autoOuterColor)

            val autoInnerColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonAutoInnerColor, 0)
            if (autoInnerColor != 0)
                setShutterButtonAutoInnerColor(autoInnerColor)
        } finally {
            // Recycling in finally releases the TypedArray even when a setter throws.
            typedArray.recycle()
        }

        // The outer ring turns once per 18 * 200 = 3600 ms and the inner once per 50 * 50 = 2500
        // ms.
        TAKE_PICTURE_OUTER_DURATION_MS = 18 * 200
        TAKE_PICTURE_INNER_DURATION_MS = 50 * 50
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initTakePictureAnimations()
    }

    /**
     * Tints both auto-button images, the outer as well as the inner, with the same color.
     */
    fun setShutterButtonAutoInnerColor(@ColorInt color: Int) {
        findViewById<AppCompatImageView>(R.id.take_picture_auto_outer)!!.setColorFilter(color)
        findViewById<AppCompatImageView>(R.id.take_picture_auto_inner)!!.setColorFilter(color)
    }

    fun setShutterButtonAutoOuterColor(@ColorInt color: Int) {
        val layout = findViewById<FrameLayout>(R.id.takePictureAutoBtn)
        // Throws ClassCastException if the layout gives the button a background that is not a
        // GradientDrawable.
        val gradientDrawable = layout!!.background as GradientDrawable
        val colors = intArrayOf(color, color)
        // mutate() gives this view its own drawable state, so other views sharing the same
        // background resource keep their color; the two equal color stops make a solid fill.
        val newGradientDrawable = gradientDrawable.mutate() as GradientDrawable
        newGradientDrawable.colors = colors
    }

    fun setShutterButtonManualInnerColor(@ColorInt color: Int) {
        findViewById<AppCompatImageView>(R.id.take_picture_manual)!!.setColorFilter(color)
    }

    fun setShutterButtonManualOuterColor(@ColorInt color: Int) {
        val layout = findViewById<FrameLayout>(R.id.takePictureManualBtn)
        val gradientDrawable = layout!!.background as GradientDrawable
        val colors = intArrayOf(color, color)
        val newGradientDrawable = gradientDrawable.mutate() as GradientDrawable
        newGradientDrawable.colors = colors
    }

    fun setManualButtonDrawable(drawable: Drawable) {
        findViewById<AppCompatImageView>(R.id.take_picture_manual)!!.setImageDrawable(drawable)
    }

    /**
     * The inner image spins clockwise from 0 to 360 degrees and the outer spins counter-clockwise
     * from 360 to 0. The linear interpolator and the infinite RESTART repeat make the turning
     * continuous, with no easing at each lap.
     */
    private fun initTakePictureAnimations() {
        innerAnimator = ObjectAnimator
                .ofFloat(findViewById<AppCompatImageView>(R.id.take_picture_auto_inner), "rotation", 0f, 360f)
                .apply {
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    duration = TAKE_PICTURE_INNER_DURATION_MS.toLong()
                    interpolator = LinearInterpolator()
                }

        outerAnimator = ObjectAnimator
                .ofFloat(findViewById<AppCompatImageView>(R.id.take_picture_auto_outer), "rotation", 360f, 0f)
                .apply {
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    duration = TAKE_PICTURE_OUTER_DURATION_MS.toLong()
                    interpolator = LinearInterpolator()
                }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only running animators are cancelled. After a reattach the new animators stay idle, even
        // if the auto button is visible, until showAutoButton starts them.
        if (innerAnimator.isRunning) {
            innerAnimator.cancel()
        }

        if (outerAnimator.isRunning) {
            outerAnimator.cancel()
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

    /**
     * Swaps visibility so that just one button shows; GONE also removes the hidden button from
     * layout.
     */
    fun showManualButton() {
        findViewById<FrameLayout>(R.id.takePictureManualBtn).apply {
            visibility = View.VISIBLE
        }
        findViewById<FrameLayout>(R.id.takePictureAutoBtn).apply {
            visibility = View.GONE
        }
        stopAnimation()
    }

    fun showAutoButton() {
        findViewById<FrameLayout>(R.id.takePictureManualBtn).apply {
            visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.takePictureAutoBtn).apply {
            visibility = View.VISIBLE
        }
        startAnimation()
    }
}
