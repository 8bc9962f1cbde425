/*
 * A message banner that starts hidden, takes its colours from XML attributes, shows text through
 * showToast and then hides itself after a delay. The hide is a single Runnable posted on this
 * view. Each new toast cancels the pending hide before posting it again, and detaching from the
 * window cancels it too.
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

class ToastView
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val textView: TextView
    private val hideViewRunnable: Runnable = Runnable {
        visibility = View.GONE
    }

    init {
        inflate(context, R.layout.gallero_sdk_view_toast, this)
        textView = findViewById(R.id.gallero_sdk_view_toast_text)
        textView.setBackgroundResource(R.drawable.camera_hint_bg)

        // Resource defaults, replaced below by ToastView_toast_text_background and
        // ToastView_toast_text_color when the layout sets them.
        var toastBackgroundColor = ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color)
        var textColor = ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ToastView)

        try {
            toastBackgroundColor = a.getColor(R.styleable.ToastView_toast_text_background, toastBackgroundColor)
            textColor = a.getColor(R.styleable.ToastView_toast_text_color, textColor)
            setToastBackgroundColor(toastBackgroundColor)
            setTextColor(textColor)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a colour throws.
            a.recycle()
        }
        visibility = View.GONE
    }

    fun showToast(text: String, duration: Duration) {
        textView.text = text
        visibility = View.VISIBLE
        hideMessageAfterCertainTime(duration)
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    fun setToastBackgroundColor(@ColorInt color: Int) {
        // Tinting rather than replacing the background keeps the camera_hint_bg drawable set in
        // init.
        textView.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideViewRunnable)
    }

    private fun hideMessageAfterCertainTime(duration: Duration) {
        // Cancel any earlier hide first: if a SHORT toast is followed 2 s later by a LONG one, the
        // LONG one stays 7000 ms from its own start instead of vanishing after 2 s.
        removeCallbacks(hideViewRunnable)

        val delayMillis = when (duration) {
            Duration.SHORT -> DURATION_SHORT
            Duration.LONG -> DURATION_LONG
        }

        postDelayed(hideViewRunnable, delayMillis)
    }

    companion object {
        /**
         * Delays in milliseconds, passed to postDelayed.
         */
        const val DURATION_SHORT = 4000L
        const val DURATION_LONG = 7000L
    }

    enum class Duration {
        SHORT,
        LONG
    }
}
