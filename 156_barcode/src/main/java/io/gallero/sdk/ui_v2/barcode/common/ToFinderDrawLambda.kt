/*
 * Draws a scanner finder frame into a Compose DrawScope, either as a full rounded outline or as
 * four rounded corners only. For the cornered style, one path tracing the middle of each edge is
 * used twice. First it paints the overlay color behind existing content along the edges. Then,
 * inside a save layer, it erases those edges from a separately drawn rounded frame. The corner
 * length cr, derived from the radius and stroke width, decides where the edge segments start and
 * end.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.withSaveLayer
import kotlin.math.min

import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.FinderStyle

/**
 * Colors arrive as Long values that hold Compose's packed color bits, and toULong turns them back
 * into a Color.
 */
internal class ToFinderDrawLambda(
    private val cornerRadiusCompose: Float,
    private val strokeWidthCompose: Float,
    private val style: FinderStyle,
    private val overlayColorCompose: Long,
    private val strokeColorCompose: Long,
) : (DrawScope) -> Unit {
    /**
     * Styles other than the two handled here draw nothing.
     */
    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height

        // Length of each corner, capped at half of the shorter side
        val cr = min(
            cornerRadiusCompose + (cornerRadiusCompose / 2) + (strokeWidthCompose / 2),
            min(w, h) / 2f
        )
        // Example: cornerRadius 10 and stroke 4 give cr = 10 + 5 + 2 = 17; in a 100×60 area the
        // cap is 30, so each corner keeps 17 units along each side.
        if (style is FinderCorneredStyle) {
            // Path along the frame edges, leaving the corners out
            val path = Path().apply {
                // Top edge
                moveTo(cr, 0f)
                lineTo(w - cr, 0f)
                // Right edge
                moveTo(w, 0f)
                moveTo(w, cr)
                lineTo(w, h - cr)
                // Bottom edge
                moveTo(w, h)
                moveTo(w - cr, h)
                lineTo(cr, h)
                // Left edge
                moveTo(0f, h)
                moveTo(0f, h - cr)
                lineTo(0f, cr)
            }
            // Overlay color along the edges, behind the existing content
            drawScope.drawPath(
                path,
                Color(overlayColorCompose.toULong()),
                style = Stroke(
                    strokeWidthCompose,
                    cap = StrokeCap.Square,
                ),
                blendMode = BlendMode.DstOver
            )

            // Draw the frame in its own layer and clear its edges, so only the corners remain
            drawScope.drawContext.canvas.withSaveLayer(Rect(0f, 0f, w, h), Paint()) {
                // Draw the highlight frame
                drawScope.drawRoundRect(
                    color = Color(strokeColorCompose.toULong()),
                    topLeft = Offset(strokeWidthCompose / 2, strokeWidthCompose / 2),
                    size = Size(w - strokeWidthCompose, h - strokeWidthCompose),
                    cornerRadius = CornerRadius(cornerRadiusCompose),
                    style = Stroke(strokeWidthCompose)
                )
                // The frame stroke covers 0 to strokeWidth inward from each edge, and this
                // doubled, butt-capped stroke centered on the edge covers −strokeWidth to
                // strokeWidth, so it erases that stroke fully but stops exactly cr from each
                // corner. Clear acts only on the layer, so the overlay drawn earlier survives.
                drawScope.drawPath(
                    path,
                    Color.Black,
                    style = Stroke(strokeWidthCompose * 2, cap = StrokeCap.Butt),
                    blendMode = BlendMode.Clear
                )
            }

        } else if (style is FinderStrokedStyle) {
            // Offsetting by half the stroke and shrinking by a full stroke keeps the centered
            // stroke within the draw bounds.
            drawScope.drawRoundRect(
                color = Color(strokeColorCompose.toULong()),
                topLeft = Offset(strokeWidthCompose / 2, strokeWidthCompose / 2),
                size = Size(w - strokeWidthCompose, h - strokeWidthCompose),
                cornerRadius = CornerRadius(cornerRadiusCompose),
                style = Stroke(strokeWidthCompose)
            )
        }

    }
}
