/*
 * Adds the shared FinderOverlayView to the camera frame and returns that same instance; it sets
 * neither an id nor layout parameters.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.widget.FrameLayout

import io.gallero.sdk.ui.camera.FinderOverlayView

internal class FinderOverlayProvider(
    private val updatedView: FrameLayout,
    private val finderOverlayView: FinderOverlayView
) : () -> FinderOverlayView {
    override fun invoke() = finderOverlayView.apply {
        updatedView.addView(finderOverlayView)
    }
}
