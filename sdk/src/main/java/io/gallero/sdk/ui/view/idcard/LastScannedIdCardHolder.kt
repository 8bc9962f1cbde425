/*
 * Relays ID card scan results and a scan-ready flag from the code that pushes them to subscribers,
 * through two Rx subjects exposed as plain Observables.
 */
package io.gallero.sdk.ui.view.idcard

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.gallero.sdk.idcardscanner.IdScanResult

class LastScannedIdCardHolder {

    /**
     * A PublishSubject drops any result pushed while nobody is subscribed, and late subscribers
     * get no earlier results.
     */
    private val scannedIdCardSubject : PublishSubject<IdScanResult> = PublishSubject.create()

    /**
     * Starts at false and hands the latest value to each new subscriber at once.
     */
    private val scanReadyStateSubject : BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun observeIdCardScanningResults() : Observable<IdScanResult> {
        return scannedIdCardSubject
    }

    fun pushNewIdCardScanningResult(idCardScanningResult: IdScanResult) {
        scannedIdCardSubject.onNext(idCardScanningResult)
    }

    fun observeScanReadyState() : Observable<Boolean> {
        return scanReadyStateSubject
    }

    fun pushScanReadyState(ready: Boolean) {
        scanReadyStateSubject.onNext(ready)
    }
}
