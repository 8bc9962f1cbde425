package io.gallero.sdk.compose.multiplatform.common

/**
 * A colour as the configurations write it: "#RRGGBB[AA]" or a palette reference such as
 * "?sbColorPrimary", and whether a hex value is read as ARGB. toJson writes the string that the map
 * constructors read back.
 */
data class GalleroColor(
    val value: String,
    val isArgb: Boolean = false,
) {
    fun toJson(): String = value
}
