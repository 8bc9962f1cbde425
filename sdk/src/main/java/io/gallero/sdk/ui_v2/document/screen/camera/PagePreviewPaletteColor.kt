/*
 * Maps any palette to its sbColorSurfaceLow color, so the result follows whichever palette is
 * supplied.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

internal object PagePreviewPaletteColor : (Palette) -> GalleroColor {
    override fun invoke(paletteColor: Palette): GalleroColor {
        return paletteColor.sbColorSurfaceLow
    }

}
