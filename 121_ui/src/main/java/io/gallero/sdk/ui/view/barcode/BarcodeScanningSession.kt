/*
 * Relays each scan result the presenter pushes to any subscribers through a PublishSubject.
 * Subscribers receive only the results pushed after they subscribe, because nothing is replayed.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

class BarcodeScanningSession {

    private val scannedBarcodeSubject = PublishSubject.create<BarcodeScanningResult>()

    fun observeBarcodeScanningResults(): Observable<BarcodeScanningResult> {
        return scannedBarcodeSubject
    }

    fun pushNewBarcodeScanningResult(barcodeScanningResult: BarcodeScanningResult) {
        scannedBarcodeSubject.onNext(barcodeScanningResult)
    }
}
