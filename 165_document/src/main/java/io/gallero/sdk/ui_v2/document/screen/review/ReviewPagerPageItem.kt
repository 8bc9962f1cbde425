/*
 * Holds a pager page's inputs and, when invoked during composition, hands them unchanged and in
 * declaration order to ReviewPagerPage.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import kotlinx.coroutines.flow.SharedFlow

private class ReviewPagerPageItem(
    private val modifier: Modifier,
    private val pagerIndex: Int,
    private val pages: List<Page>,
    private val pagerState: PagerState,
    private val rotatePage: SharedFlow<Unit>,
    private val onUiAction: (ReviewUiAction) -> Unit,
    private val fileIOProcessor: () -> FileIOProcessor
) {
    /**
     * Being composable, invoke can only be called from composable code, such as a pager's page
     * content.
     */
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
