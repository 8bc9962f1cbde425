/*
 * Wraps page cleanup in a cold flow, so the Cleaner runs only once a collector subscribes, and
 * then one Unit signals that it finished.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.page.legacy.Page
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class RemovePageUseCase @Inject constructor(private val cleaner: Cleaner) {

    fun removePage(page: Page): Flow<Unit> {

        return flow {
            // A single page goes through the same list-based cleanup as removePages, inside a
            // one-element list.
            cleaner.cleanUpPagesData(listOf(page))

            emit(Unit)
        }.take(1)
    }

    fun removePages(pages: List<Page>): Flow<Unit> {

        return flow {
            cleaner.cleanUpPagesData(pages)

            emit(Unit)
        }.take(1)
    }
}
