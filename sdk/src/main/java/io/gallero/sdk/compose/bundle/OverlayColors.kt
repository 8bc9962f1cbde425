/*
 * Groups eight overlay colours: fill, stroke, text and text container, each in a normal and a
 * highlighted variant. Every default wraps a string constant from OverlayColorsDefaults in
 * GalleroColor.
 */
package io.gallero.sdk.compose.bundle

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor

@Immutable
data class OverlayColors(
    val polygonColor: GalleroColor = GalleroColor(OverlayColorsDefaults.POLYGON),
    val strokeColor: GalleroColor = GalleroColor(OverlayColorsDefaults.STROKE),
    val highlightedPolygonColor: GalleroColor = GalleroColor(OverlayColorsDefaults.HIGHLIGHTED_POLYGON),
    val highlightedStrokeColor: GalleroColor = GalleroColor(OverlayColorsDefaults.HIGHLIGHTED_STROKE),
    val textColor: GalleroColor = GalleroColor(OverlayColorsDefaults.TEXT),
    val textContainerColor: GalleroColor = GalleroColor(OverlayColorsDefaults.TEXT_CONTAINER),
    val highlightedTextColor: GalleroColor = GalleroColor(OverlayColorsDefaults.HIGHLIGHTED_TEXT),
    val highlightedTextContainerColor: GalleroColor = GalleroColor(OverlayColorsDefaults.HIGHLIGHTED_TEXT_CONTAINER)
)
