/*
 * Casts the event data to FinishWorkflow and hands it to the activity's finishWorkflow. The cast
 * throws on null or any other type, so callers must pass a FinishWorkflow.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.utils.navigator.Nodes

internal object FinishWorkflowAction : Nodes.Action2<WorkflowScannerActivity, Any> {
    override fun call(activity: WorkflowScannerActivity, data: Any?) {
        activity.finishWorkflow(data as WorkflowCameraPresenter.FinishWorkflow)
    }
}
