package io.gallero.sdk.compose.multiplatform.scanner

import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem

/** The host's callbacks of the multiplatform [BarcodeScannerView]: the scanned barcodes (never empty), and its close. */
interface IBarcodeScannerViewOperations {
    fun onBarcodeScanned(barcodes: List<BarcodeItem>)

    fun onScannerClosed()
}
