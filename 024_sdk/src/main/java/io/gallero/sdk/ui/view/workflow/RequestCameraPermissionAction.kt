/*
 * Stateless action that calls the activity's requestCameraPermission on each run; its second
 * argument goes unused.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.utils.navigator.Nodes

internal object RequestCameraPermissionAction : Nodes.Action2<WorkflowScannerActivity, Any> {
    override fun call(activity: WorkflowScannerActivity, unused: Any?) {
        activity.requestCameraPermission()
    }
}
