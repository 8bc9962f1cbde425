package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette

/**
 * Color for the AR tracking barcode view placeholder.
 * References the outline color from the palette.
 */
internal object ArTrackingPlaceholderOutlineColor : (GalleroPalette) -> GalleroColor {
    /**
     * The color is looked up on each call, so every palette passed in yields its own outline
     * color.
     */
    override fun invoke(paletteColor: GalleroPalette): GalleroColor = paletteColor.sbColorOutline
}
