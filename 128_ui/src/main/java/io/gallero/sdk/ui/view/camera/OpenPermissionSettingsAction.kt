/*
 * Navigation event action that asks the camera activity to open permission settings, ignoring the
 * event.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.utils.navigation.Nodes

internal object OpenPermissionSettingsAction : Nodes.EventAction<CameraActivity, Any?> {
    override fun accept(activity: CameraActivity, e: Any?) {
        activity.openPermissionSettings()
    }
}
