/*
 * Holds every argument that ReviewOnePageView needs and renders that view with them when invoked,
 * so the call can be built in one place and drawn later from composable code. Each constructor
 * value is passed through unchanged on every invocation; nothing is computed or cached here.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ProgressType

import kotlinx.coroutines.flow.SharedFlow

internal class ReviewOnePageViewCall(
    private val modifier: Modifier,
    private val config: ReviewScreenConfiguration,
    private val page: Page,
    private val imageVisible: Boolean,
    private val onUiAction: (ReviewUiAction) -> Unit,
    private val progressType: ProgressType,
    private val rotatePage: SharedFlow<Unit>,
    private val fileIOProcessor: () -> FileIOProcessor
) {

    /**
     * The fileIOProcessor factory is forwarded as a lambda, not called, so the view decides when
     * or whether a processor is created.
     */
    @Composable
    operator fun invoke() {
        ReviewOnePageView(
            modifier = modifier,
            config = config,
            page = page,
            imageVisible = imageVisible,
            onUiAction = onUiAction,
            progressType = progressType,
            rotatePage = rotatePage,
            fileIOProcessor = fileIOProcessor
        )
    }
}
