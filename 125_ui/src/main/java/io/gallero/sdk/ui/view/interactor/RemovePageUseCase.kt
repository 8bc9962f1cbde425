package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

internal class RemovePageUseCase @Inject constructor(internal val cleaner: Cleaner) {

    /**
     * Removes the data of the given page.
     * It triggers the Cleaner's cleanUpPagesData, wrapped in a single-value kotlin Flow.
     */
    fun removePage(page: Page): Flow<Unit> {
        // The cleanup runs on collection, not on this call; collecting twice cleans twice.
        return flow {
            cleaner.cleanUpPagesData(listOf(page))
            // Emitted only after cleanUpPagesData returns; if it throws, the collector gets the
            // error instead of Unit.
            emit(Unit)
        }.take(1)
    }

    /**
     * Removes the data of the given pages.
     * It triggers the Cleaner's cleanUpPagesData, wrapped in a single-value kotlin Flow.
     */
    fun removePages(pages: List<Page>): Flow<Unit> {
        return flow {
            cleaner.cleanUpPagesData(pages)
            emit(Unit)
        }.take(1)
    }
}
