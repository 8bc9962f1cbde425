/*
 * Wraps draft-page cleanup in cold flows, so the Cleaner runs only when a collector subscribes,
 * then emits one Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class RemoveDraftPageUseCase @Inject constructor(
    private val cleaner: Cleaner
) {

    /**
     * A single page becomes a one-element list for the shared cleanup call.
     */
    fun removeDraftPage(page: Page): Flow<Unit> = flow {
        cleaner.cleanUpDraftPagesData(listOf(page))
        emit(Unit)
    }.take(1)

    fun removeDraftPages(pages: List<Page>): Flow<Unit> = flow {
        cleaner.cleanUpDraftPagesData(pages)
        emit(Unit)
    }.take(1)
}
