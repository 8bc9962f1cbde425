/*
 * Renders one barcode list row by passing the item and the counter callbacks into
 * FindAndPickBarcodeListCell, with the field list and the not-found, partial and completed colours
 * taken from the scanning-mode config and the counter-button colour from the caller.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

@Composable
internal fun BarcodeListCellContent(config: FindAndPickScanningMode,
   manualCountChangeEnabled: Boolean,
   manualCountChangeColor: GalleroColor,
   item: BarcodeFormattedData,
   onCounterPlus: (String) -> Unit,
   onCounterMinus: (String) -> Unit,
   onCounterManual: (String) -> Unit) {
    // The bare Modifier adds no layout changes, and the three callbacks are forwarded unchanged,
    // so each string the cell emits reaches the caller as is.
    FindAndPickBarcodeListCell(
        modifier = Modifier,
        fields = config.sheetContent,
        manualCountChangeEnabled = manualCountChangeEnabled,
        counterButtonColor = manualCountChangeColor,
        notFoundColor = config.scanningNotScannedColor,
        notCompleteColor = config.scanningPartiallyColor,
        scannedColor = config.scanningCompletedColor,
        item = item,
        onPlusClick = onCounterPlus,
        onMinusClick = onCounterMinus,
        onManualChange = onCounterManual
    )
}
