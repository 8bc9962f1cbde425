/*
 * Converts a shared view-finder configuration into a Compose FinderConfiguration and draws the
 * finder's border. toFinder returns null when the finder is hidden. Otherwise it reads the corner
 * radius, stroke width and stroke color from the style, converts them to pixels with the current
 * density, and passes the rest of the settings through. The finder content it builds draws
 * StrokeContent first and then the caller's content in a Box padded by the stroke width.
 * StrokeContent strokes a rounded rectangle; for the cornered style it then erases the middle of
 * each side in an offscreen layer, so only the corners stay visible.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BaseViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import kotlin.math.min

/**
 * Map the common finder config to the specific Compose finder config.
 * Returns null when the finder is not visible.
 */
@Composable
fun BaseViewFinderConfiguration.toFinder(
    topContentHeight: Dp? = null,
    bottomContentHeight: Dp? = null,
    aspectRatio: AspectRatio? = null,
    insets: PaddingValues? = PaddingValues(
        start = minimumInsets.left.dp,
        top = minimumInsets.top.dp + (topContentHeight ?: 0.dp),
        end = minimumInsets.right.dp,
        bottom = minimumInsets.bottom.dp + (bottomContentHeight ?: 0.dp)
    ),
    safeAreaInsets: PaddingValues? = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
    topLayer: @Composable (DpRect) -> Unit = {},
    bottomLayer: @Composable (DpRect) -> Unit = {},
    topContent: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
    finderContent: @Composable () -> Unit = {}
): FinderConfiguration? {
    // A ViewFinderConfiguration carries its own visible flag, while a
    // PermanentViewFinderConfiguration is always treated as visible; this when has no else branch.
    val visible = when (this) {
        is ViewFinderConfiguration -> visible
        is PermanentViewFinderConfiguration -> true
    }
    if (!visible) return null

    val overlayColor = overlayColor

    val style = style

    val density = LocalDensity.current
    // Both style types expose the same three properties but share no accessor here, so each value
    // is picked per branch and remembered until the style changes.
    val cornerRadius = remember(style) {
        when (style) {
            is FinderCorneredStyle -> style.cornerRadius
            is FinderStrokedStyle -> style.cornerRadius
        }
    }
    val strokeWidth = remember(style) {
        when (style) {
            is FinderCorneredStyle -> style.strokeWidth
            is FinderStrokedStyle -> style.strokeWidth
        }
    }
    val strokeColor = remember(style) {
        when (style) {
            is FinderCorneredStyle -> style.strokeColor
            is FinderStrokedStyle -> style.strokeColor
        }
    }.let { color ->
        color.colorOrPalette()
    }
    // Converts the stroke width to pixels; for example, 3 at density 2 gives 6 px.
    val strokeWidthCompose = with(density) {
        strokeWidth.toFloat().dp.toPx()
    }

    val cornerRadiusCompose = with(density) {
        // Subtracts half the stroke because the stroke is centred on a rectangle inset by half its
        // width. With a radius of 10 at density 2 and a 6 px stroke, this gives 20 - 3 = 17 px.
        cornerRadius.toFloat().dp.toPx() - strokeWidthCompose / 2
    }
    val overlayColorCompose = overlayColor.colorOrPalette()

    val componentAspectRatio = aspectRatio ?: this.aspectRatio

    // A maximum of zero or less means no limit and becomes null.
    val maxWidthDp: Dp? = if (maxWidth > 0.0) maxWidth.toFloat().dp else null
    val maxHeightDp: Dp? = if (maxHeight > 0.0) maxHeight.toFloat().dp else null

    val defaultFinderColor = Color.Transparent
    // Unlike cornerRadiusCompose, the default finder radius keeps the unadjusted dp value.
    val defaultFinderCornerRadius = cornerRadius.toFloat().dp

    // The border is drawn first, so the finder content paints above it, padded by the stroke width
    // so it sits inside the border.
    val finderContentInner: (@Composable () -> Unit)? = {
        StrokeContent(cornerRadiusCompose, strokeWidthCompose, style, strokeColor)
        Box(Modifier.fillMaxSize().padding(strokeWidth.toFloat().dp)) {
            finderContent()
        }
    }

    return FinderConfiguration(
        defaultOverlayColor = overlayColorCompose,
        defaultFinderColor = defaultFinderColor,
        defaultFinderCornerRadius = defaultFinderCornerRadius,
        defaultFinderMaxWidth = maxWidthDp,
        defaultFinderMaxHeight = maxHeightDp,
        defaultAspectRatio = componentAspectRatio,
        defaultPaddingValues = insets,
        defaultSafeInsets = safeAreaInsets,
        defaultBottomContent = bottomContent,
        defaultTopContent = topContent,
        defaultFinderContent = finderContentInner,
        topContentOverlay = topLayer,
        bottomContentOverlay = bottomLayer,
    )
}

/**
 * Draws the finder stroke for the given style.
 */
@Composable
private fun StrokeContent(
    cornerRadiusCompose: Float,
    strokeWidthCompose: Float,
    style: FinderStyle,
    strokeColorCompose: Color
) {
    androidx.compose.foundation.Canvas(
        modifier = Modifier.fillMaxSize()
    ) {
        val width = size.width
        val height = size.height

        // The eraser's reach from each corner is 1.5 times the adjusted radius plus half the
        // stroke. For example, 17 px and a 6 px stroke give 17 + 8.5 + 3 = 28.5 px, which is
        // clamped to 20 px in a 40 by 200 px box.
        val realCornerRadius = cornerRadiusCompose + cornerRadiusCompose / 2 +
            strokeWidthCompose / 2
        // We cannot have corner radius higher than half width or height => adjust it:
        val cornerSize = min(realCornerRadius, min(width, height) / 2.0f)

        when (style) {
            is FinderCorneredStyle -> {
                // Only the lineTo calls add stroked segments, one along the middle of each side,
                // each stopping cornerSize short of both ends. The moveTo calls to the corners
                // draw nothing.
                val path = Path().apply {
                    // TopLine:
                    moveTo(cornerSize, 0.0f)
                    lineTo(width - cornerSize, 0.0f)

                    // TopRight:
                    moveTo(width, 0.0f)

                    // RightLine:
                    moveTo(width, cornerSize)
                    lineTo(width, height - cornerSize)

                    // RightBottom:
                    moveTo(width, height)

                    // BottomLine:
                    moveTo(width - cornerSize, height)
                    // The eraser is centred on the box edge and is four strokes wide, so it covers
                    // the whole border band along these segments. Butt caps stop the clearing
                    // exactly at cornerSize, which leaves the curved corners and a short straight
                    // piece of each side.
                    lineTo(cornerSize, height)

                    // LeftBottom:
                    moveTo(0.0f, height)

                    // LeftLine:
                    moveTo(0.0f, height - cornerSize)
                    // If cornerSize is half the shorter side, the segments on that pair of sides
                    // have zero length, and only the longer sides get erased.
                    lineTo(0.0f, cornerSize)
                }

                // Render layer so Clear blend doesn't interfere with the background
                drawContext.canvas.withSaveLayer(Rect(0f, 0f, width, height), Paint()) {
                    // Stroke outside
                    drawRoundRect(
                        color = strokeColorCompose,
                        topLeft = Offset(strokeWidthCompose / 2, strokeWidthCompose / 2),
                        size = Size(
                            (width - strokeWidthCompose),
                            (height - strokeWidthCompose)
                        ),
                        cornerRadius = CornerRadius(cornerRadiusCompose),
                        style = Stroke(strokeWidthCompose)
                    )

                    // Thicker stroke for the eraser so only the corners stay visible
                    drawPath(
                        path = path,
                        color = Color.Black,
                        style = Stroke(
                            width = strokeWidthCompose * 4f,
                            cap = StrokeCap.Butt
                        ),
                        blendMode = BlendMode.Clear
                    )
                }
            }

            is FinderStrokedStyle -> {
                // This shadows the style parameter. The stroked style keeps the full rounded
                // outline, so it needs no layer or eraser.
                val style = Stroke(strokeWidthCompose)

                // Stroke outside
                drawRoundRect(
                    color = strokeColorCompose,
                    topLeft = Offset(strokeWidthCompose / 2, strokeWidthCompose / 2),
                    size = Size(
                        (width - strokeWidthCompose),
                        (height - strokeWidthCompose)
                    ),
                    cornerRadius = CornerRadius(cornerRadiusCompose),
                    style = style
                )
            }
        }
    }
}
