/*
 * Renders two design-time previews of the alert dialog, each using a dialog configuration taken
 * from a freshly constructed FindAndPickScanningMode.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroAlert

@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    // The white box gives the alert a visible backdrop, and the empty action and dismiss lambdas
    // make taps do nothing.
    Box(modifier = Modifier.background(Color.White)) {
        GalleroAlert(
            configuration = FindAndPickScanningMode().partialScannedAlertDialog,
            onAction = { },
            onDismiss = {}
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(Color.White)) {
        // Identical setup to the first preview, except it uses the mode's confirmation dialog
        // configuration.
        GalleroAlert(
            configuration = FindAndPickScanningMode().confirmationAlertDialog,
            onAction = { },
            onDismiss = {}
        )
    }
}
