/*
 * Preview helpers: one wraps content in a GalleroTheme built from a palette and a string map, and
 * the other returns a fixed colour but fails outside inspection mode.
 */
package io.gallero.sdk.ui_v2.common.utils

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme

@Composable
internal fun GalleroPreview(
    palette: Palette? = Palette(),
    mappedStrings: Map<String, String>,
    content: @Composable () -> Unit
) {
    // Content reads the given palette and mapped strings from LocalGalleroTheme; a null palette is
    // passed on as is.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette,
            localization = Localization(mappedStrings)
        )
    ) {
        content()
    }
}

@Composable
@SuppressLint("ComposableNaming")
internal fun GalleroRed(): GalleroColor {
    val isPreview = LocalInspectionMode.current
    // check throws IllegalStateException when LocalInspectionMode is false, so the colour cannot
    // be obtained during normal composition.
    check(isPreview) {
        "GalleroRed should only be used in preview or in Gallero SDK internal demo!!!"
    }
    return _galleroRed
}

/**
 * Created once when the file loads and returned by every successful GalleroRed call.
 */
private val _galleroRed = GalleroColor("#C8193C", false)
