/*
 * Draws a round, clickable badge that shows a found count against an expected count, centered on
 * the bounds of an outline path. The badge style sets the fill, the text color and an optional
 * border. The path only decides where the badge sits, and the click callback does nothing unless
 * one is passed.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import kotlin.math.roundToInt

/**
 * The counts are shown exactly as given, with no clamping, so a count of 5 with 3 expected reads
 * "5/3".
 */
@Composable
fun FindAndPickArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    count: Int,
    expectedCount: Int,
    onClicked: () -> Unit = {}
) {
    // A border is built only for a positive stroke width, so a width of zero gives null and
    // Surface draws no border.
    val border: BorderStroke? = badge.background.run {
        if (strokeWidth > 0.0) {
            BorderStroke(strokeWidth.dp, strokeColor.colorOrPalette())
        } else {
            null
        }
    }
    // The minimum size grows with the stroke width, so a stroke of 2 gives a badge at least 50dp
    // on each side.
    val minSize = 48.dp + badge.background.strokeWidth.dp
    // Remembered so the same source and ripple color are kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    val highlightColor = remember { GalleroColor("?sbColorSurfaceLow") }
    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(
                minWidth = minSize,
                minHeight = minSize
            )
            // Positions the badge relative to the barcode outline
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Bounds are read during layout, so the badge follows the path as it is now. A
                // 50x50 badge over bounds centered at (100, 200) is placed at (75, 175).
                val bounds = path.getBounds()
                layout(placeable.width, placeable.height) {
                    placeable.place(
                        (bounds.center.x - placeable.width / 2f).roundToInt(),
                        (bounds.center.y - placeable.height / 2f).roundToInt()
                    )
                }
            }
            .indication(
                interactionSource,
                ripple(
                    radius = 48.dp.times(0.75f),
                    color = highlightColor.colorOrPalette()
                )
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = onClicked
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier.padding(2.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text is limited to a single line.
            Text(
                "$count/$expectedCount",
                modifier = Modifier.align(Alignment.Center),
                color = badge.foregroundColor.colorOrPalette(),
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle2,
            )
        }
    }
}
