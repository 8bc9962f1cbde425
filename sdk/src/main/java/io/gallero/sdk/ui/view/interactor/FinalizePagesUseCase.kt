/*
 * Finalizes draft pages one after another through the draft storage processor, then signals
 * completion with a single Unit from a flow.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/**
 * Perform mark pages as final using persistence tier
 */
class FinalizePagesUseCase @Inject constructor(
    internal val draftPageStorageProcessor: DraftPageStorageProcessor
) {

    fun finalizePages(pages: List<Page>): Flow<Unit> = flow {
        // Pages are finalized in list order; an empty list still emits Unit.
        pages.forEach {
            draftPageStorageProcessor.finalizeDraftPage(it)
        }
        emit(Unit)
    }.take(1)

}
