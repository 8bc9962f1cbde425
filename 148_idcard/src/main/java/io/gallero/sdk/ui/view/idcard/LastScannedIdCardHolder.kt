/*
 * Passes ID scan results and a scan-ready flag from push calls to observers through two Rx
 * subjects.
 */
package io.gallero.sdk.ui.view.idcard

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.gallero.sdk.idcardscanner.IdScanResult

class LastScannedIdCardHolder {
    /**
     * A PublishSubject keeps no history, so a subscriber gets only results pushed after it
     * subscribes.
     */
    private val scannedIdCardSubject: PublishSubject<IdScanResult> = PublishSubject.create();
    /**
     * A BehaviorSubject replays its latest value, so each new subscriber gets the current
     * readiness at once, false until pushed.
     */
    private val scanReadyStateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun observeIdCardScanningResults(): Observable<IdScanResult> = scannedIdCardSubject

    fun pushNewIdCardScanningResult(idCardScanningResult: IdScanResult) {
        scannedIdCardSubject.onNext(idCardScanningResult)
    }

    fun observeScanReadyState(): Observable<Boolean> = scanReadyStateSubject

    fun pushScanReadyState(ready: Boolean) {
        scanReadyStateSubject.onNext(ready)
    }
}
