/*
 * Cancel control that wraps a text button and an icon button from one inflated binding. setText
 * and setImageDrawableResource each make one child visible and hide the other. Click listeners and
 * colors go to both children, so the visible one behaves the same whichever mode is active.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

class CancelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: GalleroCancelButtonBinding = GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var isAllCaps: Boolean
        get() = binding.cancelBtn.isAllCaps
        set(value) { binding.cancelBtn.isAllCaps = value }

    /**
     * Both children forward to the one listener. A null listener still installs the wrappers, so
     * hasOnClickListeners then returns true.
     */
    override fun setOnClickListener(clickListener: View.OnClickListener?) {
        binding.cancelBtn.setOnClickListener { clickListener?.onClick(it) }
        binding.cancelIconBtn.setOnClickListener { clickListener?.onClick(it) }
    }

    override fun hasOnClickListeners(): Boolean {
        // True only when both children have listeners, which holds after any setOnClickListener
        // call.
        return binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()
    }

    fun setText(text: String) {
        binding.cancelBtn.text = text
        // Empty text hides both children, leaving no visible cancel control.
        binding.cancelBtn.isVisible = text.isNotEmpty()
        binding.cancelIconBtn.isVisible = false
    }

    fun setImageDrawableResource(@DrawableRes res: Int) {
        // The drawable is loaded with the text button's context.
        binding.cancelIconBtn.setImageDrawable(ContextCompat.getDrawable(binding.cancelBtn.context, res))
        binding.cancelIconBtn.isVisible = true
        binding.cancelBtn.isVisible = false
    }

    fun setColorFilter(iconButtonState: ColorStateList, @ColorInt textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonState)
    }

    fun setColorFilter(@ColorInt iconButtonColor: Int, @ColorInt textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonColor)
    }
}
