/*
 * Navigation action that calls the scanner activity's onCancelSnappingLicenseInvalid handler and
 * ignores its second argument.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.utils.navigator.Nodes

internal object CancelSnappingLicenseInvalidAction : Nodes.Action2<DocumentScannerActivity, Any?> {
    override fun call(activity: DocumentScannerActivity, unused: Any?) {
        activity.onCancelSnappingLicenseInvalid()
    }
}
