/*
 * Stateless singleton function from Palette to GalleroColor; it reads sbColorOutline from the
 * given palette and returns it directly.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

internal object TopBarcodeInfoOutlineColor : (Palette) -> GalleroColor {
    override fun invoke(paletteColor: Palette): GalleroColor = paletteColor.sbColorOutline
}
