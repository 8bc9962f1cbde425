/*
 * Highlights a barcode exactly when its uuid is present in the shared snapshot list, so editing
 * that list changes which barcodes the polygons view highlights.
 */
package io.gallero.sdk.compose.bundle.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.compose.bundle.utils.extentions.uuid

internal class ScannerHighlightDelegate(
    private val highlightedBarcodeItems: SnapshotStateList<String>
): BarcodePolygonsView.BarcodeHighlightDelegate {
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return highlightedBarcodeItems.contains(barcodeItem.uuid())
    }
}
