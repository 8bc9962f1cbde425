/*
 * Draws the detected document outline onto a DrawScope in three layers. First each overlay
 * extension draws beneath the polygon. Then the polygon is filled and stroked with the ok style
 * when it is highlighted, or with the not-ok style otherwise. Last, each extension draws on top.
 * Both Paint objects are reused and changed on every call, so whoever supplies them should not
 * rely on their settings between draws.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

private class GalleroPolygonDrawLambda(
  private val pathState: MutableState<Path>,
  private val drawPolygon: Boolean,
  private val polygonOverlayExtension: List<PolygonOverlayExtension>,
  private val polygonState: PolygonElement,
  private val progressPolygonAnimation: ProgressPolygonAnimation?,
  private val okPolygonPaint: Paint,
  private val notOkPolygonPaint: Paint
) : (DrawScope) -> Unit {
  override fun invoke(drawScope: DrawScope) {
    val path = pathState.value
    // When drawing is off, nothing is drawn at all, including both extension layers.
    if (!drawPolygon) return
    polygonOverlayExtension.forEach {
      it.DrawBottomInScope(
        drawScope,
        path,
        drawScope.size.width.toInt(),
        drawScope.size.height.toInt()
      )
    }
    if (polygonState.shouldDrawPolygon) {
      if (polygonState.shouldHighlight) {
        if (polygonState.okStyle.drawPolygon) {
          // This is true only when the animation, its style and that style's drawPolygon flag are
          // all present; a null anywhere gives false. blendARGB mixes each channel linearly by
          // pathProgress: 0 keeps the ok fill, 1 gives the animation's fill, and 0.5 lands
          // halfway.
          val shouldAppearProgress =
            progressPolygonAnimation?.polygonStyle?.drawPolygon ?: false
          // While the progress animation runs, the fill blends towards its style's colour
          val fillColor =
            if (shouldAppearProgress) ColorUtils.blendARGB(
              polygonState.okStyle.fillColor.toArgb(),
              progressPolygonAnimation!!.polygonStyle!!.fillColor.toArgb(),
              progressPolygonAnimation.pathProgress
            )
            else polygonState.okStyle.fillColor.toArgb()
          val strokeWidth = polygonState.okStyle.strokeWidth
          // The same corner effect is used for both fill and stroke, so their rounded corners line
          // up.
          val internalPathEffect =
            PathEffect.cornerPathEffect(polygonState.okStyle.cornerRadius)

          // The fill is drawn before the stroke so the outline stays visible on top of it.
          if (polygonState.okStyle.useFill) {
            drawScope.drawContext.canvas.run {
              okPolygonPaint.style = androidx.compose.ui.graphics.PaintingStyle.Fill
              okPolygonPaint.color = polygonState.okStyle.fillColor
              // This assignment wins over the previous one, so the fill uses the blended colour.
              okPolygonPaint.color = Color(fillColor)
              okPolygonPaint.pathEffect = internalPathEffect
              drawPath(path, okPolygonPaint)
            }
          }

          // The stroke is drawn whether or not fill is enabled.
          drawScope.drawPath(
            path,
            color = polygonState.okStyle.strokeColor,
            style = Stroke(
              width = strokeWidth,
              pathEffect = internalPathEffect,
            )
          )
        }
      } else {
        // The not-ok branch has no progress blend; its fill always uses the style's colour as is.
        if (polygonState.notOkStyle.drawPolygon) {
          val strokeWidth = polygonState.notOkStyle.strokeWidth
          val internalPathEffect =
            PathEffect.cornerPathEffect(polygonState.notOkStyle.cornerRadius)
          if (polygonState.notOkStyle.useFill) {
            drawScope.drawContext.canvas.run {
              notOkPolygonPaint.style = androidx.compose.ui.graphics.PaintingStyle.Fill
              notOkPolygonPaint.color = polygonState.notOkStyle.fillColor
              notOkPolygonPaint.pathEffect = internalPathEffect
              drawPath(path, notOkPolygonPaint)
            }
          }

          drawScope.drawPath(
            path,
            color = polygonState.notOkStyle.strokeColor,
            style = Stroke(
              width = strokeWidth,
              pathEffect = internalPathEffect,
            )
          )
        }
      }
    }
    // Runs after the polygon, so these layers cover it.
    polygonOverlayExtension.forEach {
      it.DrawTopInScope(
        drawScope,
        path,
        drawScope.size.width.toInt(),
        drawScope.size.height.toInt()
      )
    }
  }
}
