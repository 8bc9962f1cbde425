/*
 * Sealed set of navigation events for a barcode screen: a scan result, a confirmation request, a
 * barcode selection and a snapping timeout, each delivered as an Event.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.utils.Event

internal sealed class BarcodeNavigationEvents : Event {

    data class BarcodeScanned(
        val result: BarcodeScannerResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null,
        val delayAfterScanMs: Long? = null
    ) : BarcodeNavigationEvents()

    data class ShowConfirmationDialog(
        val result: BarcodeScannerResult
    ) : BarcodeNavigationEvents()

    /**
     * automaticSelection defaults to false and delayAfterScanMs to null, so plain callers pass
     * only the selection.
     */
    data class BarcodesSelected(
        val selected: List<BarcodeItem>,
        val automaticSelection: Boolean = false,
        val delayAfterScanMs: Long? = null
    ) : BarcodeNavigationEvents()

    object SnappingTimeOut : BarcodeNavigationEvents()
}
