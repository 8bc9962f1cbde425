/*
 * Renders two Compose previews of the barcode info dialog against a white background, sharing one
 * empty sample data object. One shows a single scanning mode with only its submit button visible;
 * the other shows the error variant with the mapping taken from a default configuration. Callbacks
 * are no-ops.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

// Sample data shown by the previews.
private val barcodeFormattedData: BarcodeFormattedData = BarcodeFormattedData()

// Preview with only the submit button visible.
@Composable
@Preview
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(modifier = Modifier.background(Color.White)) {
        BarcodeInfoDialog(
            mode = SingleScanningMode().apply {
                // apply changes a fresh mode instance, so the other preview is unaffected.
                submitButton.visible = true
                cancelButton.visible = false
            },
            data = barcodeFormattedData,
            onConfirm = {},
            onDismiss = {}
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogErrorPreview() {
    val configuration = BarcodeScannerScreenConfiguration()
    Box(Modifier.background(Color.White)) {
        // The mapping comes from the default use case, which the cast requires to be a
        // SingleScanningMode.
        BarcodeInfoDialogError(
            config = (configuration.useCase as SingleScanningMode).barcodeInfoMapping,
            discardClick = {},
            retryClick = {}
        )
    }
}
