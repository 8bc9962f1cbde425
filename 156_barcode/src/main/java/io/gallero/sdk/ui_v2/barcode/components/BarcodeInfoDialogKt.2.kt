/*
 * Renders a design-time preview of BarcodeInfoDialog on a white background with sample data and a
 * single-scanning mode whose buttons are turned off.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

private val barcodeFormattedData: BarcodeFormattedData = TestBarcodeFormattedData

// Preview of the dialog with both the submit and the cancel button hidden.
@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(Color.White)) {
        val mode = SingleScanningMode()
        // Each composition creates a new mode, so changing its flags here affects only this
        // preview.
        mode.submitButton.visible = false
        mode.cancelButton.visible = false
        // The callbacks are empty because nothing in a preview responds to submit or cancel.
        BarcodeInfoDialog(
            mode = mode,
            barcodeFormattedData = barcodeFormattedData,
            onCancel = {},
            onSubmit = {},
        )
    }
}
