/*
 * Stateless singleton function from Palette to GalleroColor that returns the given palette's
 * sbColorOutline value with no further logic.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

internal object ProgressTopOutlineColor : (Palette) -> GalleroColor {
    override fun invoke(paletteColor: Palette): GalleroColor = paletteColor.sbColorOutline
}
