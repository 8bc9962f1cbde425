/*
 * Highlights a barcode when its uuid string is in the shared snapshot list, so adding or removing
 * ids changes the highlighting at the next query.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.compose.barcode.utils.extensions.uuid

internal class HighlightDelegate(
    private val highlightedBarcodeItems: SnapshotStateList<String>
) : BarcodePolygonsView.BarcodeHighlightDelegate {
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean =
        highlightedBarcodeItems.contains(barcodeItem.uuid())
}
