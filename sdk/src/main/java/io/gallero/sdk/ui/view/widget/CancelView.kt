package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

class CancelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: GalleroCancelButtonBinding =
        GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var isAllCaps: Boolean
        get() = binding.cancelBtn.isAllCaps
        set(value) {
            binding.cancelBtn.isAllCaps = value
        }

    /**
     * The listener is attached to both inner buttons, not to this frame, and onClick receives the
     * inner button as its View.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        binding.cancelBtn.setOnClickListener { clickListener?.onClick(it) }
        binding.cancelIconBtn.setOnClickListener { clickListener?.onClick(it) }
    }

    /**
     * True only when both inner buttons have listeners, which setOnClickListener ensures.
     */
    override fun hasOnClickListeners(): Boolean =
        binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()

    /**
     * Set text on cancel button.
     * @param [text] text to be set on cancel button.
     */
    fun setText(text: String) {
        binding.cancelBtn.text = text
        // Empty text hides both buttons, because the icon is hidden as well.
        binding.cancelBtn.visibility = if (text != "") VISIBLE else GONE
        binding.cancelIconBtn.visibility = GONE
    }

    /**
     * Set image on cancel button.
     * @param [res] image resource for the icon to be set on cancel button.
     */
    fun setImageDrawableResource(@DrawableRes res: Int) {
        binding.cancelIconBtn.setImageDrawable(ContextCompat.getDrawable(binding.cancelBtn.context, res))
        // Showing the icon hides the text button, so whichever of setText and
        // setImageDrawableResource was called last decides what shows.
        binding.cancelIconBtn.visibility = VISIBLE
        binding.cancelBtn.visibility = GONE
    }

    /**
     * Set colStateList for icon and color for text.
     * @param [iconButtonState] ColorStateList for icon.
     * @param [textButtonColor] Color for text.
     */
    fun setColorFilter(iconButtonState: ColorStateList, @ColorInt textButtonColor: Int) {
        // Both colours are applied whatever button is visible, so they persist after switching
        // between text and icon.
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonState)
    }

    /**
     * Set colors for cancel button.
     * @param [iconButtonColor] Color for icon.
     * @param [textButtonColor] Color for text.
     */
    fun setColorFilter(@ColorInt iconButtonColor: Int, @ColorInt textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonColor)
    }

}
