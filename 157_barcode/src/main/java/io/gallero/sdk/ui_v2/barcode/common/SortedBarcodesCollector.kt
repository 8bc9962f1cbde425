/*
 * Flow collector that converts each map of stored barcodes into a sorted list and forwards it
 * downstream.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.FlowCollector

class SortedBarcodesCollector(
    private val downstream: FlowCollector<List<StoredBarcode<FindAndPickFinderFeedback>>>
) : FlowCollector<Map<BarcodeToFind, StoredBarcode<FindAndPickFinderFeedback>>> {

    override suspend fun emit(value: Map<BarcodeToFind, @JvmSuppressWildcards StoredBarcode<FindAndPickFinderFeedback>>) {
        // Map keys are dropped; only the values are sorted.
        val list = value.values.sortedWith(BarcodesSortedByComparator())

        downstream.emit(list)
    }
}
