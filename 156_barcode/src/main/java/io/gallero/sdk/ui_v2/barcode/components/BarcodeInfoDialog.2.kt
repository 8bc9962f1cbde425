/*
 * Builds a barcode info dialog by giving a shared skeleton composable the scanning mode's buttons
 * and divider color, plus two content lambdas; the formatted data reaches only the top section,
 * and the close and submit callbacks reach only the bottom one.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

// Lays out the top and bottom barcode information inside the dialog skeleton.
@Composable
fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit
) {

    // The arguments are positional, so their order must match the skeleton's parameter list; each
    // slot lambda passes the value the skeleton supplies as it, along with the use case, to its
    // section.
    BarcodeInfoDialogSkeleton(
        modifier,
        useCase.cancelButton,
        useCase.submitButton,
        { TopBarcodeInfo(it, useCase, data) },
        { BottomBarcodeInfo(it, useCase, closeClick, submitClick) },
        useCase.dividerColor,
        true
    )
}
