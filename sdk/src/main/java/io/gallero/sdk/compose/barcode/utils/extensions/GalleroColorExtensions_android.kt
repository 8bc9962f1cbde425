/*
 * Converts a multiplatform color's value to an Android color int via the Android-side
 * GalleroColor.
 */
package io.gallero.sdk.compose.barcode.utils.extensions

import io.gallero.sdk.kmp.ui_v2.common.GalleroColor

fun GalleroColor.rgbaHexColor(): Int {
    val galleroColor = io.gallero.sdk.ui_v2.common.GalleroColor(this.value, false)
    return galleroColor.toAndroid()
}
