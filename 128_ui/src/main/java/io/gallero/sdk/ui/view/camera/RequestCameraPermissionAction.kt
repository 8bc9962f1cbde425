/*
 * Navigation event action that makes the camera activity request camera permission; the event
 * itself is unused.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.utils.navigation.Nodes

internal object RequestCameraPermissionAction : Nodes.EventAction<CameraActivity, Any?> {
    override fun accept(activity: CameraActivity, e: Any?) {
        activity.requestCameraPermission()
    }
}
