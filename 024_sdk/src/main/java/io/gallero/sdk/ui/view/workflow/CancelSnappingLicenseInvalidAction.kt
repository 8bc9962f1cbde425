/*
 * Stateless action that calls the activity's onCancelSnappingLicenseInvalid when run and
 * disregards whatever second argument it receives.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.utils.navigator.Nodes

internal object CancelSnappingLicenseInvalidAction : Nodes.Action2<WorkflowScannerActivity, Any> {
    override fun call(activity: WorkflowScannerActivity, unused: Any?) {
        activity.onCancelSnappingLicenseInvalid()
    }
}
