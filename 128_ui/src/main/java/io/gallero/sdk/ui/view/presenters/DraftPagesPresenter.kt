/*
 * Stores a captured picture through DraftPagesRepository and emits the resulting Page as a
 * one-item Flowable.
 */
package io.gallero.sdk.ui.view.presenters

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.ui.persistance.DraftPagesRepository
import java.io.IOException
import javax.inject.Inject

class DraftPagesPresenter @Inject constructor(private val draftSnapRepository: DraftPagesRepository) {

    fun addPicture(image: ByteArray, rotation: Int): Flowable<Page> {
        return Flowable.create(FlowableOnSubscribe<Page> {
            try {
                it.onNext(draftSnapRepository.addTakenPicture(image, rotation))
            } catch (ie: IOException) {
                // a picture that can't be stored emits no page
            }
            // Completion follows either way, so a failed store shows up as an empty, completed
            // stream rather than an error; other exception types still go to onError.
            it.onComplete()
        }, BackpressureStrategy.DROP)
    }
}
