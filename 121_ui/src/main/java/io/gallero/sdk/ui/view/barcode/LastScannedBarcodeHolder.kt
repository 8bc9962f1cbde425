/*
 * Relays barcode scanning results from whoever pushes them to every subscriber, through one shared
 * RxJava PublishSubject.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

class LastScannedBarcodeHolder {
    private val scannedBarcodeSubject = PublishSubject.create<BarcodeScanningResult>()

    /**
     * Subscribers get only the results pushed after they subscribe; earlier results are not
     * replayed.
     */
    fun observeBarcodeScanningResults(): Observable<BarcodeScanningResult> = scannedBarcodeSubject

    fun pushNewBarcodeScanningResult(barcodeScanningResult: BarcodeScanningResult) {
        scannedBarcodeSubject.onNext(barcodeScanningResult)
    }
}
