/*
 * Stateless singleton function that returns the low surface color of the palette it receives on
 * each call.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette

internal object TopBarcodeInfoSurfaceLowColor : (GalleroPalette) -> GalleroColor {
    override fun invoke(palette: GalleroPalette): GalleroColor = palette.sbColorSurfaceLow
}
