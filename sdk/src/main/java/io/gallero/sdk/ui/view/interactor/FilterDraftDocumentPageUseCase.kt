/*
 * Forwards a parametric filter request for a draft page to the draft page processor and returns
 * the page it gives back.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import javax.inject.Inject

/**
 * Perform filtering of draft pages using persistence tier
 */
class FilterDraftDocumentPageUseCase  @Inject constructor(
    private val draftPageProcessor: DraftPageProcessor
) {

    /**
     * Not suspending, so it runs on the caller's thread.
     */
    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page {
        return draftPageProcessor.applyFilter(page, parametricFilter)
    }

}
