/*
 * A shutter control that inflates a layout with an auto button and a manual button and shows only
 * the one matching the current mode. The auto button has two image layers that spin in opposite
 * directions. The init block binds the child views and applies styled attributes for colours, the
 * manual image and the starting mode. It then builds two endless rotation animators.
 * showAutoButton and showManualButton switch the mode and visibility and start or stop the
 * spinning, and detaching from the window cancels it. On API 21 and up, the outline follows the
 * view's size as an oval.
 */
package io.gallero.sdk.ui.camera

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import android.widget.ImageView
import androidx.annotation.ColorInt
import io.gallero.sdk.common.R

class ShutterButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private companion object {
        /**
         * Milliseconds per full turn, so the outer layer turns more slowly than the inner one.
         */
        private const val OUTER_ROTATION_DURATION = 3600
        private const val INNER_ROTATION_DURATION = 2500

        private val DEFAULT_MODE = Mode.Auto
    }

    /**
     * attrValue matches the integer stored in the shutterButtonDefaultMode attribute. In init, an
     * unmatched value falls back to DEFAULT_MODE.
     */
    enum class Mode(val attrValue: Int) {
        Auto(0),
        Manual(1)
    }

    private var mode: Mode = DEFAULT_MODE

    private val autoOuterView: ImageView
    private val autoInnerView: ImageView
    private val manualView: ImageView
    private val autoButton: View
    private val manualButton: View

    private val outerRotator: ObjectAnimator
    private val innerRotator: ObjectAnimator

    /**
     * Tints both the outer and the inner auto image with the same colour filter.
     */
    fun setShutterButtonAutoInnerColor(@ColorInt color: Int) {
        autoOuterView.setColorFilter(color)
        autoInnerView.setColorFilter(color)
    }

    fun setShutterButtonAutoOuterColor(@ColorInt color: Int) {
        // The background must be a GradientDrawable, or the cast throws. mutate keeps the colour
        // change off any other view that shares the same drawable state.
        val drawable = autoButton.background as GradientDrawable
        (drawable.mutate() as GradientDrawable).setColor(color)
    }

    fun setShutterButtonManualInnerColor(@ColorInt color: Int) {
        manualView.setColorFilter(color)
    }

    fun setShutterButtonManualOuterColor(@ColorInt color: Int) {
        val drawable = manualButton.background as GradientDrawable
        (drawable.mutate() as GradientDrawable).setColor(color)
    }

    fun setManualButtonDrawable(drawable: Drawable) {
        manualView.setImageDrawable(drawable)
    }

    private fun updateButtonVisibility() {

        when (mode) {
            Mode.Auto -> {
                manualButton.visibility = View.GONE
                autoButton.visibility = View.VISIBLE
            }
            Mode.Manual -> {
                manualButton.visibility = View.VISIBLE
                autoButton.visibility = View.GONE
            }
        }
    }

    private fun startAnimations() {
        innerRotator.start()
        outerRotator.start()
    }

    private fun stopAnimations() {
        innerRotator.cancel()
        outerRotator.cancel()
    }

    @TargetApi(21)
    inner class ShutterOutline(var width: Int, var height: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, width, height)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A provider is created once and then only resized, and any provider of another type
            // is replaced.
            if(outlineProvider == null || outlineProvider !is ShutterOutline) {
                outlineProvider = ShutterOutline(w, h)
            }

            (outlineProvider as ShutterOutline).width = w
            (outlineProvider as ShutterOutline).height = h
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Nothing in this class restarts the rotation when the view is attached again; only
        // showAutoButton starts it.
        if(innerRotator.isRunning) {
            innerRotator.cancel()
        }

        if(outerRotator.isRunning) {
            outerRotator.cancel()
        }
    }

    fun showManualButton() {
        // mode must be set before updateButtonVisibility, which reads it.
        mode = Mode.Manual
        updateButtonVisibility()
        stopAnimations()
    }

    fun showAutoButton() {
        mode = Mode.Auto
        updateButtonVisibility()
        startAnimations()
    }

    init {
        // The child views are bound first because the attribute setters below use them. Setting
        // the starting mode here only sets visibility, so auto mode does not spin until
        // showAutoButton is called.
        LayoutInflater.from(context).inflate(R.layout.shutter_button, this, true)

        autoOuterView = findViewById<ImageView>(R.id.take_picture_auto_outer)!!
        autoInnerView = findViewById<ImageView>(R.id.take_picture_auto_inner)!!
        manualView = findViewById<ImageView>(R.id.take_picture_manual)!!
        autoButton = findViewById<View>(R.id.takePictureAutoBtn)!!
        manualButton = findViewById<View>(R.id.takePictureManualBtn)!!

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ShutterButton, 0, 0)
        try {
            a.getDrawable(R.styleable.ShutterButton_shutterButtonManualImage)?.let {
                setManualButtonDrawable(it)
            }

            // A colour of 0 is treated as not set, so fully transparent black cannot be applied
            // through these attributes.
            a.getColor(R.styleable.ShutterButton_shutterButtonManualOuterColor, 0).let {
                if (it != 0) setShutterButtonManualOuterColor(it)
            }

            a.getColor(R.styleable.ShutterButton_shutterButtonManualInnerColor, 0).let {
                if (it != 0) setShutterButtonManualInnerColor(it)
            }

            a.getColor(R.styleable.ShutterButton_shutterButtonAutoOuterColor, 0).let {
                if (it != 0) setShutterButtonAutoOuterColor(it)
            }
            a.getColor(R.styleable.ShutterButton_shutterButtonAutoInnerColor, 0).let {
                if (it != 0) setShutterButtonAutoInnerColor(it)
            }

            val index = a.getInt(R.styleable.ShutterButton_shutterButtonDefaultMode, DEFAULT_MODE.attrValue)
            // For example, an attribute value of 1 selects Manual, while 5 matches nothing and
            // gives Auto.
            mode = Mode.values().find { it.attrValue == index } ?: DEFAULT_MODE
            updateButtonVisibility()

        } finally {
            // The TypedArray is recycled even if a setter above throws.
            a.recycle()
        }

        // The inner layer turns from 0 to 360 degrees and the outer from 360 to 0, so they spin in
        // opposite directions. A linear interpolator with RESTART gives a seamless spin, since 0
        // and 360 degrees look the same.
        innerRotator = ObjectAnimator.ofFloat(autoInnerView, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = INNER_ROTATION_DURATION.toLong()
            interpolator = LinearInterpolator()
        }

        outerRotator = ObjectAnimator.ofFloat(autoOuterView, "rotation", 360f, 0f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = OUTER_ROTATION_DURATION.toLong()
            interpolator = LinearInterpolator()
        }
    }
}
