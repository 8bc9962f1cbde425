package io.gallero.sdk.kmp.ui_v2.common

/**
 * Wraps a color string and the flag that says how to read it; isArgb defaults to false.
 */
class GalleroColor(colorString: String, private var isArgb: Boolean = false) {

    val value = colorString

    fun toJson(): String {
        val color = io.gallero.sdk.ui_v2.common.GalleroColor(value, isArgb)
        // Conversion is delegated to the platform GalleroColor, which gets the same isArgb flag.
        return color.toRgba()
    }
}
