/*
 * An immutable value holding the finder overlay's visibility, line, colours, insets, shape and
 * corner radius. Every field defaults to a companion constant, so a caller names only what it
 * changes. The two colour fields are stored as packed colour ints and go through
 * ColorIntTypeAdapter when Gson serializes them.
 */
package io.gallero.sdk_wrapper.custom_ui.configurations

import androidx.annotation.ColorInt
import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk_wrapper.custom_ui.json_helpers.ColorIntTypeAdapter
import io.gallero.sdk_wrapper.custom_ui.toRgbAIntColor

@Keep
data class FinderOverlayViewConfiguration(
    val isVisible: Boolean = DEFAULT_VISIBILITY,
    val lineWidth: Float = DEFAULT_LINE_WIDTH,
    @JsonAdapter(ColorIntTypeAdapter::class)
    @ColorInt val lineColor: Int = DEFAULT_LINE_COLOR,
    @JsonAdapter(ColorIntTypeAdapter::class)
    @ColorInt val overlayColor: Int = DEFAULT_OVERLAY_COLOR,
    val minimumInsets: FinderInsets = DEFAULT_MINIMUM_INSETS,
    val aspectRatio: AspectRatio = DEFAULT_ASPECT_RATIO,
    val cornerRadius: Float = DEFAULT_CORNER_RADIUS
) {
    companion object {
        const val DEFAULT_VISIBILITY = false
        const val DEFAULT_LINE_WIDTH = 2.0f
        val DEFAULT_LINE_COLOR = "#FFFFFF".toRgbAIntColor()
        val DEFAULT_OVERLAY_COLOR = "#000000A9".toRgbAIntColor() //Color: #000000 Opacity: 66%
        val DEFAULT_MINIMUM_INSETS = FinderInsets()
        /**
         * The default finder is square, and CreditCardCustomUi replaces this with its own ratio.
         */
        val DEFAULT_ASPECT_RATIO = AspectRatio(1.0, 1.0)
        const val DEFAULT_CORNER_RADIUS = 10.0f
    }
}
