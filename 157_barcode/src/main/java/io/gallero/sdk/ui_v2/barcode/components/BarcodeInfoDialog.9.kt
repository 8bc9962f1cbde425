/*
 * Renders a design-time preview of BarcodeInfoDialog in single scanning mode with both buttons
 * hidden, using fixed sample barcode data.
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

@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    // The white Box gives the dialog a plain backdrop in the preview pane.
    Box(modifier = Modifier.background(Color.White)) {
        // Both buttons hidden to preview the dialog without any actions
        val useCase = SingleScanningMode().apply {
            submitButton.visible = false
            cancelButton.visible = false
        }
        // Both click handlers are empty lambdas, so nothing in the preview reacts to input.
        BarcodeInfoDialog(
            useCase = useCase, data = barcodeFormattedData,
            closeClick = {}, submitClick = {},
        )
    }
}

/**
 * The sample is a QR code with SEPC data whose text repeats one marker twelve times, giving the
 * dialog a long body.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    barcodeFormat = BarcodeFormat.QR_CODE,
    type = FormattedDataType.SEPC(
        SepcData("BEGIN:VEVENT".repeat(12))
    )
)
