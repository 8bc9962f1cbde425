/*
 * Finalizes the given pages on the background dispatcher and, for each emitted value, navigates to
 * FinishWorkflow with the cached results of the workflow's steps. Errors from finalization are
 * logged, cached pages are removed when cleanupOnCancel is set, and navigation goes to Cancel.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

internal class PagesFinalizer(
    private val viewModel: WorkflowCameraViewModel,
    private val pagesToFinalize: ArrayList<Page>
) {
    suspend fun finalize() {
        return viewModel.finalizePagesUseCase
            .finalizePages(pagesToFinalize)
            .catch {
                viewModel.logger.logException(it)

                if (viewModel.cleanupOnCancel) {
                    viewModel.removeCachedPages()
                }

                viewModel.navigate(CommonNavigationEvent.Cancel)
            }
            .flowOn(viewModel.dispatchersProvider.background)
            .collect {
                // navigate to the results:
                val wf = viewModel.workflow
                // Results follow the order of the workflow's steps, and steps without a cached
                // result are skipped.
                val results = wf.steps
                    .filter { viewModel.stepsCache.stepResults[it] != null }
                    .map { viewModel.stepsCache.stepResults[it]!! }
                viewModel.navigate(WorkflowScannerNavigationEvent.FinishWorkflow(workflow = wf, stepResults = results))
            }
    }
}
