/*
 * Stateless singleton action that calls the activity's playBeep on each run and ignores the second
 * argument.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.utils.navigator.Nodes

internal object PlayBeepAction : Nodes.Action2<WorkflowScannerActivity, Any> {
    override fun call(activity: WorkflowScannerActivity, unused: Any?) {
        activity.playBeep()
    }
}
