/*
 * Styles each barcode polygon and its text label for the polygons view by looking up the barcode's
 * uuid in a shared overlay cache. A barcode with no cache entry, or any color or text format its
 * cached overlay leaves unset, falls back to the matching value in the selection overlay
 * configuration. The cache is read afresh on every call, so entries written to the flow elsewhere
 * take effect the next time the view asks for a style.
 */
package io.gallero.sdk.compose.bundle.ui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.compose.bundle.BarcodeItemOverlay
import io.gallero.sdk.compose.bundle.SelectionOverlay
import io.gallero.sdk.compose.bundle.utils.extentions.rgbaHexColor
import io.gallero.sdk.compose.bundle.utils.extentions.uuid
import kotlinx.coroutines.flow.MutableStateFlow

internal class ScannerAppearanceDelegate(
    private val cachedBarcodeItems: MutableStateFlow<Map<String, BarcodeItemOverlay>>,
    private val overlayConfig: SelectionOverlay
): BarcodePolygonsView.BarcodeAppearanceDelegate {

    override fun getPolygonStyle(
        defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
        barcodeItem: BarcodeItem
    ): BarcodePolygonsView.BarcodePolygonStyle {
        // A miss here yields null, which sends every field below to the configured default.
        val barcodeItemOverlay = cachedBarcodeItems.value[barcodeItem.uuid()]

        // Fallback is per field, so an overlay may set only some colors, and each chosen value
        // then goes through rgbaHexColor.
        val polygonColor = (barcodeItemOverlay?.colors?.polygonColor
            ?: overlayConfig.colors.polygonColor).rgbaHexColor()
        val highlightedPolygonColor = (barcodeItemOverlay?.colors?.highlightedPolygonColor
            ?: overlayConfig.colors.highlightedPolygonColor).rgbaHexColor()
        val strokeColor = (barcodeItemOverlay?.colors?.strokeColor
            ?: overlayConfig.colors.strokeColor).rgbaHexColor()
        val highlightedStrokeColor = (barcodeItemOverlay?.colors?.highlightedStrokeColor
            ?: overlayConfig.colors.highlightedStrokeColor).rgbaHexColor()

        // Only the four color fields are replaced; everything else in the default style is kept.
        return defaultStyle.copy(
            strokeColor = strokeColor,
            strokeHighlightedColor = highlightedStrokeColor,
            fillColor = polygonColor,
            fillHighlightedColor = highlightedPolygonColor,
        )
    }

    override fun getTextViewStyle(
        defaultStyle: BarcodePolygonsView.BarcodeTextViewStyle,
        barcodeItem: BarcodeItem
    ): BarcodePolygonsView.BarcodeTextViewStyle {
        val barcodeItemOverlay = cachedBarcodeItems.value[barcodeItem.uuid()]

        val color = (barcodeItemOverlay?.colors?.textColor ?: overlayConfig.colors.textColor).rgbaHexColor()
        val highlightedColor = (barcodeItemOverlay?.colors?.highlightedTextColor ?: overlayConfig.colors.highlightedTextColor).rgbaHexColor()
        val containerColor = (barcodeItemOverlay?.colors?.textContainerColor ?: overlayConfig.colors.textContainerColor).rgbaHexColor()
        val highlightedContainerColor = (barcodeItemOverlay?.colors?.highlightedTextContainerColor ?: overlayConfig.colors.highlightedTextContainerColor).rgbaHexColor()
        // The format is carried across by constant name, so both format enums need matching names;
        // valueOf throws for a name it lacks.
        val textFormat = barcodeItemOverlay?.textFormat?.name ?: overlayConfig.textFormat.name

        return defaultStyle.copy(
            textColor = color,
            textHighlightedColor = highlightedColor,
            textContainerColor = containerColor,
            textContainerHighlightedColor = highlightedContainerColor,
            textFormat = BarcodeOverlayTextFormat.valueOf(textFormat),
        )
    }
}
