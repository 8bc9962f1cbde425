/*
 * Navigation event action that tells the camera activity to cancel snapping, ignoring the event.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.utils.navigation.Nodes

internal object CancelSnappingAction : Nodes.EventAction<CameraActivity, Any?> {
    override fun accept(activity: CameraActivity, e: Any?) {
        activity.onCancelSnapping()
    }
}
