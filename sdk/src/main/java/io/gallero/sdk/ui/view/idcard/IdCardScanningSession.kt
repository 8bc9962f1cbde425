/*
 * Relays ID scan results and a scan-ready flag from producers to observers through two RxJava
 * subjects, exposed as plain Observables.
 */
package io.gallero.sdk.ui.view.idcard

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.gallero.sdk.idcardscanner.IdScanResult

class IdCardScanningSession {
    /**
     * A PublishSubject, so subscribers receive only results pushed after they subscribe; earlier
     * results are not replayed.
     */
    private val scannedIdCardSubject: PublishSubject<IdScanResult> = PublishSubject.create()
    /**
     * A BehaviorSubject that starts as false, so each new subscriber at once receives the latest
     * ready value.
     */
    private val scanReadyStateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun observeIdCardScanningResults(): Observable<IdScanResult> {
        return scannedIdCardSubject
    }

    fun pushNewIdCardScanningResult(idCardScanningResult: IdScanResult) {
        scannedIdCardSubject.onNext(idCardScanningResult)
    }

    fun observeScanReadyState(): Observable<Boolean> {
        return scanReadyStateSubject
    }

    fun pushScanReadyState(ready: Boolean) {
        scanReadyStateSubject.onNext(ready)
    }

}
