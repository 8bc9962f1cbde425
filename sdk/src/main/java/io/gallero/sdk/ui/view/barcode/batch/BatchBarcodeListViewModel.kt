/*
 * Keeps the growing list of barcodes found during a batch scan and exposes it, with optional
 * decoded display data, to the list screen. Scan results from the session pass through a barcode
 * filter on the IO dispatcher and are appended, while overlay selections can add or remove items.
 * Barcodes the user deletes or clears are remembered so that later automatic selections skip them.
 * Navigation events report newly added items and, on submit, the final mapped list.
 */
package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BatchBarcodeListViewModel @Inject constructor(
        internal val dataMapper: FormattedBarcodeDataMapper?,
        barcodeScanningSession: BarcodeScanningSession,
        private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBatchBarcodeListView.ViewModel, Router by RouterImpl() {

    /**
     * Only polygons whose barcode already sits in the list are highlighted, matched by format,
     * text and extension rather than by equality.
     */
    override val highlightDelegate = object : BarcodePolygonsView.BarcodeHighlightDelegate {
        override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean =
                barcodes.value.containsBarcodeItem(barcodeItem)
    }

    override val barcodes = MutableStateFlow<List<BarcodeItem>>(emptyList())

    /**
     * This is recomputed on every list change, and the decoded data is null when no mapper is
     * injected.
     */
    override val mappedBarcodes = barcodes.map {
        it.map { barcode ->
            BarcodeMappedResult(barcode, dataMapper?.decodeFormattedData(barcode))
        }
    }

    /**
     * onBarcodeSelected uses this to drop automatic selections the user removed earlier, but
     * barcodes arriving from the scan stream are not checked against it.
     */
    private var excludedAutoSelectionBarcodes = listOf<BarcodeItem>()

    private var detailsOpened = false

    private var selectionLayerEnabled = false

    private var barcodeFilter: IBarcodeFilter? = null

    init {
        // The field is still null here, so the default filter is always installed, and
        // setBarcodeFilter can replace it later.
        barcodeFilter = barcodeFilter ?: BarcodeFilter()
        barcodeScanningSession
                .observeBarcodeScanningResults()
                .filter { it.barcodes.isNotEmpty() }
                .map { processBarcodes(it.barcodes, true) }
                .catch { }
                .flowOn(dispatchersProvider.io)
                .launchIn(viewModelScope)
    }

    private suspend fun processBarcodes(
            scannedItems: List<BarcodeItem>, automaticSelection: Boolean) {
        // Because && binds tighter than ||, open details block every call, while an enabled
        // selection layer blocks only automatic calls: with the layer on and details closed, a
        // manual call (false) still proceeds.
        if (automaticSelection && selectionLayerEnabled || detailsOpened) {
            return
        }

        // Each item is checked against the list as it was before this batch, not against other
        // items in the same batch, and a null filter adds nothing because true == null is false.
        val newItems = scannedItems.filter { true == barcodeFilter?.shouldAdd(it, barcodes.value) }

        if (newItems.isNotEmpty()) {
            barcodes.update { it + newItems }
            navigate(BatchBarcodeNavEvent.NewBarcodesProcessed)
        }
    }

    override fun submitButtonClick() {
        viewModelScope.launch {
            navigate(BatchBarcodeNavEvent.BarcodesScanFinished(
                    barcodes.value.map { BarcodeMappedResult(it, dataMapper?.decodeFormattedData(it)) }
            ))
        }
    }

    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        if (!excludedAutoSelectionBarcodes.containsBarcodeItem(barcodeItem)) {
            excludedAutoSelectionBarcodes += barcodeItem
        }
        // The minus operator removes only the first element equal to this item.
        barcodes.update { it - barcodeItem }
    }

    override fun clearClick() {
        // Every current item is excluded before the list is emptied, so automatic selection does
        // not bring them back.
        barcodes.value.forEach {
            if (!excludedAutoSelectionBarcodes.containsBarcodeItem(it)) {
                excludedAutoSelectionBarcodes += it
            }
        }
        barcodes.value = emptyList()
    }

    override fun detailsOpened() {
        detailsOpened = true
    }

    override fun detailsClosed() {
        detailsOpened = false
    }

    override fun onFinishCurrentState() {
        submitButtonClick()
    }

    /**
     * A manual selection toggles items, removing and excluding those already listed and adding the
     * rest, while an automatic selection only adds items that were never excluded.
     */
    override fun onBarcodeSelected(selected: List<BarcodeItem>, automaticSelection: Boolean) {
        val alreadyAddedBarcodes = barcodes.value.filter { selected.containsBarcodeItem(it) }
        var notAddedBarcodes = selected.filterNot { barcodes.value.containsBarcodeItem(it) }
        if (alreadyAddedBarcodes.isNotEmpty() && !automaticSelection) {
            alreadyAddedBarcodes.forEach {
                if (!excludedAutoSelectionBarcodes.containsBarcodeItem(it)) {
                    excludedAutoSelectionBarcodes += it
                }
            }
            barcodes.update { it - alreadyAddedBarcodes }
        }

        if (notAddedBarcodes.isNotEmpty()) {
            if (automaticSelection) {
                notAddedBarcodes = notAddedBarcodes.filterNot {
                    excludedAutoSelectionBarcodes.containsBarcodeItem(it)
                }
            }
            viewModelScope.launch {
                // Passing false means the selection layer does not block this add, though open
                // details still do.
                processBarcodes(notAddedBarcodes, false)
            }
        }
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        this.barcodeFilter = barcodeFilter
    }

    override fun setSelectionLayerEnabled(enabled: Boolean) {
        selectionLayerEnabled = enabled
    }

    private fun <E> Iterable<E>.replace(old: E, n: E): List<E> = map { if (it == old) n else it }
}

// Two barcodes are treated as the same when format, text and UPC/EAN extension match.
internal fun List<BarcodeItem>.containsBarcodeItem(barcode: BarcodeItem): Boolean {
    return any { selected ->
        barcode.format == selected.format &&
                barcode.text == selected.text &&
                barcode.upcEanExtension == selected.upcEanExtension
    }
}
