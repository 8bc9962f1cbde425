/*
 * Returns the given palette's outline color, so the result changes with the palette passed in.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette

internal object TopBarcodeInfoOutlineColor : (GalleroPalette) -> GalleroColor {
    override fun invoke(palette: GalleroPalette): GalleroColor = palette.sbColorOutline
}
