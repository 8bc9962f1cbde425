/*
 * Shows a circular counter badge at the center of a barcode's outline path, along with a preview
 * of the barcode view placeholder with its image hidden. The badge uses the path's bounds to place
 * itself. It moves above the center only in the stacked info position. Tapping it passes the given
 * barcode item back to the caller.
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
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BadgeStyle
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {
    // Starts from the default single-scanning configuration and turns the image off, so the
    // preview shows the placeholder without an image.
    val config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
        imageVisible = false
    }

    ArTrackingBarcodeViewPlaceholder(
        config = config,
        isSelected = false
    )
}

/**
 * The badge style sets the fill and border, while the counter badge style sets only the text
 * color.
 */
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

    Surface(
        modifier = Modifier
            .size(40.dp)
            // 1st arg is item to be measured, 2nd is constraints
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                val bounds = path.getBounds()
                // Centers the badge horizontally on the path. For example, a bounds center x of
                // 100 and a measured width of 40 gives x = 80.
                val x = bounds.center.x - placeable.width / 2
                // Stacked badges sit above the barcode center, otherwise they are centered on it
                val y = when (overlayPosition) {
                    // With a center y of 200, a height of 40 and 8dp = 16px, y = 200 - 40 - 16 =
                    // 144.
                    BarcodeItemInfoPosition.STACKED -> bounds.center.y - placeable.height - 8.dp.toPx()
                    else -> bounds.center.y - placeable.height / 2
                }
                // Converting to Int truncates the fractional pixel offsets.
                layout(placeable.width, placeable.height) { placeable.placeRelative(x.toInt(), y.toInt()) }
            }
            .clickable(
                onClick = {
                    onBarcodeItemClicked(barcodeItem)
                }
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = (badge.background.strokeWidth.takeIf { it > 0f && !badge.background.strokeColor.isTransparent() }
            ?.run {
                // This stroke exists only when the stroke width is above zero and its color is not
                // transparent. Otherwise the border is null and none is drawn.
                BorderStroke(
                    width = dp,
                    color = badge.background.strokeColor.colorOrPalette()
                )
            }),
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // Shows the count prefixed with "x", for example "x3", on a single line.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "x${data.count}",
                color = counterBadge.foregroundColor.colorOrPalette(),
                maxLines = 1
            )
        }
    }
}
