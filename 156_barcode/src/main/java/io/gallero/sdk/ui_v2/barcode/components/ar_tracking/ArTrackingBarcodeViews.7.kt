/*
 * Compose previews that render the AR tracking barcode placeholder and the find-and-pick overlay
 * badges from default scanning-mode configurations. Each preview builds a default configuration,
 * adjusts its visibility flags inside apply, and passes the result to the composable it shows,
 * always in the deselected state.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {
    // Every title and subtitle is hidden while the image stays visible, so this preview shows the
    // placeholder with its image only.
    val config = SingleScanningMode().arOverlay.barcodeItemConfiguration
        .apply {
            imageVisible = true
            titleDeselected.visible = false
            subtitleDeselected.visible = false
            titleSelected.visible = false
            subtitleSelected.visible = false
        }
    ArTrackingBarcodeViewPlaceholder(
        config = config,
        isSelected = false,
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {
    // Only the subtitles are hidden here, so the titles and the default image setting still apply.
    val config = SingleScanningMode().arOverlay.barcodeItemConfiguration
        .apply {
            subtitleDeselected.visible = false
            subtitleSelected.visible = false
        }
    ArTrackingBarcodeViewPlaceholder(
        config = config,
        isSelected = false,
    )
}

@Preview(widthDp = 200, heightDp = 300)
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    val config = FindAndPickScanningMode().arOverlay

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each moveTo only moves the current point and draws no segment, so this path ends at
        // (200, 0) with no lines.
        Path().apply {
            moveTo(200f, 0f)
            moveTo(200f, 220f)
            moveTo(200f, 0f)
        }.let { path ->
            FindAndPickArOverlayStateBadge(
                badge = config.badge.rejected,
                path = path,
                icon = painterResource(R.drawable.baseline_close_24),
            )

            FindAndPickArOverlayStateBadge(
                badge = config.badge.completed,
                path = path,
                icon = painterResource(R.drawable.ic_retry),
            )

            // Preview data of 5 scanned out of 10 expected, used with the partially-scanned badge
            // style.
            FindAndPickArOverlayCounterBadge(
                badge = config.badge.partiallyScanned,
                path = path,
                count = 5,
                expectedCount = 10,
            )
        }


    }
}
