/*
 * A cancel control that wraps an inflated binding holding a text button and an icon button, and
 * shows only one of them at a time. setText and setImageDrawableResource switch between the two
 * buttons. Click listeners and colours are applied to both buttons, so either one behaves the
 * same.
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
import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

class CancelView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null):
    FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this FrameLayout at construction, so both buttons exist before any
     * setter runs.
     */
    private val binding = GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var isAllCaps: Boolean
        get() = binding.cancelBtn.isAllCaps
        set(value) {
            binding.cancelBtn.isAllCaps = value
        }


    override fun setOnClickListener(clickListener: OnClickListener?) {
        // Inside its own initializer this name still refers to the parameter, so the wrapper
        // forwards to the caller's listener and does nothing when it is null.
        val clickListener = OnClickListener {
            clickListener?.onClick(it)
        }
        binding.cancelBtn.setOnClickListener(clickListener)
        binding.cancelIconBtn.setOnClickListener(clickListener)
    }

    /**
     * True only when both buttons carry a listener; after setOnClickListener both always do, since
     * the wrapper itself is never null.
     */
    override fun hasOnClickListeners(): Boolean {
        return binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()
    }

    fun getBinding(): GalleroCancelButtonBinding {
        return binding
    }

    fun setText(text: String) {
        binding.cancelBtn.text = text
        // An empty string hides the text button; the icon button is hidden either way, so
        // setImageDrawableResource is needed to bring it back.
        binding.cancelBtn.visibility = if (text != "") View.VISIBLE else View.GONE
        binding.cancelIconBtn.visibility = View.GONE
    }

    /**
     * Mirror of setText: the icon is shown and the text button hidden, so whichever of the two was
     * called last decides what is visible.
     */
    fun setImageDrawableResource(@DrawableRes res: Int) {
        binding.cancelIconBtn.setImageDrawable(ContextCompat.getDrawable(binding.cancelBtn.context, res))
        binding.cancelIconBtn.visibility = View.VISIBLE
        binding.cancelBtn.visibility = View.GONE
    }

    /**
     * Colours go to both buttons whichever is visible, so they still hold after switching between
     * text and icon.
     */
    fun setColorFilter(iconButtonState: ColorStateList, @ColorInt textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonState)
    }

    fun setColorFilter(@ColorInt iconButtonColor: Int, @ColorInt textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonColor)
    }
}
