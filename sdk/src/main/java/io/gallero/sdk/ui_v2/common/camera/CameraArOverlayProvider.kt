/*
 * Attaches the given AR overlay view to the camera frame at full size, tagged with an id so later
 * findViewById lookups locate it.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

internal class CameraArOverlayProvider(
    private val overlay: View,
    private val cameraArOverlayViewId: Int,
    private val updatedView: FrameLayout
) : () -> View {
    override fun invoke() =
        overlay.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = cameraArOverlayViewId
            // addView throws if the view already has a parent.
            updatedView.addView(this)
        }
}
