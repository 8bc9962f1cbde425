package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.Event

// Events for Barcode Scan screen Navigation
sealed class BarcodeNavigationEvents: Event {
    /**
     * The snapping time has run out
     */
    object SnappingTimeOut : BarcodeNavigationEvents()

    /**
     * A Barcode has been successfully scanned
     *
     * @param result The barcode scanning result
     * @param barcodeImagePath storage path of the scanned Barcode image
     * @param barcodePreviewFramePath storage path of the scanned Barcode preview frame image
     */
    data class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null
    ) : BarcodeNavigationEvents()
}
