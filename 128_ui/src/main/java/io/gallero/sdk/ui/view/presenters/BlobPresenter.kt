/*
 * Makes sure the MRZ trained-data blob is present before it signals readiness.
 */
package io.gallero.sdk.ui.view.presenters

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import javax.inject.Inject
import net.syvodor.snap.blob.BlobFactory
import net.syvodor.snap.blob.BlobManager
import net.syvodor.snap.entity.Blob

/*
 * Presenter to handle blob downloads
 */
class BlobPresenter @Inject constructor(val blobManager: BlobManager, val blobFactory: BlobFactory) {

    fun fetchMrzTraineddata(): Flowable<InstanceHolder> {
        return Flowable.create<InstanceHolder>(FlowableOnSubscribe {
            val blob: Blob = blobFactory.mrzTraineddataBlob()
            // fetch runs only when the blob is missing, and it runs inside subscribe, so it
            // occupies whichever thread subscribeOn chose.
            if (!blobManager.isBlobAvailable(blob)) blobManager.fetch(blob, true)
            // Emitted after the check whether or not a fetch happened; an exception thrown by
            // fetch reaches onError through Flowable.create instead.
            it.onNext(InstanceHolder.getInstance())
            it.onComplete()
        }, BackpressureStrategy.DROP)
    }
}
