package io.gallero.sdk.ui.configuration.json

import androidx.annotation.ColorInt

/**
 * Holds a color as a hex string; [toSdk] converts it to an Android color integer.
 */
data class Color(val hexString: String) {
    @ColorInt
    fun toSdk(): Int = android.graphics.Color.parseColor(hexString)
}
