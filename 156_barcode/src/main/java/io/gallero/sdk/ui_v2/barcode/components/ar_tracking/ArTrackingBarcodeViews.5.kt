/*
 * Builds one badge from a BadgeStyle: the background's fill and stroke settings style the circle,
 * the path only decides where it sits, and the caller's lambda runs on each tap. The chain first
 * fixes the size, then shifts the badge in a custom layout step, then adds the click handling, so
 * the clickable area covers the shifted badge.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BadgeStyle

// Draws the find-and-pick AR overlay state badge: a round, clickable surface
// with an optional border and an icon centred inside it, placed over the
// centre of the bounds of the given path.

@Composable
fun FindAndPickArOverlayStateBadge(
    badge: BadgeStyle,
    path: Path,
    icon: Painter,
    onClicked: () -> Unit = {}
) {
    // A stroke width of zero or less gives no border at all rather than a zero-width stroke, and a
    // positive width is read as dp.
    val border = if (badge.background.strokeWidth > 0)
        BorderStroke(
            width = badge.background.strokeWidth.dp,
            color = badge.background.strokeColor.colorOrPalette()
        ) else null

    // Remembered so that the same interaction source, and with it the ripple state, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Surface(
        modifier = Modifier
            .size(48.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                path.getBounds().run {
                    // Half sizes use integer division before the subtraction. For example, a
                    // bounds centre of (200, 120) and a 144×144 px placeable give an offset of
                    // (128, 48).
                    val x = center.x - placeable.width / 2
                    val y = center.y - placeable.height / 2
                    layout(placeable.width, placeable.height) {
                        // The offset is relative to where the parent puts the badge, placeRelative
                        // mirrors x in right-to-left layouts, and toInt truncates any fraction.
                        placeable.placeRelative(x.toInt(), y.toInt(), 0f)
                    }
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                enabled = true,
                onClick = onClicked
            ),
        color = badge.background.fillColor.colorOrPalette(),
        shape = CircleShape,
        border = border,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                painter = icon,
                contentDescription = ""
            )
        }
    }
}
