/*
 * Shows that references in a screen configuration resolve through the GalleroTheme in
 * LocalGalleroTheme. A "?sbColor…" colour resolves to the palette entry with that name. A "?key"
 * text resolves to the value stored under that key in the theme's Localization.
 */
package io.gallero.example.uiv2

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "?key" texts and "?sbColor…" colours of a screen configuration resolve through the theme. */
@RunWith(RobolectricTestRunner::class)
class GalleroThemeTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun paletteReferencesResolveToTheThemesColours() {
        // The primary colour has no alpha digits, while surfaceLow carries 44 as a trailing alpha
        // pair.
        val theme = GalleroTheme(palette = Palette(sbColorPrimary = GalleroColor("#112233", false), sbColorSurfaceLow = GalleroColor("#11223344", false)))
        var primary = Color.Unspecified
        var surfaceLow = Color.Unspecified
        compose.setContent {
            CompositionLocalProvider(LocalGalleroTheme provides theme) {
                // The "?" prefix makes colorOrPalette look the name up in the provided theme's
                // palette instead of parsing a hex value.
                primary = GalleroColor("?sbColorPrimary", false).colorOrPalette()
                // paletteColor reads the entry selected from the current theme's palette directly.
                surfaceLow = paletteColor { sbColorSurfaceLow }
            }
        }
        compose.waitForIdle()
        // With no alpha digits given, the colour comes out fully opaque: 112233 becomes
        // 0xFF112233.
        assertEquals(Color(0xFF112233), primary)
        // the configuration gives RGBA, the colour is ARGB
        assertEquals(Color(0x44112233), surfaceLow)
    }

    @Test
    fun keyTextsShowTheLocalizedText() {
        // Maps the key that the button's "?cameraPermissionCloseButton" text names to the text
        // that should appear.
        val theme = GalleroTheme(localization = Localization(mapOf("cameraPermissionCloseButton" to "Schließen")))
        val config = ButtonConfiguration(
            text = "?cameraPermissionCloseButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false)),
        )
        compose.setContent {
            CompositionLocalProvider(LocalGalleroTheme provides theme) {
                GalleroButton(config = config, onClick = {})
            }
        }
        // The node carrying the mapped value exists, so the button displayed the localized text
        // and not the raw key.
        compose.onNodeWithText("Schließen").assertExists()
    }
}
