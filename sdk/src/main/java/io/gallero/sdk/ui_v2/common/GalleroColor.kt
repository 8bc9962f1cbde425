/*
 * Wraps a color string that is either a hex color or a theme reference starting with "?", and
 * turns it into a Compose or Android color on demand, caching the result in a field the parcel
 * skips. The stored value is kept in ARGB order. The secondary constructors normalize RGBA text or
 * integer colors into that order, and toRgba and toJson reorder it for JSON output.
 */
package io.gallero.sdk.ui_v2.common

import android.graphics.Color.parseColor
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@Stable
data class GalleroColor(val value: String) : Parcelable {

    // Resolved color, cached after the first lookup; not written to the parcel.
    @IgnoredOnParcel
    private var color: Color? = null

    /**
     * With isArgb false, a string with alpha is taken as RGBA and reordered so value stays ARGB;
     * strings without alpha pass through unchanged whatever the flag.
     */
    constructor(color: String, isArgb: Boolean = true) : this(
        if (color.isColorWithAlpha) {
            if (isArgb) color
            else rgbaToArgb(color) // e.g. "#00FFaa00" becomes "#0000FFaa"
        } else color
    )

    constructor(@ColorInt color: Int): this(colorToString(color))

    internal constructor(color: Color): this(colorToString(color.toArgb()))

    private val isColorHex: Boolean get() = value.isColor
    private val isReference: Boolean get() = value.startsWith("?")

    @Composable
    @ReadOnlyComposable
    fun isTransparent(): Boolean = colorOrPalette().alpha == 0f

    fun toAndroid(): Int {
        // A cached color is returned even when value is a reference, including one resolved from
        // the theme by colorOrPalette; otherwise only hex strings parse and anything else throws.
        color?.let { return it.toArgb() }
        if (isColorHex) {
            return parseColor(value).also {
                color = Color(it)
            }
        } else {
            throw IllegalArgumentException("Invalid color string: $value")
        }
    }

    @ReadOnlyComposable
    @Composable
    fun colorOrPalette(): Color {
        color?.let { return it }
        // Hex strings parse through toAndroid. References are looked up in the current
        // LocalGalleroTheme, so the first call must run inside composition, and later calls reuse
        // the cached result.
        if (isColorHex) {
            return Color(toAndroid()).also {
                color = it
            }
        } else if (isReference) {
            return LocalGalleroTheme.current.getColorBy(value).also {
                color = it
            }
        } else {
            throw IllegalArgumentException("Invalid color string: $value")
        }
    }

    fun toJson(): String = toRgba()

    /**
     * Converts the ARGB color string to an RGBA color string.
     * The alpha channel is moved from the start to the end of the string.
     */
    fun toRgba(): String {
        // Theme references are returned as-is, so toJson writes them out unchanged.
        if (isColorHex) {
            return argbToRgba(value)
        }
        return value
    }
    fun toArgb(): String {
        return value
    }

    companion object {
        private fun colorToString(color: Int): String {
            // Masking to the low 32 bits keeps a negative Int from sign-extending into 16 hex
            // digits, e.g. 0xFF00FF00 formats as "#FF00FF00".
            return "#%08X".format(0xFFFFFFFFL and color.toLong())
        }

        private fun rgbaToArgb(color: String): String {
            if (color.isColorWithAlpha) {
                return "#" + color.substring(7) + color.substring(1, 7)
            }
            return color
        }

        private fun argbToRgba(color: String): String {
            if (color.isColorWithAlpha) {
                // Moves the first two hex digits to the end: "#80FF0000" becomes "#FF000080".
                return "#" + color.substring(3) + color.substring(1, 3)
            }
            return color
        }
    }
}
