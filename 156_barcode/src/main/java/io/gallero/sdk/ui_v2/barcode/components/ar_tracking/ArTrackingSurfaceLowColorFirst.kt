/*
 * Resolves the surface-low color from a given palette; the object itself is the function, so
 * callers invoke it directly.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette

internal object ArTrackingSurfaceLowColorFirst : (GalleroPalette) -> GalleroColor {
    override fun invoke(paletteColor: GalleroPalette): GalleroColor = paletteColor.sbColorSurfaceLow
}
