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

/**
 * Custom view implementation for displaying Toast views.
 */
class ToastView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Display times in milliseconds, passed to postDelayed.
         */
        const val DURATION_SHORT = 4000L
        const val DURATION_LONG = 7000L
    }

    enum class Duration {
        SHORT,
        LONG,
    }

    private val textView: TextView

    /**
     * This only hides the view; the text stays until the next showToast.
     */
    private val hideViewRunnable = Runnable {
        visibility = View.GONE
    }

    init {
        inflate(context, R.layout.gallero_sdk_view_toast, this)

        textView = findViewById<TextView>(R.id.gallero_sdk_view_toast_text)!!
        textView.setBackgroundResource(R.drawable.camera_hint_bg)

        // Attribute values override the colour defaults, and the typed array is recycled in
        // finally even if a read throws.
        context.obtainStyledAttributes(attrs, R.styleable.ToastView)
            .run {
                try {
                    val backgroundColor = getColor(
                        R.styleable.ToastView_toast_text_background,
                        ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color)
                    )
                    val textColor = getColor(
                        R.styleable.ToastView_toast_text_color,
                        ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary)
                    )
                    textView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
                    textView.setTextColor(textColor)
                } finally {
                    recycle()
                }
            }
        // Hidden until showToast is called.
        visibility = View.GONE
    }

    /**
     * Show the toast with a given message and display duration
     * @param text message to display (String)
     * @param duration enum - Duration.SHORT or Duration.LONG to select the display duration
     */
    fun showToast(text: String, duration: Duration) {
        textView.text = text
        visibility = View.VISIBLE

        // This cancels a pending hide so the new toast gets its full time. Example: SHORT at 0 s,
        // then LONG at 3 s, hides at 10 s instead of 4 s.
        removeCallbacks(hideViewRunnable)
        val showDuration = when (duration) {
            Duration.SHORT -> DURATION_SHORT
            Duration.LONG -> DURATION_LONG
        }
        postDelayed(hideViewRunnable, showDuration)
    }

    /**
     * Sets the text color
     * @param color text color
     */
    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    /**
     * Sets the toast background color
     * @param color text view background color tint
     */
    fun setToastBackgroundColor(@ColorInt color: Int) {
        textView.backgroundTintList = ColorStateList.valueOf(color)
    }

    // Remove delayed runnable - if present - to clean up leftovers (e.g. after super short life cycle)
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideViewRunnable)
    }
}
