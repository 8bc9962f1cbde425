/*
 * Renders two design-time previews of the barcode info dialog, each inside a white Box aligned to
 * the top-start corner with empty submit and cancel callbacks. One preview shows the error
 * variant, fed the barcode info mapping from a default scanner configuration. The other shows the
 * regular dialog with a single visible button.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

@Preview
@Composable
private fun BarcodeInfoDialogErrorPreview() {
    // The cast below relies on this default configuration's useCase being a SingleScanningMode;
    // with any other type, `as` throws ClassCastException when the preview renders.
    val configuration = BarcodeScannerConfiguration()
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        BarcodeInfoDialogError(
            barcodeInfoMapping = (configuration.useCase as SingleScanningMode).barcodeInfoMapping,
            onSubmit = { },
            onCancel = { }
        )
    }
}


@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        BarcodeInfoDialog(
            mode = SingleScanningMode().apply {
                submitButton.isVisible = true
                cancelButton.isVisible = false
            },
            data = barcodeFormattedData,
            onSubmit = { },
            onCancel = { }
        )
    }
}

private val barcodeFormattedData: BarcodeFormattedData = TODO()
