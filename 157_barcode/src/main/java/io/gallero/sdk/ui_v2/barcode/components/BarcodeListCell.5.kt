/*
 * Design-time Compose previews that draw the barcode list cell and its placeholder at fixed sizes.
 * Each preview builds a scanner screen configuration whose use case is a multiple-scanning mode,
 * takes that mode's sheet content, and hands it to the cell along with explicit flags.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

@Preview(widthDp = 360, heightDp = 74, name = "Cell - not manual", showBackground = true)
@Composable
private fun barcodeListCellNotManualPreview() {
    // remember keeps one configuration across recompositions, so the preview does not rebuild it
    // on every redraw.
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }

    // The cast holds only because the remembered config's useCase was just set to
    // MultipleScanningMode. Any other use case type there would throw ClassCastException.
    val content = (config.useCase as MultipleScanningMode).sheetContent

    // A long title shows how the cell lays out wide values; the count of 99 stays hidden, as
    // showCounter is false.
    // The three callbacks do nothing, so the preview shows layout only.
    BarcodeListCell(
        config = content,
        manualCountChangeEnabled = false,
        showCounter = false,
        manualCountChangeColor = GalleroColor(Color.Red),
        barcodeFormattedData = BarcodeFormattedData(
            "",
            title = "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
            subtitle = "QRCode",
            barcodeImage = " ",
            count = 99),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {}
    )
}

@Preview(widthDp = 360, heightDp = 114, name = "Cell - placeholder manual", showBackground = true)
@Composable
private fun barcodePlaceholderListCellManualPreview() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
                // Hides the item title in the sheet content passed to the placeholder below.
                sheetContent.barcodeItemTitle.visible = false
            }
        }
    }

    val content = (config.useCase as MultipleScanningMode).sheetContent

    PlaceholderBarcodeListCell(
        config = content,
        manualCountChangeEnabled = true
    )
}

@Preview(widthDp = 360, heightDp = 74, name = "Cell - placeholder not manual", showBackground = true)
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }

    val content = (config.useCase as MultipleScanningMode).sheetContent

    PlaceholderBarcodeListCell(
        config = content,
        manualCountChangeEnabled = false
    )
}
