package io.gallero.sdk.compose.bundle.utils.extentions

import io.gallero.sdk.kmp.ui_v2.common.GalleroColor

/**
 * Builds the Android GalleroColor from this value and returns its Android color Int.
 */
internal fun GalleroColor.rgbaHexColor(): Int =
    io.gallero.sdk.ui_v2.common.GalleroColor(value, false).toAndroid()
