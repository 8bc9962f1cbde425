/*
 * Draws a filled circle and a check mark revealed by progress, as a DrawScope callback. Each call
 * rebuilds the path from the canvas size, measures it with the shared PathMeasure and strokes it
 * twice with the same dash: once to cut through the circle, then in the mark color.
 */
package io.gallero.sdk.ui_v2.document.components.camera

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
import kotlin.math.max

internal class AnimatedCheckMarkDraw(
    private val backgroundColor: Color,
    private val density: Density,
    private val measurer: PathMeasure,
    private val progress: State<Float>,
    private val color: Color,
    private val markFatness: Dp,
    private val maxHeight: Dp,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val width = canvas.size.width
        val height = canvas.size.height
        // Half the larger side plus a third of the stroke width plus 15% of maxHeight, so the
        // circle reaches past the mark's rounded ends; e.g. 100x80 px, 6 px stroke and 12 px give
        // 50 + 2 + 12 = 64.
        val backgroundRadius =
            max(width, height) / 2 + (with(density) { markFatness.toPx() } / 3 + with(density) { (maxHeight * 0.15f).toPx() })
        canvas.drawCircle(
            color = backgroundColor,
            radius = backgroundRadius,
            center = Offset(width / 2, height / 2)
        )

        // Points are fractions of width and height, so the mark stretches with the canvas.
        val checkMarkPath = Path().apply {
            moveTo(0f, 0f)
            moveTo(width / 16.7f, height / 1.95f)
            lineTo(width / 3.74f, height / 1.1179f)
            cubicTo(
                width / 3.581555f,
                height / 1.0904332f,
                width / 3.3289409f,
                height / 1.0867202f,
                width / 3.1746032f,
                height / 1.1092213f
            )
            lineTo(width / 1.07066f, height / 9.044f)
        }

        measurer.setPath(checkMarkPath, false)
        val pathLength = measurer.length

        // Dash of the path's length, revealing the check mark in proportion to the progress
        val pathEffect = PathEffect.dashPathEffect(
            floatArrayOf(progress.value * pathLength, pathLength)
        )

        // SrcOut keeps the source only where the destination is empty, so over the circle this
        // stroke clears pixels instead of painting black.
        canvas.drawPath(
            path = checkMarkPath,
            color = Color.Black,
            style = Stroke(
                width = with(density) { markFatness.toPx() },
                cap = StrokeCap.Round,
                pathEffect = pathEffect,
            ),
            blendMode = BlendMode.SrcOut,
        )

        // Same path and dash, so the color fills exactly the cleared stroke.
        canvas.drawPath(
            path = checkMarkPath,
            color = color,
            style = Stroke(
                width = with(density) { markFatness.toPx() },
                cap = StrokeCap.Round,
                pathEffect = pathEffect
            )
        )
    }
}
