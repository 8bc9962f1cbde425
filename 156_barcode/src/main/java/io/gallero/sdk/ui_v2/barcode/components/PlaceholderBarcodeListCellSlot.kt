/*
 * Holds the sheet configuration and the manual-count flag, so that a later argument-free
 * composable call draws PlaceholderBarcodeListCell with a bare Modifier.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent

internal class PlaceholderBarcodeListCellSlot(
    private val config: SheetContent,
    private val manualCountChangeEnabled: Boolean,
) {
    @Composable
    operator fun invoke() =
        PlaceholderBarcodeListCell(Modifier, config, manualCountChangeEnabled)
}
