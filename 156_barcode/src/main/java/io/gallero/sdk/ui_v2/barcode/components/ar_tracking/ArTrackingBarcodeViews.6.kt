/*
 * Draws a tappable circular counter badge over a path drawn elsewhere. The badge is measured
 * first, then shifted so its centre sits on the centre of the path's bounds. The badge style's
 * stroke width decides whether there is a border and also enlarges the minimum size. The style's
 * colours are resolved through colorOrPalette for the fill, the border and the text.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BadgeStyle
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

// Counter badge centred on the bounds of the given path; shows the found and expected
// counts inside a circular, optionally bordered surface.
@Suppress("BoxedBooleanExpressionEquality", "FunctionName", "FunctionParameterNaming")
@Composable
fun FindAndPickArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    count: Int,
    expectedCount: Int,
    onClicked: () -> Unit = {},
) {
    val stroke = badge.background.strokeWidth
    // A border is created only for a positive stroke width, so zero or negative widths give a
    // borderless surface.
    val border = if (stroke > 0.0) {
        BorderStroke(stroke.dp, badge.background.strokeColor.colorOrPalette())
    } else null
    // The minimum diameter grows with the stroke so the border does not eat into the content area,
    // e.g. a stroke of 2 gives 50.dp.
    val size = 48.dp + stroke.dp
    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(minWidth = size, minHeight = size)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The bounds are read inside the layout pass, so the position follows the path
                // each time layout runs.
                val rect = path.getBounds()
                // The half width uses integer division before the float subtraction, e.g. centre x
                // 300 and width 61 give 300 - 30 = 270.
                val x = rect.center.x - placeable.width / 2
                val y = rect.center.y - placeable.height / 2
                // The reported size is the badge's own size, so only the placement offset moves it
                // over the path.
                layout(placeable.width, placeable.height) {
                    // toInt truncates the fraction, which can move the badge by up to one pixel.
                    placeable.place(x.toInt(), y.toInt())
                }
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(),
                enabled = true,
                onClick = onClicked,
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        // The 2.dp padding keeps the text off the circle's edge.
        Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.Center) {
            // The text reads as found over expected, e.g. "3/5", and stays on one line.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "$count/$expectedCount",
                color = badge.foregroundColor.colorOrPalette(),
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle2,
            )
        }
    }
}
