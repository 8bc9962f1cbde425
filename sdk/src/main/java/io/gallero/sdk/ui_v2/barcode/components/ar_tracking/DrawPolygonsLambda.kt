/*
 * Draws the outline of every barcode in the path map onto a Compose DrawScope, reading the current
 * map from paths each time it is invoked. An entry is drawn only when both the style's drawPolygon
 * flag and the element's shouldDrawPolygon are true. shouldHighlight then chooses between the
 * highlighted and normal style values. In either branch an optional fill is painted first, then
 * the stroke on top, both rounded by the same corner path effect.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas

private class DrawPolygonsLambda(private val paths: MutableState<Map<Path, BarcodeElement<Any?>>>) :
    (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope): Unit = with(scope) {
        paths.value.forEach { (path, barcode) ->
            if (barcode.polygonStyle.drawPolygon && barcode.shouldDrawPolygon) {
                if (barcode.shouldHighlight) { // Path for highlighted barcode
                    // Fill and stroke share this effect so both follow the same rounded outline; a
                    // radius of 0 leaves the corners sharp.
                    val pathEffect: PathEffect = PathEffect.cornerPathEffect(
                        radius = barcode.polygonStyle.cornerHighlightedRadius
                    )
                    if (barcode.polygonStyle.useFillHighlighted) {
                        // The fill uses the raw canvas with a hand-built Paint because DrawScope's
                        // Fill style has no path effect, so the corners would not be rounded.
                        drawIntoCanvas {
                            it.drawPath(
                                path = path,
                                paint = Paint().also {
                                    it.style = PaintingStyle.Fill
                                    it.color = barcode.polygonStyle.fillHighlightedColor
                                    it.pathEffect = pathEffect
                                })
                        }
                    }
                    // The stroke is drawn after the fill so the outline stays visible on top of
                    // it.
                    drawPath(
                        path = path, // The polygon itself now
                        color = barcode.polygonStyle.strokeHighlightedColor,
                        style = Stroke(
                            width = barcode.polygonStyle.strokeHighlightedWidth,
                            pathEffect = pathEffect
                        )
                    )
                } else {  //not highlighted barcode
                    val pathEffect: PathEffect = PathEffect.cornerPathEffect(
                        radius = barcode.polygonStyle.cornerRadius
                    )
                    // This if has no braces: only the fill depends on useFill, and the stroke
                    // below is drawn in every case.
                    if (barcode.polygonStyle.useFill)
                        drawIntoCanvas {
                            it.drawPath(
                                path = path,
                                paint = Paint().also {
                                    it.style = PaintingStyle.Fill
                                    it.color = barcode.polygonStyle.fillColor
                                    it.pathEffect = pathEffect
                                })
                        }
                    drawPath(
                        path = path, // The polygon itself
                        color = barcode.polygonStyle.strokeColor,
                        style = Stroke(
                            width = barcode.polygonStyle.strokeWidth,
                            pathEffect = pathEffect
                        )
                    )
                }
            }

        }
    }
}
