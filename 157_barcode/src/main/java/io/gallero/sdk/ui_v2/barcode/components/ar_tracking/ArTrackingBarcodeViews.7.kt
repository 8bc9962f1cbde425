/*
 * Compose previews for the AR tracking barcode placeholder and the Find and Pick overlay badges,
 * plus small Palette helpers that pick colours. Each preview starts from a default scanning mode's
 * AR overlay configuration, changes only the fields it wants to show, and passes the result to the
 * view.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {
    // apply changes the barcode item configuration in place and returns it, so hiding all four
    // title and subtitle texts leaves a deselected placeholder that shows only the image.
    val config = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
        .apply {
            imageVisible = true
            titleDeselected.visible = false
            subtitleDeselected.visible = false
            titleSelected.visible = false
            subtitleSelected.visible = false
        }
    ArTrackingBarcodeViewPlaceholder(config = config, isSelected = false)
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {
    val config = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
        .apply {
            // Only the selected-state subtitle is hidden; every other field keeps the default from
            // SingleScanningMode.
            subtitleSelected.visible = false
        }
    ArTrackingBarcodeViewPlaceholder(config = config, isSelected = false)
}

/**
 * The fixed 200 by 300 size leaves room for the three badges stacked in the Column.
 */
@Preview(widthDp = 200, heightDp = 300)
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    val config = FindAndPickScanningMode()
        .arOverlay
    Column() {
        val targetContentShape = Path().apply {
            moveTo(200f, 0f)
            moveTo(200f, 220f)
            moveTo(200f, 0f)
        }
        FindAndPickArOverlayStateBadge(
            badge = config.badge.rejected,
            path = targetContentShape,
            icon = painterResource(R.drawable.baseline_close_24)
        )
        FindAndPickArOverlayStateBadge(
            badge = config.badge.completed,
            path = targetContentShape,
            icon = painterResource(R.drawable.ic_retry)
        )
        // The badge gets a count of 5 and an expected count of 10.
        FindAndPickArOverlayCounterBadge(
            badge = config.badge.partiallyScanned,
            path = targetContentShape,
            count = 5,
            expectedCount = 10
        )
    }
}

/**
 * Both surface-low helpers return the palette's sbColorSurfaceLow.
 */
private fun Palette.surfaceLowPaletteColorOuter(): GalleroColor {
    return sbColorSurfaceLow
}

private fun Palette.surfaceLowPaletteColorInner(): GalleroColor {
    return sbColorSurfaceLow
}

private fun Palette.outlinePaletteColor(): GalleroColor {
    return sbColorOutline
}
