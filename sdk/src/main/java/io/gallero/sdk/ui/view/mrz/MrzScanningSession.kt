/*
 * Relays MRZ recognition results through a hot PublishSubject: each pushed result reaches only
 * observers subscribed at that moment, and earlier results are never replayed.
 */
package io.gallero.sdk.ui.view.mrz

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.gallero.mrzscanner.model.MRZRecognitionResult

class MrzScanningSession {

    private val scannedMrzSubject: PublishSubject<MRZRecognitionResult> = PublishSubject.create()

    fun observeMrzScanningResults(): Observable<MRZRecognitionResult> {
        return scannedMrzSubject
    }

    fun pushNewMrzScanningResult(mrzScanningResult: MRZRecognitionResult) {
        scannedMrzSubject.onNext(mrzScanningResult)
    }
}
