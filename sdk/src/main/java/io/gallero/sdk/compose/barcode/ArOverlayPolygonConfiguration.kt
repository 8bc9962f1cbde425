package io.gallero.sdk.compose.barcode

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor

/**
 * Encapsulates configuration of the polygon overlays.
 *
 * <p>You can achieve two color styles for the polygon overlays. See a different behavior when using [Style] or [StyleForBarcodeItem].
 * </p>
 */
sealed class ArOverlayPolygonConfiguration {

    /**
     * This variant allows to set the static polygon overlay colors:
     * - `polygon color` sets the polygon fill color.
     * - `stroke color` sets the polygon border color.
     * - `highlighted polygon color` sets the polygon fill color in case of highlight.
     * - `highlighted stroke color` sets the polygon border color in case of highlight.
     *
     */
    @Immutable
    data class Style (
        val polygonColor: GalleroColor = GalleroColor("#00CFA633"),
        val strokeColor: GalleroColor = GalleroColor("#00CFA6CC"),
        val highlightedPolygonColor: GalleroColor = GalleroColor("#C81A3C33"),
        val highlightedStrokeColor: GalleroColor = GalleroColor("#C81A3CCC"),
    ) : ArOverlayPolygonConfiguration()

    /**
     * This variant provides the method [onBarcodeItemStyle] to set the dynamic base on the [BarcodeItem] colors for the polygon overlays.
     * See [Style] for details.
     */
    @Immutable
    data class StyleForBarcodeItem (
        val onBarcodeItemStyle: (BarcodeItem) -> Style
    ) : ArOverlayPolygonConfiguration()
}
