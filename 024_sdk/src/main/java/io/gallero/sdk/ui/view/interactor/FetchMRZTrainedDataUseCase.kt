/*
 * Builds a Flowable that, on subscription, fetches the MRZ trained-data blob and then the cascade
 * blob through the blob manager whenever either is not yet available. It then emits one Signal and
 * completes.
 */
package io.gallero.sdk.ui.view.interactor

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.gallero.sdk.ui.utils.events.Signal
import javax.inject.Inject
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager

class FetchMRZTrainedDataUseCase @Inject constructor(val blobManager: BlobManager, val blobFactory: BlobFactory) {
    fun fetch(): Flowable<Signal> = Flowable.create<Signal>({ emitter ->
        val mrzResultBlob = blobFactory.mrzTraineddataBlob()
        if (!blobManager.isBlobAvailable(mrzResultBlob)) {
            blobManager.fetch(mrzResultBlob, true)
        }
        val cascadeBlob = blobFactory.mrzCascadeBlob()
        if (!blobManager.isBlobAvailable(cascadeBlob)) {
            blobManager.fetch(cascadeBlob, true)
        }
        // If either fetch throws, Flowable.create passes the exception to onError and no Signal is
        // emitted.
        emitter.onNext(Signal.signal())
        emitter.onComplete()

    }, BackpressureStrategy.DROP)
}
