/*
 * Relays barcode scan results to observers through one shared flow that replays nothing to late
 * collectors.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.BarcodeScannerResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BarcodeScanningSession {
    private val scannedBarcodeSubject =
        MutableSharedFlow<BarcodeScannerResult>(extraBufferCapacity = Int.MAX_VALUE)

    fun observeBarcodeScanningResults(): SharedFlow<BarcodeScannerResult> =
        scannedBarcodeSubject

    fun pushNewBarcodeScanningResult(barcodeScanningResult: BarcodeScannerResult) {
        // The unbounded extra buffer lets tryEmit succeed without suspending, even when collectors
        // fall behind.
        scannedBarcodeSubject.tryEmit(barcodeScanningResult)
    }
}
