/*
 * Draws every barcode path held in the shared state, with highlighted or normal styling chosen per
 * element. An entry is drawn only when the style's drawPolygon flag and the element's
 * shouldDrawPolygon are both true. An optional fill is drawn first and a stroke on top, and both
 * use a corner-rounding path effect taken from the style.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class OverlayPathsDrawer(
    private val paths: MutableState<Map<Path, BarcodeElement<Any?>>>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        paths.value.forEach { (path, barcodeElement) ->
            if (barcodeElement.polygonStyle.drawPolygon && barcodeElement.shouldDrawPolygon) {
                // Highlighted elements use the highlighted radius, fill flag, colors and stroke
                // width, and the else branch follows the same steps with the normal fields.
                if (barcodeElement.shouldHighlight) {
                    val pathEffect = PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerHighlightedRadius)

                    if (barcodeElement.polygonStyle.useFillHighlighted) {
                        // DrawScope's drawPath gives fills no path-effect option, so the fill goes
                        // through the canvas with a Paint to keep the rounded corners the stroke
                        // also gets.
                        drawScope.drawContext.canvas.drawPath(
                            path = path,
                            paint = Paint().apply {
                                style = PaintingStyle.Fill
                                color = barcodeElement.polygonStyle.fillHighlightedColor
                                this.pathEffect = pathEffect
                            }
                        )
                    }

                    // The outline is drawn after the fill so it stays visible on top, and the
                    // stroke width is in pixels of the draw scope.
                    drawScope.drawPath(
                        path = path,
                        color = barcodeElement.polygonStyle.strokeHighlightedColor,
                        style = Stroke(
                            width = barcodeElement.polygonStyle.strokeHighlightedWidth,
                            pathEffect = pathEffect
                        )
                    )
                } else {
                    val pathEffect = PathEffect.cornerPathEffect(barcodeElement.polygonStyle.cornerRadius)

                    if (barcodeElement.polygonStyle.useFill) {
                        drawScope.drawContext.canvas.drawPath(
                            path = path,
                            paint = Paint().apply {
                                style = PaintingStyle.Fill
                                color = barcodeElement.polygonStyle.fillColor
                                this.pathEffect = pathEffect
                            }
                        )
                    }

                    drawScope.drawPath(
                        path = path,
                        color = barcodeElement.polygonStyle.strokeColor,
                        style = Stroke(
                            width = barcodeElement.polygonStyle.strokeWidth,
                            pathEffect = pathEffect
                        )
                    )
                }
            }
        }
    }
}
