/*
 * Singleton function object that reads the outline color from whichever palette it is passed.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette

internal object ProgressTopOutlineColor : (GalleroPalette) -> GalleroColor {
    override fun invoke(palette: GalleroPalette): GalleroColor = palette.sbColorOutline
}
