package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Internal helper that draws the dimmed overlay with a rounded "hole" for the finder.
 *
 * `BlendMode.Clear` writes alpha=0 into the offscreen layer where the finder is placed.
 */
internal class FinderOverlayDrawer(
    private val finderConfiguration: IFinderConfiguration,
    private val leftDp: Dp,
    private val topDp: Dp,
    private val widthDp: Dp,
    private val heightDp: Dp,
    private val density: Density,
) : (DrawScope) -> Unit {

    /**
     * Offsets and sizes are converted with this DrawScope's density, but the corner radius uses
     * the constructor's density.
     */
    override fun invoke(scope: DrawScope) = with(scope) {
        val fullWidth = size.width
        val fullHeight = size.height
        val composeCanvas = drawContext.canvas
        try {
            // Composite the overlay into its own offscreen layer so BlendMode.Clear only punches a
            // transparent hole into the overlay.
            composeCanvas.saveLayer(Rect(0f, 0f, fullWidth, fullHeight), Paint())
            // Dimmed overlay covering the entire view
            drawRect(
                color = finderConfiguration.overlayColor ?: Color.Black,
                topLeft = Offset.Zero,
                size = Size(fullWidth, fullHeight),
            )
            // Punch the rounded finder hole out of the overlay
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(leftDp.toPx(), topDp.toPx()),
                size = Size(widthDp.toPx(), heightDp.toPx()),
                cornerRadius = CornerRadius(finderConfiguration.cornerRadius?.let { with(density) { it.toPx() } } ?: 0f),
                blendMode = BlendMode.Clear,
            )
        } finally {
            // Runs in finally so the saveLayer above is always balanced, even if drawing throws.
            composeCanvas.restore()
        }
    }
}
