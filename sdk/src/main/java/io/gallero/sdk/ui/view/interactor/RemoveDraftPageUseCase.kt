/*
 * Mirrors page removal but uses the Cleaner's draft-page cleanup, so each call returns a cold flow
 * that cleans on collection and emits one Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.page.legacy.Page
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class RemoveDraftPageUseCase @Inject constructor(private val cleaner: Cleaner) {

    fun removeDraftPage(page: Page): Flow<Unit> {
        return flow {
            // If the Cleaner throws, the exception reaches the collector and no Unit is emitted.
            cleaner.cleanUpDraftPagesData(listOf(page))

            emit(Unit)
        }.take(1)
    }

    fun removeDraftPages(pages: List<Page>): Flow<Unit> {
        return flow {
            cleaner.cleanUpDraftPagesData(pages)

            emit(Unit)
        }.take(1)
    }
}
