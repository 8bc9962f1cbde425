package io.gallero.sdk.kmp.ui_v2.common

/**
 * Wraps a color string and the flag that says how to read it; reversed defaults to false.
 */
class GalleroColor(val value: String, private var reversed: Boolean = false) {

    fun toJson(): String {
        val color = io.gallero.sdk.ui_v2.common.GalleroColor(value, reversed)
        // Conversion is delegated to the platform GalleroColor, which gets the same flag.
        return color.toRgba()
    }
}
