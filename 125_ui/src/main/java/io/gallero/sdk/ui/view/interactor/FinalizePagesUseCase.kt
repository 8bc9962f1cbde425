/*
 * Finalizes each given draft page in list order through DraftPageStorageProcessor, then emits one
 * Unit once the loop completes; an empty list emits Unit at once.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

internal class FinalizePagesUseCase @Inject constructor(private val draftPageStorageProcessor: DraftPageStorageProcessor) {
    fun finalizePages(pages: List<Page>): Flow<Unit> = flow {
        pages.forEach {
            draftPageStorageProcessor.finalizeDraftPage(it)
        }
        emit(Unit)
    }.take(1)
}
