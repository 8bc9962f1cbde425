/*
 * Finalizes each draft page in list order, then emits Unit once; nothing runs until collection,
 * and an empty list emits Unit straight away.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor

import javax.inject.Inject

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class FinalizePagesUseCase @Inject constructor(
    private val pageStorageProcessor: PageStorageProcessor
) {
    fun finalizePages(pages: List<Page>) = flow {
        pages.forEach { pageStorageProcessor.finalizeDraftPage(it) }
        emit(Unit)
    }.take(1)
}
