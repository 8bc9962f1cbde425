/*
 * Picks the palette's sbColorSurfaceLow, serving as a lookup wherever a (Palette) -> GalleroColor
 * is expected.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

private object ArTrackingSurfaceLowColor : (Palette) -> GalleroColor {
    override fun invoke(palette: Palette): GalleroColor {
        return palette.sbColorSurfaceLow
    }
}
