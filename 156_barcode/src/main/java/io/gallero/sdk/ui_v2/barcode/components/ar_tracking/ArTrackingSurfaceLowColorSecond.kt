/*
 * Picks the surface-low color from a palette, the same value ArTrackingSurfaceLowColorFirst
 * returns for that palette.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette

internal object ArTrackingSurfaceLowColorSecond : (GalleroPalette) -> GalleroColor {
    override fun invoke(paletteColor: GalleroPalette): GalleroColor = paletteColor.sbColorSurfaceLow
}
