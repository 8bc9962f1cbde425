/*
 * Catch-style handler for a Unit flow that logs the caught throwable through the view model's
 * logger and emits nothing to the collector.
 */
package io.gallero.sdk.ui.view.workflow

import kotlinx.coroutines.flow.FlowCollector

/* ktlint-disable final-newline function-signature function-expression-body function-declaration-spacing no-empty-class-body */
internal class WorkflowCameraViewModelRestartCurrentStepLambda1(private val viewModel: WorkflowCameraViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, e: Throwable): Unit {
        viewModel.logger.logException(e)
    }
}
