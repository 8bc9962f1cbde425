/*
 * Factory lambda that builds a full-size ComposeView for the finder overlay and adds it to
 * updatedView as a side effect of building it. The content reads finderCoordinates.value inside
 * setContent, so a change to that state recomposes the overlay. With a null finder configuration,
 * the view is still created and added but draws nothing.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.IntRect

internal class CameraOverlayViewFactory(
    private val context: Context,
    private val cameraOverlayViewId: Int,
    // Container the created overlay view is added to
    private val updatedView: FrameLayout,
    private val finderConfiguration: IFinderConfiguration?,
    private val finderCoordinates: MutableState<IntRect>,
) : Function0<View> {

    override fun invoke(): View {
        return ComposeView(context).apply {
            setContent {
                finderConfiguration?.let {
                    FinderOverlayContent(
                        it,
                        finderCoordinates.value,
                    )
                }
            }
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = cameraOverlayViewId
            // The view is attached here, so invoke changes updatedView as well as returning the
            // view.
            updatedView.addView(this)
        }
    }
}
