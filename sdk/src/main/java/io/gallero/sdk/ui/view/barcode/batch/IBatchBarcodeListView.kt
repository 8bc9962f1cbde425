/*
 * Defines the contract between a batch barcode list view and its view model: the view receives the
 * view model through attachViewModel, forwards user actions as method calls, and reads barcode
 * lists from flows.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface IBatchBarcodeListView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        fun submitButtonClick()
        fun deleteScannedBarcode(barcodeItem: BarcodeItem)
        fun clearClick()
        fun detailsOpened()
        fun detailsClosed()
        fun onFinishCurrentState()
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)
        fun onBarcodeSelected(selected: List<BarcodeItem>, automaticSelection: Boolean)

        // Exposed as a MutableStateFlow, so any holder of the view model can set the list as well
        // as collect its current value.
        val barcodes: MutableStateFlow<List<BarcodeItem>>
        // A plain Flow, unlike barcodes, so holders can only collect it and cannot write to it.
        val mappedBarcodes: Flow<List<BarcodeMappedResult>>
        val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate
        fun setSelectionLayerEnabled(enabled: Boolean)
    }
}
