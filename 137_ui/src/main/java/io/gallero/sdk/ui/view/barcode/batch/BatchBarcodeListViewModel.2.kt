package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class BatchBarcodeListViewModel() : IBatchBarcodeListView.ViewModel {

    override val barcodes: MutableStateFlow<List<BarcodeItem>> = MutableStateFlow(emptyList())
    override val mappedBarcodes = MutableStateFlow(listOf<BarcodeMappedResult>())

    override fun submitButtonClick() {
        //TODO
    }

    /**
     * Removal uses BarcodeItem equality, so every equal entry is removed. This differs from the
     * field match in containsBarcodeItem.
     */
    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        barcodes.update { it.filter { _barcode -> _barcode != barcodeItem } }
    }

    override fun clearClick() {
        //TODO
    }

    override fun detailsOpened() {
        //TODO
    }

    override fun detailsClosed() {
        //TODO
    }

    override fun onFinishCurrentState() {
        //TODO
    }

    override val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate = object :
        BarcodePolygonsView.BarcodeHighlightDelegate {
        // Highlights only barcodes already in the list, matched by format, text and extension
        // rather than by object equality.
        override fun shouldHighlight(barcode: BarcodeItem): Boolean {
            return barcodes.value.containsBarcodeItem(barcode)
        }
    }

    /**
     * Merges a selection into barcodes. An empty list takes the selection as given. Otherwise only
     * items whose format, text and UPC/EAN extension are not yet listed are appended after the
     * existing ones, so earlier order is kept.
     */
    override fun onBarcodeSelected(selected: List<BarcodeItem>, automaticSelection: Boolean) {
        if (barcodes.value.isEmpty()) {
            barcodes.update { selected }
        } else {
            barcodes.update {
                val updatedBarcodeList = it.toMutableList()
                for (barcode in selected) {
                    if (!barcodes.value.containsBarcodeItem(barcode)) {
                        updatedBarcodeList.add(barcode)
                    }
                }
                updatedBarcodeList
            }
        }
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {}

    override fun setSelectionLayerEnabled(enabled: Boolean) {
        //TODO
    }

}

// Two barcodes are treated as the same when format, text and UPC/EAN extension match.
internal fun List<BarcodeItem>.containsBarcodeItem(barcode: BarcodeItem): Boolean {
    return any { selected ->
        barcode.format == selected.format &&
                barcode.text == selected.text &&
                barcode.upcEanExtension == selected.upcEanExtension
    }
}
