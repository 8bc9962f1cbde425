/*
 * Holds a barcode view's modifier, configuration, formatted data and selection flag, and replays
 * them into one ArTrackingBarcodeView call when invoked. The composable body can then be stored as
 * an object and run later.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration

private class ArTrackingBarcodeViewContent(
    private val modifier: Modifier,
    private val config: BarcodeItemConfiguration,
    private val barcodeFormattedData: BarcodeFormattedData,
    private val isSelected: Boolean
) {
    @Composable
    operator fun invoke() {
        ArTrackingBarcodeView(
            modifier = modifier,
            config = config,
            barcodeFormattedData = barcodeFormattedData,
            isSelected = isSelected,
        )
    }
}
