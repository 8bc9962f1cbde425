/*
 * Deletes stored page data through the Cleaner inside cold flows that emit one Unit after cleanup
 * returns.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class RemovePageUseCase @Inject constructor(
    private val cleaner: Cleaner
) {

    fun removePage(page: Page): Flow<Unit> = flow {
        cleaner.cleanUpPagesData(listOf(page))
        // Unit is emitted only after cleanup finishes, so collectors can treat it as completion.
        emit(Unit)
    }.take(1)

    fun removePages(pages: List<Page>): Flow<Unit> = flow {
        cleaner.cleanUpPagesData(pages)
        emit(Unit)
    }.take(1)
}
