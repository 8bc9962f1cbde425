/*
 * Wraps one PageProcessor.applyFilter call in a flow that emits its result once, and only when
 * collected, in the collector's coroutine context.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType

import javax.inject.Inject

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class FilterDocumentPageUseCase @Inject constructor(
    private val pageProcessor: PageProcessor
) {
    fun applyFilter(page: Page, imageFilterType: ImageFilterType) = flow {
        emit(pageProcessor.applyFilter(page, imageFilterType))
    }.take(1)
}
