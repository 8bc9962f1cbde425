/*
 * Two Compose previews show the barcode info dialog on a white box: one in its loading state, one
 * with formatted barcode data and no-op click and cancel callbacks.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

/**
 * Data for the dialog preview; being lateinit, it must be assigned before that preview reads it.
 */
private lateinit var barcodeFormattedData: BarcodeFormattedData

@Preview
@Composable
private fun BarcodeInfoDialogLoadingPreview() {
    Box(Modifier.background(Color.White)) {
        // The cast throws ClassCastException unless the default configuration's use case is a
        // SingleScanningMode.
        val useCase = BarcodeScannerScreenConfiguration().useCase as SingleScanningMode

        BarcodeInfoDialogLoading(config = useCase.barcodeInfoMapping, useCase = SingleScanningMode())
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogPreview() {
    Box(Modifier.background(Color.White)) {
        val useCase = SingleScanningMode()

        BarcodeInfoDialog(
            config = useCase,
            data = barcodeFormattedData,
            onClickListeners = remember { { } },
            onCancel = remember { { } }
        )
    }
}
