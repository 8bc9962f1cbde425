/*
 * Navigation events for batch barcode scanning: either the finished list of scanned barcodes, or a
 * signal with no data that new barcodes were processed.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.utils.Event

sealed class BatchBarcodeNavEvent : Event {
    data class BarcodesScanFinished(val barcodes: List<BarcodeItem>) : BatchBarcodeNavEvent()
    object NewBarcodesProcessed: BatchBarcodeNavEvent()
}
