/*
 * Brings the camera container's overlays in line with the current configuration each time it is
 * called with the container. Three overlays are handled the same way: a Compose overlay, a finder
 * overlay and an AR overlay. Each is looked up by its own view id. When it is configured, the
 * lookup result goes to initIfNonExist together with a provider that builds the view and attaches
 * it; otherwise, any view found is removed. The Compose and AR providers assign those ids to the
 * views they add, so later calls can find them.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.camera.FinderOverlayView

internal class CameraViewUpdater(
    private val cameraOverlay: (@Composable () -> Unit)?,
    private val cameraOverlayViewId: Int,
    private val finderConfiguration: IFinderConfiguration?,
    private val finderId: Int,
    private val cameraArOverlayView: View?,
    private val cameraArOverlayViewId: Int,
    private val layoutEditorMode: Boolean,
    private val finderOverlayView: FinderOverlayView,
    private val maxPreviewSize: IntSize,
    private val context: Context
) : (FrameLayout) -> Unit {
    override fun invoke(updatedView: FrameLayout) {
        updatedView.requestLayout()

        // Each overlay is added when configured; otherwise any existing one is removed.
        cameraOverlay?.let { overlay ->
            updatedView.findViewById<View>(cameraOverlayViewId).initIfNonExist(
                OverlayComposeViewProvider(
                    context,
                    cameraOverlayViewId,
                    updatedView,
                    overlay
                )
            )
        } ?: updatedView.findViewById<View>(cameraOverlayViewId)?.let {
            updatedView.removeView(it)
        }

        // Only the presence of a finder configuration is checked here; the view attached is always
        // the finderOverlayView passed in, not one built from the configuration.
        finderConfiguration?.let {
            updatedView.findViewById<FinderOverlayView>(finderId).initIfNonExist(
                FinderOverlayProvider(updatedView, finderOverlayView)
            )
        } ?: updatedView.findViewById<FinderOverlayView>(finderId)?.let {
            updatedView.removeView(it)
        }

        cameraArOverlayView?.let { overlay ->
            updatedView.findViewById<View>(cameraArOverlayViewId).initIfNonExist(
                CameraArOverlayProvider(
                    overlay,
                    cameraArOverlayViewId,
                    updatedView
                )
            )
        } ?: updatedView.findViewById<View>(cameraArOverlayViewId)?.let {
            updatedView.removeView(it)
        }

        // In layout editor mode, the finder takes its camera parameters from maxPreviewSize with
        // FILL_IN. This runs whether or not a finder configuration attached the view above.
        if (layoutEditorMode) {
            finderOverlayView.setCameraParameters(
                maxPreviewSize.width,
                maxPreviewSize.height,
                CameraPreviewMode.FILL_IN
            )
        }
    }
}
