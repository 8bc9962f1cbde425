/*
 * Removes the given draft pages through the view model's use case and drains the resulting flow,
 * logging any failure instead of propagating it.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class CachedPagesRemover(
    private val viewModel: WorkflowCameraViewModel,
    private val pages: List<Page>
) {

    suspend fun removePages() {
        viewModel.removeDraftPageUseCase
            .removeDraftPages(pages)
            .catch { e -> viewModel.logger.logException(e) }
            .collect()
    }
}
