/*
 * Compose previews render the barcode info dialog in two states, loading and with data, each
 * inside a white Box. Both pass a new SingleScanningMode as the use case. The loading preview
 * takes its info mapping from a default BarcodeScannerConfiguration.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

@Preview
@Composable
private fun BarcodeInfoDialogLoadingPreview() {
    Box(
        modifier = Modifier.background(Color.White),
    ) {
        // The mapping comes from the default configuration's use case, not from the
        // SingleScanningMode passed below.
        val useCase = BarcodeScannerConfiguration().useCase as SingleScanningMode
        BarcodeInfoDialogLoading(
            config = useCase.barcodeInfoMapping,
            useCase = SingleScanningMode()
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogPreview() {
    Box(
        modifier = Modifier.background(Color.White),
    ) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode(),
            barcodeData = barcodeFormattedData,
            onAction = {},
            onDismissRequest = {}
        )
    }
}

/**
 * Passed to BarcodeInfoDialog as its barcodeData in the second preview.
 */
private lateinit var barcodeFormattedData: BarcodeFormattedData
