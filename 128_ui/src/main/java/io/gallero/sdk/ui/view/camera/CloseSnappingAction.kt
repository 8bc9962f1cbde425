/*
 * Navigation event action that casts the event to CloseSnapping and hands it to the activity's
 * closeSnapping.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.utils.navigation.Nodes

internal object CloseSnappingAction : Nodes.EventAction<CameraActivity, Any?> {
    override fun accept(activity: CameraActivity, e: Any?) {
        activity.closeSnapping(e as CameraPresenter.CloseSnapping)
    }
}
