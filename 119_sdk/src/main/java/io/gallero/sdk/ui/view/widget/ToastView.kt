/*
 * In-layout toast that shows a text for a fixed time and then hides itself. Its background and
 * text colors come from ToastView styled attributes, with resource colors as fallbacks, and can be
 * changed later. showToast removes any pending hide before posting a new one, so each call
 * restarts the timer. Detaching from the window removes the pending hide.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.R

class ToastView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    enum class Duration {
        SHORT, LONG
    }

    private val textView: TextView

    /**
     * Posted with a delay by showToast; a single shared instance lets removeCallbacks cancel the
     * earlier hide.
     */
    private var hideViewRunnable = Runnable { visibility = View.GONE }

    init {
        inflate(context, R.layout.gallero_sdk_view_toast, this)

        textView = findViewById(R.id.gallero_sdk_view_toast_text)

        textView.setBackgroundResource(R.drawable.camera_hint_bg)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToastView)

        try {
            val backgroundTint = typedArray.getColor(R.styleable.ToastView_toast_text_background,
                    ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color))
            val textColor = typedArray.getColor(R.styleable.ToastView_toast_text_color,
                    ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary))
            textView.backgroundTintList = ColorStateList.valueOf(backgroundTint)
            textView.setTextColor(textColor)
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading a color throws.
            typedArray.recycle()
        }
        // Starts hidden until showToast is called.
        visibility = GONE
    }

    fun showToast(text: String, duration: Duration) {
        textView.text = text
        visibility = View.VISIBLE
        // For example, a SHORT toast followed one second later by a LONG toast hides 7000 ms after
        // the second call, not 4000 ms after the first.
        removeCallbacks(hideViewRunnable)
        val millSecDuration: Long =
                when (duration) {
                    Duration.SHORT -> DURATION_SHORT
                    Duration.LONG -> DURATION_LONG
                }
        postDelayed(hideViewRunnable, millSecDuration)
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    fun setToastBackgroundColor(@ColorInt color: Int) {
        textView.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the hide from running after the view has left the window.
        removeCallbacks(hideViewRunnable)
    }

    companion object {
        /**
         * Delays in milliseconds passed to postDelayed.
         */
        const val DURATION_SHORT = 4000L
        const val DURATION_LONG = 7000L
    }

}
