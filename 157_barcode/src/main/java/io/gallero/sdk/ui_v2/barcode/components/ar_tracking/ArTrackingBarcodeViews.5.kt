/*
 * Draws a clickable round badge with an icon for an AR overlay state, styled from a BadgeStyle.
 * The badge is a fixed-size circular Surface whose fill and optional border come from the style.
 * Its placement is handed to findAndPickArOverlayStateBadgeMeasure with the given path. A ripple
 * is drawn as the press feedback.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Diameter of the circular badge, as a plain number turned into dp where it is used.
 */
private const val AR_BADGE_SIZE = 48

@Composable
fun FindAndPickArOverlayStateBadge(
    badge: BadgeStyle,
    path: Path,
    icon: Painter,
    onClicked: () -> Unit = {},
) {
    val strokeWidth = badge.background.strokeWidth
    // A border is built only for a positive stroke width: 0 gives no border, while 1.5 gives a
    // 1.5dp stroke in the style's stroke color.
    val border = if (strokeWidth > 0) BorderStroke(strokeWidth.dp, badge.background.strokeColor.colorOrPalette()) else null
    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    // Layout of the badge depends on the given path
    val measurePolicy = remember<MeasureScope.(Measurable, Constraints) -> MeasureResult>(path) {
        { measurable: Measurable, constraints: Constraints ->
            findAndPickArOverlayStateBadgeMeasure(path, this, measurable, constraints)
        }
    }

    // The 48dp size is applied before the custom layout, so the measure function gets constraints
    // already fixed at that size.
    Surface(
        modifier = Modifier
            .size(AR_BADGE_SIZE.dp)
            .layout(measurePolicy)
            .indication(
                interactionSource,
                ripple(
                    radius = 36.dp,
                    color = rippleColor.colorOrPalette()
                )
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClicked
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border
    ) {
        // The Box centers the icon inside the circle.
        Box(contentAlignment = Alignment.Center) {
            Icon(
                painter = icon,
                contentDescription = ""
            )
        }
    }
}
