/*
 * Functional Java predicate that accepts only FinishWorkflow instances; null and every other
 * object yield false.
 */
package io.gallero.sdk.ui.view.workflow

import fj.F

internal object FinishWorkflowFilter : F<Any, Boolean> {
    override fun f(o: Any?): Boolean {
        return isFinishWorkflow(o)
    }

    private fun isFinishWorkflow(event: Any?): Boolean {
        return event is WorkflowCameraPresenter.FinishWorkflow
    }
}
