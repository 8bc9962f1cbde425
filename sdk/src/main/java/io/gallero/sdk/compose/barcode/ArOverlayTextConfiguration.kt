package io.gallero.sdk.compose.barcode

import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor

/**
 * A configuration for the AR bubble labels shown in the overlay.
 * You can either:
 *  - Provide a single [Style] for all items
 *  - Provide a custom style/text via [StyleForBarcodeItem] callbacks
 */
public sealed class ArOverlayTextConfiguration {

    /**
     * Applies the same text color & container color to all items.
     */
    @Immutable
    public data class Style(
        val textColor: GalleroColor = GalleroColor(OverlayColorsDefaults.TEXT),
        val textContainerColor: GalleroColor = GalleroColor(OverlayColorsDefaults.TEXT_CONTAINER),
        val highlightedTextColor: GalleroColor = GalleroColor(OverlayColorsDefaults.HIGHLIGHTED_TEXT),
        val highlightedTextContainerColor: GalleroColor = GalleroColor(OverlayColorsDefaults.HIGHLIGHTED_TEXT_CONTAINER),
        val textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
    ) : ArOverlayTextConfiguration()

    /**
     * Allows [BarcodeItem]-dependent styles or text.
     */
    @Immutable
    public data class StyleForBarcodeItem(
        val onBarcodeItemStyle: ((BarcodeItem) -> Style)? = null,
        val onBarcodeItemText: ((BarcodeItem, defaultText: String) -> String)? = null,
    ) : ArOverlayTextConfiguration()
}
