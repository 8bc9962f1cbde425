/*
 * Renders a design-time preview of a barcode list cell in manual mode, building the cell's sheet
 * content from a configuration object rather than constructing it directly.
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

// Preview of a cell in manual mode: builds a sample multiple-scanning configuration
// with manual count change enabled and shows a cell for sample barcode data.
@Preview(name = "Cell - manual", widthDp = 360, heightDp = 114, showBackground = true)
@Composable
private fun barcodeListCellManualPreview() {
    // remember keeps one configuration instance across recompositions, so the sheet content passed
    // to the cell stays the same object.
    val configuration =
        remember {
            BarcodeScannerScreenConfiguration().apply {
                useCase =
                    MultipleScanningMode().apply {
                        sheetContent.manualCountChangeEnabled = true
                    }
            }
        }
    // The cast cannot fail because useCase was assigned a MultipleScanningMode just above.
    val sheetContent =
        (configuration.useCase as MultipleScanningMode)
            .sheetContent

    // The flags are passed explicitly alongside the configured sheet content, and the callbacks
    // are no-ops, so tapping the plus, minus or count controls changes nothing.
    BarcodeListCell(
        config = sheetContent,
        showCounter = true,
        manualCountChangeEnabled = true,
        manualCountChangeColor =
            GalleroColor(Color.Red),
        barcodeFormattedData =
            BarcodeFormattedData(
                "",
                title =
                    "http://www.dpp.cz v=11&q=" +
                        "tBNQnv=dfsd5436fc...",
                subtitle = "QRCode",
                barcodeImage = " ",
                count = 1,
            ),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
}
