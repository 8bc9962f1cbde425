/*
 * Reads an optional src_tint color state list from XML and applies it to the image as a color
 * filter. A tint that is not stateful is applied once during construction. A stateful one is
 * resolved again against the current drawable state in drawableStateChanged, so states such as
 * pressed or checked change its color.
 */
package io.gallero.sdk.ui.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import io.gallero.sdk.ui.base.R

/**
 * An [AppCompatImageButton] whose image is tinted with the `src_tint` [ColorStateList].
 */
open class TintableImageButton : AppCompatImageButton {

    private var tint: ColorStateList? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Uses defStyle as the default style attribute. The array is recycled in finally even if
        // reading fails.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageButton, defStyle, 0)
        try {
            tint = typedArray.getColorStateList(R.styleable.TintableImageButton_src_tint)
            tint?.let {
                // A stateful list is skipped here and left to drawableStateChanged, which applies
                // it whenever the state changes.
                if (!it.isStateful) {
                    updateTintColor()
                }
            }
        } finally {
            typedArray.recycle()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        tint?.let {
            if (it.isStateful) {
                updateTintColor()
            }
        }
    }

    /**
     * Replaces the tint list and applies it at once against the current state. Passing null leaves
     * the current filter in place, because updateTintColor does nothing without a tint.
     */
    fun setColorFilter(tint: ColorStateList?) {
        this.tint = tint
        updateTintColor()
    }

    private fun updateTintColor() {
        tint?.apply {
            // Falls back to 0 when no state in the list matches. The setColorFilter on the next
            // line is the ImageView overload taking an Int, not this class's ColorStateList
            // version.
            val color = getColorForState(drawableState, 0)
            setColorFilter(color)
        }
    }

}
