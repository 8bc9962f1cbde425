/*
 * Returns sbColorSurfaceLow, the same palette entry that ArTrackingSurfaceLowColor picks, from a
 * separate object.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

private object ArTrackingSurfaceLowColorSecond : (Palette) -> GalleroColor {
    override fun invoke(palette: Palette): GalleroColor {
        return palette.sbColorSurfaceLow
    }
}
