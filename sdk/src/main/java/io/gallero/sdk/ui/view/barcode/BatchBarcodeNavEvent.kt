/*
 * Batch scanning navigation events: a finished scan with its mapped results, or a signal that new
 * barcodes were processed.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult

internal sealed class BatchBarcodeNavEvent : Event {

    data class BarcodesScanFinished(val barcodes: List<BarcodeMappedResult>) : BatchBarcodeNavEvent()

    object NewBarcodesProcessed : BatchBarcodeNavEvent()
}
