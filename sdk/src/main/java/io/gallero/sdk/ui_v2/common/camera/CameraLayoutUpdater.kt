/*
 * Keeps the child overlays of a camera preview FrameLayout in step with the current configuration
 * each time the layout is updated. A finder overlay is created and attached when a finder
 * configuration is present and detached when it is not, and finderOverlayViewProp is kept pointing
 * at the attached instance or set to null. The camera overlay is looked up by its id and passed to
 * a CameraOverlayViewFactory, and an optional AR overlay view is attached or removed by its own id
 * in the same way. In layout-editor mode the finder finally receives fixed preview parameters.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.camera.FinderOverlayView

/**
 * A callback function to be run when the camera preview [FrameLayout] is updated.
 */
internal class CameraLayoutUpdater(
    private val finderConfiguration: IFinderConfiguration?,
    private val finderId: Int,
    private val cameraOverlayViewId: Int,
    private val cameraArOverlayView: View?,
    private val cameraArOverlayViewId: Int,
    private val layoutEditorMode: Boolean,
    private val maxPreviewSize: IntSize,
    private val context: Context,
    private val finderCoordinates: MutableState<IntRect>,
    private val finderOverlayViewProp: MutableState<FinderOverlayView?>,
) : (FrameLayout) -> Unit {
    override fun invoke(updatedView: FrameLayout) {
        updatedView.requestLayout()
        val finderOverlayView =
            finderConfiguration?.let {
                // A null finderConfiguration skips this lookup entirely, leaving finderOverlayView
                // null so the removal branch below runs.
                updatedView.findViewById<FinderOverlayView?>(finderId)
                    .initIfNonExist {
                        val finderOverlayView = initFinderView(
                            context,
                            finderId,
                            finderCoordinates,
                            layoutEditorMode,
                            maxPreviewSize
                        )
                        // Publishes the instance before attaching it, so anything reading the
                        // shared state refers to the same view that sits in the layout.
                        finderOverlayViewProp.value = finderOverlayView
                        updatedView.addView(finderOverlayView)
                        finderOverlayView
                    }
            }

        // Without a configuration, any leftover view carrying finderId is detached and the shared
        // state cleared; if none is found, the state is left untouched.
        if (finderOverlayView == null) {
            updatedView.findViewById<View?>(finderId)?.let {
                updatedView.removeView(it)
                finderOverlayViewProp.value = null
            }
        }

        updatedView.findViewById<View?>(cameraOverlayViewId)
            .initIfNonExist(
                CameraOverlayViewFactory(
                    context,
                    cameraOverlayViewId,
                    updatedView,
                    finderConfiguration,
                    finderCoordinates
                )
            )

        // When no AR view is supplied, the elvis branch removes a previously attached view with
        // the AR id.
        cameraArOverlayView?.let {
            updatedView.findViewById<View?>(cameraArOverlayViewId)
                .initIfNonExist {
                    it.apply {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        id = cameraArOverlayViewId
                        // A view may have only one parent and addView throws if it already has
                        // one, so the AR view is first detached from any other container.
                        parent?.let { parent ->
                            if (parent != updatedView) {
                                (parent as ViewGroup).removeView(this)
                            }
                        }
                        updatedView.addView(this)
                    }
                    it
                }
        } ?: updatedView.findViewById<View?>(cameraArOverlayViewId)?.let {
            updatedView.removeView(it)
        }
        // Example: with maxPreviewSize 1080x1920, the finder is told the preview is 1080 by 1920
        // in FILL_IN mode.
        if (layoutEditorMode && finderOverlayView != null) {
            finderOverlayView.setCameraParameters(
                previewWidth = maxPreviewSize.width,
                previewHeight = maxPreviewSize.height,
                cameraPreviewMode = CameraPreviewMode.FILL_IN,
            )
        }
    }
}
