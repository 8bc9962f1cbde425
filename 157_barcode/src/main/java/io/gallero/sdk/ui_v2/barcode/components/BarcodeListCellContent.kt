/*
 * Renders one find-and-pick list cell for a barcode item. The scanning mode config supplies the
 * cell style and the not-scanned, partial and completed colors. The manual-count flag, its color
 * and the three counter callbacks pass through unchanged, and each callback is called with a uuid.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.GalleroColor

@Composable
internal fun BarcodeListCellContent(
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    item: BarcodeFormattedData,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit,
) {
    // The config's completed color becomes the cell's scannedColor, and plain Modifier adds no
    // size or placement.
    FindAndPickBarcodeListCell(
        modifier = Modifier,
        style = config.sheetContent,
        manualCountChangeEnabled = manualCountChangeEnabled,
        manualCountChangeColor = manualCountChangeColor,
        notScannedColor = config.scanningNotScannedColor,
        partiallyColor = config.scanningPartiallyColor,
        scannedColor = config.scanningCompletedColor,
        data = item,
        onPlus = onCounterPlus,
        onMinus = onCounterMinus,
        onManual = onCounterManual,
    )
}
