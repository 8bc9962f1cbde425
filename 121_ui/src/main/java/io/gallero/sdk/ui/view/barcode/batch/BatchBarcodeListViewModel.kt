/*
 * Collects barcode scan results from the scanning session and keeps a deduplicated list of scanned
 * barcodes in a state flow for the view. Each new item gets formatted display data, either right
 * away from its format name and text or later from the injected mapper. When a mapper is used, a
 * background coroutine swaps the raw items for formatted ones. After each batch that adds items, a
 * navigation event is sent, and submitting sends the current list. While details are open,
 * incoming results are dropped.
 */
package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BatchBarcodeListViewModel @Inject constructor(
    private val dataMapper: FormattedBarcodeDataMapper?,
    barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBatchBarcodeListView.ViewModel, Router by RouterImpl() {

    /**
     * Items are kept in arrival order; with a mapper, an entry may stay an unformatted base item
     * until its replacement lands.
     */
    override val barcodes = MutableStateFlow<List<BarcodeItem>>(value = emptyList())
    /**
     * While true, every incoming scan result is discarded rather than queued, so barcodes seen
     * during that time are not added later.
     */
    private var detailsOpened = false

    init {
        // Empty results are filtered out before processing, and errors from the session flow are
        // logged, which ends collection.
        barcodeScanningSession
            .observeBarcodeScanningResults()
            .filter { it.barcodeItems.isNotEmpty() }
            .map { it.barcodeItems }
            .catch { LoggerProvider.logger.logException(it) }
            .onEach(::processBarcodes)
            .flowOn(dispatchersProvider.background)
            .launchIn(viewModelScope)
    }

    private suspend fun processBarcodes(recognizedItems: List<BarcodeItem>) {
        if (detailsOpened) return
        // only new items
        val newItems = recognizedItems.filter { newItem ->
            barcodes.value.none { item ->
                item.barcodeFormat == newItem.barcodeFormat &&
                        item.rawBytes.contentEquals(newItem.rawBytes)
            }
        }
        if (newItems.isEmpty()) return

        if (dataMapper == null) {
            processBarcodesWithDefaultMapper(newItems)
        } else {
            processBarcodesWithMapper(newItems, dataMapper)
        }

        // navigate even if the mapping still in progress
        navigate(BatchBarcodeNavEvent.NewBarcodesProcessed)
    }

    private fun processBarcodesWithMapper(
        newItems: List<BarcodeItem>,
        dataMapper: FormattedBarcodeDataMapper,
    ) {
        // Raw items are appended first so the list shows them at once, before any formatting
        // finishes.
        barcodes.update { it + newItems }

        flow {
            for (newItem in newItems) {
                val formattedItem = BarcodeItem(
                    baseItem = newItem,
                    formattedData = dataMapper.decodeFormattedData(newItem),
                )
                // The formatted item replaces the base item only if it is still in the list, so an
                // item deleted or cleared while mapping ran is not added back.
                barcodes.update { currentValue ->
                    if (newItem in currentValue) {
                        currentValue.replace(
                            old = newItem,
                            o = formattedItem,
                        )
                    } else {
                        currentValue
                    }
                }
            }
            emit(Unit)
        }
            .take(count  = 1)
            .catch { LoggerProvider.logger.logException(it) }
            .flowOn(dispatchersProvider.background)
            .launchIn(viewModelScope)
    }

    private fun processBarcodesWithDefaultMapper(newItems: List<BarcodeItem>) {
        for (newItem in newItems) {
            // Without a mapper, the format enum name becomes the formatted text and the decoded
            // text becomes the display value.
            val formattedItem = BarcodeItem(
                baseItem = newItem,
                formattedData = BarcodeFormattedData(
                    formattedText = newItem.barcodeFormat.name,
                    displayValue = newItem.text,
                )
            )
            barcodes.update { it + formattedItem }
        }
    }

    override fun submitButtonClick() {
        viewModelScope.launch {
            // Sends the list as it is at the time of the click, including any items not yet
            // formatted.
            navigate(BatchBarcodeNavEvent.BarcodesScanFinished(barcodes.value))
        }
    }

    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        barcodes.update { it - barcodeItem }
    }

    override fun clearClick() {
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
     * Swaps every element equal to old, for example [a, b, a] with old a and o c gives [c, b, c].
     */
    internal fun <E> Iterable<E>.replace(old: E, o: E): List<E> = map { if (it == old) o else it }
}
