/*
 * Turns a view finder configuration into a FinderConfiguration, or null when the finder is hidden.
 * It reads corner radius, stroke width and stroke color from whichever of the two style variants
 * is set, converts them from dp to pixels, and builds paddings from a base inset, the safe areas
 * and an optional hint height. The finder content is a Canvas. It either outlines the whole
 * rounded rectangle or draws that outline in an offscreen layer and erases the straight edges, so
 * only corner brackets remain.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.camera.FinderConfiguration
import kotlin.math.min

/**
 * Must be called during composition because it reads LocalDensity.
 */
@Composable
fun ViewFinderConfiguration.toFinder(
    bottomSafeArea: Dp,
    hintHeight: Dp? = null,
    topSafeArea: Dp,
    topContent: @Composable () -> Unit = { },
    bottomContent: @Composable () -> Unit = { },
): FinderConfiguration? {
    // Callers get no finder at all when it is hidden, so they must handle null.
    if (!visible) return null
    val density = LocalDensity.current
    // The when has no else branch, so these two style variants cover every case the compiler
    // accepts.
    val cornerRadius = when (val s = style) {
        is FinderCorneredStyle -> s.cornerRadius
        is FinderStrokedStyle -> s.cornerRadius
    }
    val strokeWidth = when (val s = style) {
        is FinderCorneredStyle -> s.strokeWidth
        is FinderStrokedStyle -> s.strokeWidth
    }
    // The style's stroke width is a plain number taken as dp and turned into pixels for drawing.
    val strokeWidthCompose = with(density) { (strokeWidth).dp.toPx() }
    val strokeColor = when (val s = style) {
        is FinderCorneredStyle -> s.strokeColor.colorOrPalette()
        is FinderStrokedStyle -> s.strokeColor.colorOrPalette()
    }
    // The stroke is centred on its path, so the radius is reduced by half the stroke width so that
    // the outer edge keeps the configured curve. For example, 16dp radius and 4dp stroke at
    // density 2 give 32 - 4 = 28px.
    val cornerRadiusCompose = with(density) { (cornerRadius).dp.toPx() } - strokeWidthCompose / 2
    // The local copy lets the when in the draw block smart-cast it, and it also serves as a
    // remember key.
    val style = style
    val overlayColor = overlayColor.colorOrPalette()
    val aspectRatio = aspectRatio
    // The same base inset is used on three sides; the bottom uses hintHeight instead when one is
    // given.
    val finderInset = Constants.Ui.finderBaseInset
    return FinderConfiguration(
        backgroundColor = overlayColor,
        viewFinderColor = Color.Transparent,
        cornerRadius = cornerRadius.dp,
        aspectRatio = aspectRatio,
        widthPadding = PaddingValues(
            start = finderInset,
            end = finderInset,
            top = finderInset,
            bottom = hintHeight ?: finderInset,
        ),
        safeAreaPaddings = PaddingValues(
            top = topSafeArea,
            bottom = bottomSafeArea,
        ),
        bottomContent = bottomContent,
        topContent = topContent,
        finderContent = {
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = remember(cornerRadiusCompose, strokeWidthCompose, style, strokeColor) {
                    {
                        // The draw lambda is rebuilt only when one of the remember keys changes.
                        val maxWidth = size.width
                        val maxHeight = size.height
                        // Each corner bracket reaches 1.5 times the radius plus half the stroke,
                        // capped at half the shorter side so the brackets never overlap. A 28px
                        // radius and 8px stroke give 46, but an 80px-tall finder caps it at 40.
                        val cornerSize = min(
                            cornerRadiusCompose + (cornerRadiusCompose / 2f) + strokeWidthCompose / 2,
                            min(maxWidth, maxHeight) / 2f
                        )
                        when (style) {
                            is FinderCorneredStyle -> {
                                // Straight edge segments between the corners, erased so only the corners remain
                                val clearPath = Path().apply {
                                    // There is one open segment per side, each starting and ending
                                    // cornerSize away from the corners. The moveTo calls in
                                    // between only reposition the pen.
                                    moveTo(cornerSize, 0f)
                                    lineTo(maxWidth - cornerSize, 0f)
                                    moveTo(maxWidth, 0f)
                                    moveTo(maxWidth, cornerSize)
                                    lineTo(maxWidth, maxHeight - cornerSize)
                                    moveTo(maxWidth, maxHeight)
                                    moveTo(maxWidth - cornerSize, maxHeight)
                                    lineTo(cornerSize, maxHeight)
                                    moveTo(0f, maxHeight)
                                    moveTo(0f, maxHeight - cornerSize)
                                    lineTo(0f, cornerSize)
                                }
                                val strokeWidth = strokeWidthCompose
                                val cornerRadius = cornerRadiusCompose
                                // The offscreen layer makes BlendMode.Clear erase only the outline
                                // drawn in it, not the overlay or camera content beneath.
                                drawContext.canvas.withSaveLayer(
                                    Rect(
                                        0f,
                                        0f,
                                        maxWidth,
                                        maxHeight
                                    ),
                                    Paint()
                                ) {
                                    // Insetting by half the stroke keeps the whole stroke inside
                                    // the canvas bounds.
                                    drawRoundRect(
                                        color = strokeColor,
                                        topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                                        size = Size(
                                            maxWidth - strokeWidth,
                                            maxHeight - strokeWidth
                                        ),
                                        cornerRadius = CornerRadius(cornerRadius),
                                        style = Stroke(width = strokeWidth),
                                        colorFilter = null,
                                        blendMode = DrawScope.DefaultBlendMode
                                    )
                                    // Four times the stroke width fully covers the stroke band
                                    // along each edge. Butt caps stop the erasing exactly at
                                    // cornerSize, so the corners survive.
                                    drawPath(
                                        path = clearPath,
                                        color = Color.Black,
                                        style = Stroke(
                                            width = strokeWidth * 4f,
                                            cap = StrokeCap.Butt
                                        ),
                                        blendMode = BlendMode.Clear
                                    )
                                }
                            }

                            is FinderStrokedStyle -> {
                                // The stroked style needs no layer, since the full outline stays
                                // visible.
                                drawRoundRect(
                                    color = strokeColor,
                                    topLeft = Offset(strokeWidthCompose / 2, strokeWidthCompose / 2),
                                    size = Size(
                                        maxWidth - strokeWidthCompose,
                                        maxHeight - strokeWidthCompose
                                    ),
                                    cornerRadius = CornerRadius(cornerRadiusCompose),
                                    style = Stroke(width = strokeWidthCompose)
                                )
                            }
                        }
                    }
                })
        }
    )
}
