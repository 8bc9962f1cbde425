/*
 * Bundles everything one pager page needs, then renders it inside composition by passing the same
 * values, in the same order, to ReviewPagerPage.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import kotlinx.coroutines.flow.SharedFlow

/**
 * fileIOProcessor is a supplier, so the processor is read only when ReviewPagerPage calls it, not
 * when this object is built.
 */
private class ReviewPagerPageContent(
    private val modifier: Modifier,
    private val pagerIndex: Int,
    private val pages: List<Page>,
    private val pagerState: PagerState,
    private val rotatePage: SharedFlow<Unit>,
    private val onUiAction: (ReviewUiAction) -> Unit,
    private val fileIOProcessor: () -> FileIOProcessor
) {
    @Composable
    fun invoke() {
        ReviewPagerPage(
            modifier,
            pagerIndex,
            pages,
            pagerState,
            rotatePage,
            onUiAction,
            fileIOProcessor
        )
    }
}
