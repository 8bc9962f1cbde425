/*
 * Shows a round shutter control that switches between a manual layout and an auto layout whose two
 * images rotate in opposite directions. XML attributes set the colors, the manual image and the
 * starting mode at construction, and the mode field decides which layout is visible. The rotation
 * animators are built in onAttachedToWindow, so showAutoButton and showManualButton, which start
 * or cancel them, need the view to have been attached first. On API 21 and later, an oval outline
 * sized in onSizeChanged matches the view bounds.
 */
package io.gallero.sdk.ui.camera

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.common.R

class ShutterButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Durations of one full turn in milliseconds, as ObjectAnimator takes them; the outer ring
         * turns more slowly than the inner one.
         */
        private const val OUTER_ANIMATION_DURATION = 3600
        private const val INNER_ANIMATION_DURATION = 2500

        private val DEFAULT_MODE: Mode = Mode.Auto
    }
    /**
     * Current mode; only updateButtonVisibility reads it, and the constructor, showManualButton
     * and showAutoButton write it.
     */
    private var mode = DEFAULT_MODE

    private lateinit var outerAnimator: ObjectAnimator
    private lateinit var innerAnimator: ObjectAnimator

    /**
     * attrValue is the integer that the shutterButtonDefaultMode XML attribute holds for each
     * mode.
     */
    enum class Mode(val attrValue: Int) {
        Auto(0),
        Manual(1)
    }

    init {
        // Inflating with attachToRoot true puts the layout's views under this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.shutter_button, this, true)
        context.theme.obtainStyledAttributes(attrs, R.styleable.ShutterButton, 0, 0).apply {
            try {
                getDrawable(R.styleable.ShutterButton_shutterButtonManualImage)?.let(::setManualButtonDrawable)
                // A color of 0 is read as not set, so fully transparent black cannot be given
                // through XML and the layout's own color stays.
                getColor(R.styleable.ShutterButton_shutterButtonManualOuterColor, 0)
                        .takeIf { it != 0 }
                        ?.let(::setShutterButtonManualOuterColor)
                getColor(R.styleable.ShutterButton_shutterButtonManualInnerColor, 0)
                        .takeIf { it != 0 }
                        ?.let(::setShutterButtonManualInnerColor)
                getColor(R.styleable.ShutterButton_shutterButtonAutoOuterColor, 0)
                        .takeIf { it != 0 }
                        ?.let(::setShutterButtonAutoOuterColor)
                getColor(R.styleable.ShutterButton_shutterButtonAutoInnerColor, 0)
                        .takeIf { it != 0 }
                        ?.let(::setShutterButtonAutoInnerColor)
                // An integer that matches no Mode falls back to Auto.
                getInt(R.styleable.ShutterButton_shutterButtonDefaultMode, DEFAULT_MODE.attrValue)
                        .let { modeAttr ->
                            mode = Mode.values().firstOrNull { it.attrValue == modeAttr } ?: Mode.Auto
                        }
                // This only sets visibility; the auto rotation is not started here.
                updateButtonVisibility()
            } finally {
                // Recycling in finally releases the TypedArray even if a setter throws.
                recycle()
            }
        }
    }

    private fun updateButtonVisibility() {
        when(mode) {
            ShutterButton.Mode.Auto -> {
                findViewById<FrameLayout>(R.id.takePictureManualBtn).visibility = View.GONE
                findViewById<FrameLayout>(R.id.takePictureAutoBtn).visibility = View.VISIBLE
            }
            ShutterButton.Mode.Manual -> {
                findViewById<FrameLayout>(R.id.takePictureManualBtn).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.takePictureAutoBtn).visibility = View.GONE
            }
        }
    }

    private fun setupAnimators() {
        // The inner image turns clockwise from 0 to 360 degrees at constant speed, one turn per
        // 2500 ms, and restarts forever.
        findViewById<AppCompatImageView>(R.id.take_picture_auto_inner).let { imageView ->
            innerAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                duration = INNER_ANIMATION_DURATION.toLong()
                interpolator = LinearInterpolator()
            }
        }
        findViewById<AppCompatImageView>(R.id.take_picture_auto_outer).let { imageView ->
            outerAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 360f, 0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                duration = OUTER_ANIMATION_DURATION.toLong()
                interpolator = LinearInterpolator()
            }
        }
    }

    private fun startAnimators() {
        innerAnimator.start()
        outerAnimator.start()
    }

    private fun stopAnimators() {
        innerAnimator.cancel()
        outerAnimator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on each attach and replaces both animators with new ones; neither is started here.
        setupAnimators()
    }

    /**
     * Sets the shutter button inner color used in auto-shutter mode.
     */
    fun setShutterButtonAutoInnerColor(@ColorInt color: Int) {
        // Both rotating images, outer and inner, take this one color.
        findViewById<AppCompatImageView>(R.id.take_picture_auto_outer).setColorFilter(color)
        findViewById<AppCompatImageView>(R.id.take_picture_auto_inner).setColorFilter(color)
    }

    /**
     * Sets the shutter button outer color used in auto-shutter mode.
     */
    fun setShutterButtonAutoOuterColor(@ColorInt color: Int) {
        ((findViewById<FrameLayout>(R.id.takePictureAutoBtn).background as GradientDrawable)
                .mutate() as GradientDrawable).setColor(color)
    }

    /**
     * Sets the shutter button inner color used in manual-shutter mode.
     */
    fun setShutterButtonManualInnerColor(@ColorInt color: Int) {
        findViewById<AppCompatImageView>(R.id.take_picture_manual).setColorFilter(color)
    }

    /**
     * Sets the shutter button outer color used in manual-shutter mode.
     */
    fun setShutterButtonManualOuterColor(@ColorInt color: Int) {
        ((findViewById<FrameLayout>(R.id.takePictureManualBtn).background as GradientDrawable)
                .mutate() as GradientDrawable).setColor(color)
    }

    /**
     * Sets a user-defined image to be used inside the shutter button in manual-shutter mode.
     */
    fun setManualButtonDrawable(drawable: Drawable) {
        // Replaces the manual image; setShutterButtonManualInnerColor tints this same view.
        findViewById<AppCompatImageView>(R.id.take_picture_manual).setImageDrawable(drawable)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An existing ShutterOutline is kept and only resized; a new one is installed when the
            // provider is some other kind.
            if (outlineProvider == null || outlineProvider !is ShutterOutline) {
                outlineProvider = ShutterOutline(w, h)
            }
            (outlineProvider as ShutterOutline).apply {
                width = w
                height = h
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    inner class ShutterOutline(var width: Int, var height: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The oval spans the stored width and height from the view's top-left corner.
            outline.setOval(0, 0, width, height)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Animators are cancelled only if they are running; a later attach builds fresh ones.
        if (innerAnimator.isRunning) {
            innerAnimator.cancel()
        }
        if (outerAnimator.isRunning) {
            outerAnimator.cancel()
        }
    }

    /**
     * Swaps the shutter button to the manual shutter mode.
     */
    fun showManualButton() {
        mode = Mode.Manual
        updateButtonVisibility()
        // Cancelling stops the rotation at its current angle; showAutoButton restarts it from the
        // start angles.
        stopAnimators()
    }

    /**
     * Swaps the shutter button to the auto detection mode.
     */
    fun showAutoButton() {
        mode = Mode.Auto
        updateButtonVisibility()
        startAnimators()
    }
}
