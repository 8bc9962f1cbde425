/*
 * Returns a draw lambda that renders every path in the state's current map, using the highlighted
 * or the normal half of that element's polygon style. Because paths.value is read inside the draw
 * block, Compose redraws when the map is replaced. For each visible polygon, an optional fill is
 * painted first and the stroke second, so the outline always sits on top of the fill.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.annotation.SuppressLint

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas

@SuppressLint("UnsafeOptInUsageError")
internal fun drawBarcodePolygons(
    paths: MutableState<Map<Path, BarcodeElement<Any?>>>
): DrawScope.() -> Unit = {
    paths.value.forEach { (path, element) ->
        val cornerRadius = element.polygonStyle.cornerRadius
        // Both the normal and highlighted variants are read up front, and only one set is used per
        // element.
        val cornerHighlightedRadius = element.polygonStyle.cornerHighlightedRadius
        val strokeWidth = element.polygonStyle.strokeWidth
        val strokeHighlightedWidth = element.polygonStyle.strokeHighlightedWidth
        val polygonColor = element.polygonStyle.strokeColor
        val polygonHighlightedColor = element.polygonStyle.strokeHighlightedColor
        val useFill = element.polygonStyle.useFill
        val useFillHighlighted = element.polygonStyle.useFillHighlighted
        val fillColor = element.polygonStyle.fillColor
        val fillHighlightedColor = element.polygonStyle.fillHighlightedColor
        val drawPolygon = element.polygonStyle.drawPolygon

        // Both the style flag and the element flag must be true; if either is false, the element
        // gets neither fill nor stroke.
        if (drawPolygon && element.shouldDrawPolygon) {
            if (element.shouldHighlight) {
                // A single corner effect is shared by the fill and the stroke, so their rounded
                // corners line up.
                val borderPaintHighlighted = PathEffect.cornerPathEffect(cornerHighlightedRadius)
                // The fill goes through the raw canvas with its own Paint in Fill style, before
                // the stroke is drawn.
                if (useFillHighlighted) drawIntoCanvas { canvas: Canvas ->
                    canvas.drawPath(
                        path,
                        Paint().apply {
                            style = PaintingStyle.Fill
                            color = fillHighlightedColor
                            pathEffect = borderPaintHighlighted
                        }
                    )
                }

                // The stroke is drawn after the fill so the outline covers the fill's edge.
                drawPath(
                    path=path,
                    color=polygonHighlightedColor,
                    style = Stroke(
                        width = strokeHighlightedWidth,
                        pathEffect = borderPaintHighlighted
                    )
                )
            } else {
                // This is the non-highlighted branch and mirrors the one above, using the normal
                // radius, colours and width.
                val borderPaint = PathEffect.cornerPathEffect(cornerRadius)

                if (useFill) drawIntoCanvas { canvas: Canvas ->
                    canvas.drawPath(
                        path,
                        Paint().apply {
                            style = PaintingStyle.Fill
                            color = fillColor
                            pathEffect = borderPaint
                        }
                    )
                }

                drawPath(
                    path=path,color=polygonColor,
                    style = Stroke(
                        width = strokeWidth,
                        pathEffect = borderPaint
                    )
                )
            }
        }
    }
}
