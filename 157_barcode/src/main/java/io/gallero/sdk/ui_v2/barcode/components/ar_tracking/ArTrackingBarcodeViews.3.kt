/*
 * Compose previews of the AR tracking barcode item. Each preview builds the item configuration
 * from a new SingleScanningMode and renders either ArTrackingBarcodeView with fixed sample data or
 * ArTrackingBarcodeViewPlaceholder. The variants toggle the selection state or change
 * configuration fields such as image and text visibility. PlaceholderObject is a small rounded,
 * brush-filled box.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

// A box clipped to rounded corners and filled with the given brush.
@Composable
private fun PlaceholderObject(
    modifier: Modifier = Modifier,
    brush: Brush,
    cornerRadius: Dp = 4.dp
) {
    // The same shape goes to both clip and background so the fill and the clip outline match; with
    // the default 4.dp, every corner is rounded by 4 dp.
    val cornerShape = RoundedCornerShape(cornerRadius)

    Box(
        modifier
            .clip(cornerShape)
            .background(brush = brush, shape = cornerShape)
    )
}

/**
 * Preview of the selected state, using the default item configuration and sample data that fills
 * every text and image field.
 */
@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewFullSelected() {
    // Each preview calls SingleScanningMode() itself instead of sharing one instance across
    // previews.
    ArTrackingBarcodeView(
        configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeData = BarcodeFormattedData(
            id = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/uploads/app-mockup.jpg"
        ),
        isSelected = true
    )
}

/**
 * Same data and configuration as the selected preview, but with isSelected false, so the two
 * states can be compared.
 */
@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewFull() {
    ArTrackingBarcodeView(
        configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeData = BarcodeFormattedData(
            id = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/uploads/app-mockup.jpg"
        ),
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewNoImage() {
    // run applies the changes to the configuration and returns that same object as the argument,
    // so no named local is needed.
    ArTrackingBarcodeView(
        configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration.run {
            // Only the image is turned off; the title and subtitle settings stay at their
            // defaults.
            this.imageVisible = false
            this
        },
        barcodeData = BarcodeFormattedData(
            id = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/uploads/app-mockup.jpg"
        ),
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {
    ArTrackingBarcodeView(
        configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration.run {
            // This hides the subtitle in both the selected and deselected styles.
            this.subtitleSelected.visible = false
            this.subtitleDeselected.visible = false
            this
        },
        barcodeData = BarcodeFormattedData(
            id = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/uploads/app-mockup.jpg"
        ),
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPreviewImageNoText() {
    // An image-only variant: text is hidden in both styles, so no title or subtitle shows whatever
    // isSelected is.
    ArTrackingBarcodeView(
        configuration = SingleScanningMode().arOverlay.barcodeItemConfiguration.run {
            this.imageVisible = true
            // cornerRadius is a Double here, so 0.0 squares the corners of the deselected
            // background.
            this.backgroundDeselected.cornerRadius = 0.0
            this.titleDeselected.visible = false
            this.subtitleDeselected.visible = false
            this.titleSelected.visible = false
            this.subtitleSelected.visible = false
            this
        },
        barcodeData = BarcodeFormattedData(
            id = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/uploads/app-mockup.jpg"
        ),
        isSelected = false
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {
    // Placeholder variant in the selected state. It takes the configuration through the parameter
    // named config and needs no barcode data.
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration, isSelected = true
    )
}

@Preview
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {
    // Placeholder in the deselected state, for comparison with the selected one above.
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration, isSelected = false
    )
}
