/*
 * Applies an image filter to a draft page by passing it to the injected DraftPageProcessor and
 * returning the Page it produces.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import javax.inject.Inject

internal class FilterDraftDocumentPageUseCase @Inject constructor(private val draftPageProcessor: DraftPageProcessor) {
    fun applyFilter(page: Page, imageFilterType: ImageFilterType): Page {
         return draftPageProcessor.applyFilter(page, imageFilterType);
    }
}
