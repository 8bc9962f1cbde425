/*
 * Picks the palette's sbColorOutline, serving as a lookup wherever a (Palette) -> GalleroColor is
 * expected.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

private object ArTrackingPlaceholderOutlineColor : (Palette) -> GalleroColor {
    override fun invoke(palette: Palette): GalleroColor {
        return palette.sbColorOutline
    }
}
