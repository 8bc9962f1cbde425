/*
 * Creates a full-size ComposeView that shows the overlay composable, tags it with the overlay id
 * and adds it to the camera frame.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

internal class OverlayComposeViewProvider(
    private val context: Context,
    private val overlayViewId: Int,
    private val updatedView: FrameLayout,
    private val overlay: @Composable () -> Unit
) : () -> View {
    override fun invoke() = ComposeView(context).apply {
        // Qualified because a bare overlay inside apply resolves to View.getOverlay instead of
        // this class's composable.
        setContent(this@OverlayComposeViewProvider.overlay)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        id = overlayViewId
        updatedView.addView(this)
    }
}
