package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

internal class RemoveDraftPageUseCase @Inject constructor(internal val cleaner: Cleaner) {

    /**
     * Removes the data of the given draft page.
     * It triggers the Cleaner's cleanUpDraftPagesData, wrapped in a single-value kotlin Flow.
     */
    fun removeDraftPage(page: Page): Flow<Unit> {
        // Cold flow: nothing is cleaned until it is collected, and each new collection runs the
        // cleanup again.
        return flow {
            cleaner.cleanUpDraftPagesData(listOf(page))
            // Reached only if the cleanup returns, so Unit signals completion; a thrown error goes
            // to the collector.
            emit(Unit)
        }.take(1)
    }

    /**
     * Removes the data of the given draft pages.
     * It triggers the Cleaner's cleanUpDraftPagesData, wrapped in a single-value kotlin Flow.
     */
    fun removeDraftPages(pages: List<Page>): Flow<Unit> {
        return flow {
            cleaner.cleanUpDraftPagesData(pages)
            emit(Unit)
        }.take(1)
    }
}
