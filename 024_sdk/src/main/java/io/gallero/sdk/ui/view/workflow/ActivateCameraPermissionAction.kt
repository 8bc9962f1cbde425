/*
 * Stateless singleton action that calls the activity's openPermissionSettings when run and ignores
 * its second argument.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.utils.navigator.Nodes

internal object ActivateCameraPermissionAction : Nodes.Action2<WorkflowScannerActivity, Any> {
    override fun call(activity: WorkflowScannerActivity, unused: Any?) {
        activity.openPermissionSettings()
    }
}
