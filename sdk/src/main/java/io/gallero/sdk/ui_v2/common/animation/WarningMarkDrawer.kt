/*
 * Paints an animated warning badge the same way as the check mark: a filled, bordered disc sized
 * past the draw bounds, then an exclamation mark whose stroke is revealed by progress through a
 * dash effect. The stroke width is converted once and reused for the radius inset, the bar end and
 * both strokes.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class WarningMarkDrawer(
    private val density: Density,
    private val backgroundColor: Color,
    private val borderColor: Color,
    private val measurer: PathMeasure,
    private val progress: State<Float>,
    private val color: Color,
    private val markFatness: Dp,
    private val maxHeight: Dp,
    private val borderFatness: Dp,
    ) : (DrawScope) -> Unit {
    override fun invoke(ds: DrawScope) {
        val strokeWidth = with(density) { markFatness.toPx() }
        val halfSize = maxOf(ds.size.width, ds.size.height) / 2
        val adjust = strokeWidth / 3

        val circleRadius = halfSize + (adjust + with(density) { (maxHeight * .15f).toPx() })
        ds.drawCircle(color = backgroundColor,
            radius = circleRadius,
            center = Offset(ds.size.width / 2, ds.size.height / 2))
        ds.drawCircle(color = borderColor,
            radius = circleRadius, center = Offset(ds.size.width / 2, ds.size.height / 2),
            style = Stroke(width = with(density) { borderFatness.toPx() }, cap = StrokeCap.Round))

        val arc = Path().apply {
            moveTo(0f, 0f)

            // A vertical bar at mid-width, running from a tenth of the height down to two stroke
            // widths above the bottom; e.g. height 48 and stroke 4 give 4.8 to 40.
            moveTo(ds.size.width / 2f, ds.size.height / 10f)
            lineTo(ds.size.width / 2f, ds.size.height - strokeWidth * 2)

            // A 1 px segment at the very bottom, widened by the round cap into the dot under the
            // bar.
            moveTo(ds.size.width / 2f, ds.size.height)
            lineTo(ds.size.width / 2f, ds.size.height + 1f)
        }
        measurer.setPath(arc, false)
        val dpe = PathEffect.dashPathEffect(
            floatArrayOf(
                progress.value * measurer.length,
                measurer.length
            ), 0f
        )
        val strokeMask = Stroke(
            width = strokeWidth, cap = StrokeCap.Round,
            pathEffect = dpe
        )
        // Same SrcOut mask as the check mark, clearing the disc pixels beneath before the colored
        // stroke is drawn over them.
        ds.drawPath(
            path = arc,
            color = Color.Black,
            style = strokeMask,
            blendMode = BlendMode.SrcOut
        )
        val stroke = Stroke(
            width = strokeWidth, cap = StrokeCap.Round,
            pathEffect = dpe
        )
        ds.drawPath(
            path = arc,
            color = color,
            style = stroke
        )

    }
}
