/*
 * Holds one barcode item's cell settings and its three counter callbacks, so that a later
 * composable call with no arguments can draw that cell. Invoking it passes every held value
 * unchanged to BarcodeListCell.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

internal class BarcodeListCellSlot(
    private val config: SheetContent,
    private val showCounter: Boolean,
    private val manualCountChangeEnabled: Boolean,
    private val manualCountChangeColor: GalleroColor,
    private val item: BarcodeFormattedData,
    private val onCounterPlus: (String) -> Unit,
    private val onCounterMinus: (String) -> Unit,
    private val onCounterManual: (String) -> Unit,
) {
    /**
     * Must run inside a composition. It always passes a bare Modifier, so callers cannot size or
     * pad the cell through this slot.
     */
    @Composable
    operator fun invoke() =
        BarcodeListCell(
            modifier = Modifier,
            config =
                config,
            showCounter =
                showCounter,
            manualCountChangeEnabled =
                manualCountChangeEnabled,
            manualCountChangeColor =
                manualCountChangeColor,
            item =
                item,
            onCounterPlus = onCounterPlus,
            onCounterMinus = onCounterMinus,
            onCounterManual = onCounterManual,
        )
}
