package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette

/**
 * The texts of a screen, keyed by the field names of its text localization class. A configuration
 * text that starts with "?" names one of these keys; a key that is not in the map stays as it is.
 */
@Immutable
class Localization(private val strings: Map<String, String> = emptyMap()) {
    operator fun get(key: String): String = strings[key] ?: key
}

/**
 * What the ui_v2 screens read from [LocalGalleroTheme]: the palette that "?sbColor…" colours name,
 * the localized texts that "?key" texts name, and the typography.
 */
@Immutable
data class GalleroTheme(
    val palette: Palette? = Palette(),
    val localization: Localization = Localization(),
    val typography: GalleroTypography = GalleroTypography(),
) {
    val colors: Palette get() = palette ?: Palette()

    /** Resolves a palette reference such as "?sbColorPrimary" to its colour. */
    fun getColorBy(reference: String): Color {
        val name = reference.removePrefix("?")
        val color = colors.namedMap[name] ?: throw IllegalArgumentException("Unknown palette color: $reference")
        return Color(color.toAndroid())
    }
}

val LocalGalleroTheme = staticCompositionLocalOf { GalleroTheme() }

/** The colour that [selector] picks from the current theme's palette. */
@Composable
@ReadOnlyComposable
fun paletteColor(selector: Palette.() -> GalleroColor): Color =
    LocalGalleroTheme.current.colors.selector().colorOrPalette()

/** Dims the colour to 38 % alpha (the disabled look) when [condition] holds. */
fun Color.alphaDimIf(condition: Boolean): Color = if (condition) copy(alpha = 0.38f) else this
