/*
 * Paints an animated check mark badge into a Compose draw scope: a filled disc with a stroked
 * border, then a check mark path revealed from its start by the fraction held in progress. Reading
 * progress.value inside the draw call lets Compose redraw as the animation advances, and the
 * shared PathMeasure is pointed at the newly built path on every call.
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

internal class CheckMarkDrawer(
    private val backgroundColor: Color,
    private val density: Density,
    private val borderColor: Color,
    private val measurer: PathMeasure,
    private val progress: State<Float>,
    private val color: Color,
    private val markFatness: Dp,
    private val maxHeight: Dp,
    private val borderFatness: Dp,
) : (DrawScope) -> Unit {
    override fun invoke(ds: DrawScope) {
        val halfSize = maxOf(ds.size.width, ds.size.height) / 2
        val adjust = with(density) { markFatness.toPx() / 3 }

        // The radius goes past half the larger side by a third of the mark width plus 15% of
        // maxHeight; e.g. a 48 px side, a 3 px mark and a 40 px maxHeight give 24 + 1 + 6 = 31.
        val circleRadius = halfSize + (adjust + with(density) { (maxHeight * .15f).toPx() })
        ds.drawCircle(color = backgroundColor,
            radius = circleRadius,
            center = Offset(ds.size.width / 2, ds.size.height / 2))
        ds.drawCircle(color = borderColor,
            radius = circleRadius, center = Offset(ds.size.width / 2, ds.size.height / 2),
            style = Stroke(width = with(density) { borderFatness.toPx() }, cap = StrokeCap.Round))

        val arc = Path().apply {
            moveTo(0f, 0f)

            // Points are fractions of the draw size, so the mark scales with the area and
            // stretches when it is not square.
            moveTo(ds.size.width / 16.7f, ds.size.height / 1.95f)
            lineTo(ds.size.width / 3.74f, ds.size.height / 1.1179f)
            cubicTo(
                ds.size.width / 3.581555f, ds.size.height / 1.09043320f,
                ds.size.width / 3.3289409f, ds.size.height / 1.0867202f,
                ds.size.width / 3.1746032f, ds.size.height / 1.1092213f
            )
            lineTo(ds.size.width / 1.07066f, ds.size.height / 9.044f)

        }
        measurer.setPath(arc, false)
        // Dash on for progress × length, then off for the full length: with length 100 and
        // progress 0.4, the first 40 px show and the gap hides the rest.
        val dpe = PathEffect.dashPathEffect(
            floatArrayOf(
                progress.value * measurer.length,
                measurer.length
            ), 0f
        )
        val strokeMask = Stroke(
            width = with(density) { markFatness.toPx() }, cap = StrokeCap.Round,
            pathEffect = dpe
        )
        // SrcOut clears the disc pixels under the stroke before the colored pass, so a translucent
        // mark color is not mixed with the disc.
        ds.drawPath(
            path = arc,
            color = Color.Black,
            style = strokeMask,
            blendMode = BlendMode.SrcOut
        )
        val stroke = Stroke(
            width = with(density) { markFatness.toPx() }, cap = StrokeCap.Round,
            pathEffect = dpe
        )
        ds.drawPath(
            path = arc,
            color = color,
            style = stroke
        )

    }
}
