/*
 * Draws a circular counter badge for one tracked barcode in the AR overlay, and previews the item
 * placeholder with its image hidden. The badge takes its fill and border from one badge style and
 * its text color from a second. It shows the barcode's count as "x" followed by the number. It
 * places itself from the bounds of the barcode outline path, and tapping it passes the barcode
 * item to the supplied callback.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.BadgeStyle

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {
    // Switches off the image on the default single-scanning AR item configuration, so the preview
    // shows the placeholder without one.
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay
            .barcodeItemConfiguration.apply { imageVisible = false },
        isSelected = false,
    )
}

@Composable
fun ArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    overlayPosition: BarcodeItemInfoPosition,
    onBarcodeItemClicked: (BarcodeItem) -> Unit,
    barcodeItem: BarcodeItem,
    data: BarcodeFormattedData,
    counterBadge: BadgeStyle
) {
    // The border is added only when the stroke is both wider than zero and not transparent, so a
    // zero-width or invisible stroke gives no outline.
    val cardBorder: BorderStroke? =
        if (badge.background.strokeWidth > 0.0 && !badge.background.strokeColor.isTransparent()) {
            BorderStroke(
                badge.background.strokeWidth.dp,
                badge.background.strokeColor.colorOrPalette(),
            )
        } else null

    Surface(
        modifier = Modifier
            .size(40.dp)
            .layout { measurable, constraints ->
                // Centers the badge on a corner of the barcode outline.
                val placeable = measurable.measure(constraints)
                // The bounds are read from the given path during the layout pass, not during
                // composition.
                val bounds = path.getBounds()
                // With the info positioned ABOVE, the badge anchors on the bottom edge of the
                // outline; for any other position it anchors on the top edge.
                val anchorY = if (overlayPosition == BarcodeItemInfoPosition.ABOVE) bounds.bottom else bounds.top
                layout(placeable.width, placeable.height) {
                    // Subtracting half the measured size centres the badge on the right-hand
                    // corner. For example, with bounds right 200 and bottom 180, an 80 px badge
                    // and ABOVE, it is placed at x 160, y 140.
                    placeable.place(
                        (bounds.right - placeable.width / 2f).roundToInt(),
                        (anchorY - placeable.height / 2f).roundToInt(),
                    )
                }
            }
            .clickable {
                onBarcodeItemClicked(barcodeItem)
            },
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = cardBorder,
    ) {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            // The count text uses the counter badge's foreground color and is held to a single
            // line.
            Text(
                text = "x${data.count}",
                modifier = Modifier.align(Alignment.Center),
                color = counterBadge.foregroundColor.colorOrPalette(),
                maxLines = 1,
            )
        }
    }
}
