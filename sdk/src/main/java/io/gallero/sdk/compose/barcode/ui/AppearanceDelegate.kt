/*
 * Supplies per-barcode polygon and text styles to the native polygons view from the Compose AR
 * overlay configuration. Both style methods read the configuration State's current value on each
 * call, so a new configuration takes effect at the next query without replacing the delegate. Each
 * method takes either a fixed style or the result of a per-item callback. It then copies the
 * view's default style, replacing only the colors and, for text, the format.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.State
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.compose.barcode.ArOverlayConfiguration
import io.gallero.sdk.compose.barcode.ArOverlayPolygonConfiguration
import io.gallero.sdk.compose.barcode.ArOverlayTextConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.toCommonBarcodeItem
import io.gallero.sdk.compose.barcode.utils.extensions.rgbaHexColor

internal class AppearanceDelegate(
    private val latestArOverlayConfigurationState: State<ArOverlayConfiguration>
) : BarcodePolygonsView.BarcodeAppearanceDelegate {

    override fun getPolygonStyle(
        defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
        barcodeItem: BarcodeItem
    ): BarcodePolygonsView.BarcodePolygonStyle {
        // A Style is used as it is, while StyleForBarcodeItem calls its callback with the item
        // converted to the common barcode type.
        val polygonStyle = latestArOverlayConfig.polygonConfiguration.let { arOverlayPolygonConfiguration ->
            when (arOverlayPolygonConfiguration) {
                is ArOverlayPolygonConfiguration.Style -> arOverlayPolygonConfiguration
                is ArOverlayPolygonConfiguration.StyleForBarcodeItem -> arOverlayPolygonConfiguration.onBarcodeItemStyle
                    .invoke(barcodeItem.toCommonBarcodeItem(false, false))
            }
        }
        // copy keeps every other field of the default style, and each replaced color is converted
        // to an RGBA hex value first.
        return defaultStyle.copy(
            strokeColor = polygonStyle.strokeColor.rgbaHexColor(),
            strokeHighlightedColor = polygonStyle.highlightedStrokeColor.rgbaHexColor(),
            fillColor = polygonStyle.polygonColor.rgbaHexColor(),
            fillHighlightedColor = polygonStyle.highlightedPolygonColor.rgbaHexColor()
        )
    }

    override fun getTextViewStyle(
        defaultStyle: BarcodePolygonsView.BarcodeTextViewStyle,
        barcodeItem: BarcodeItem
    ): BarcodePolygonsView.BarcodeTextViewStyle {
        // Unlike the polygon callback, the text callback may be null, and then a default Style()
        // supplies the colors and format.
        val arOverlayTextStyle = latestArOverlayConfig.textConfiguration.let { arOverlayTextStyle ->
            when (arOverlayTextStyle) {
                is ArOverlayTextConfiguration.Style -> arOverlayTextStyle
                is ArOverlayTextConfiguration.StyleForBarcodeItem -> arOverlayTextStyle.onBarcodeItemStyle
                    ?.invoke(barcodeItem.toCommonBarcodeItem(false, false))
                    ?: ArOverlayTextConfiguration.Style()
            }
        }
        // The format is matched by enum constant name. valueOf throws IllegalArgumentException if
        // the native enum lacks that name, so both enums must keep matching names.
        return defaultStyle.copy(
            textColor = arOverlayTextStyle.textColor.rgbaHexColor(),
            textHighlightedColor = arOverlayTextStyle.highlightedTextColor.rgbaHexColor(),
            textContainerColor = arOverlayTextStyle.textContainerColor.rgbaHexColor(),
            textContainerHighlightedColor = arOverlayTextStyle.highlightedTextContainerColor.rgbaHexColor(),
            textFormat = BarcodeOverlayTextFormat.valueOf(arOverlayTextStyle.textFormat.name)

        )
    }

    private val latestArOverlayConfig: ArOverlayConfiguration get() = latestArOverlayConfigurationState.value
}
