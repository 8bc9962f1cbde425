/*
 * Defines a private rounded, brush-filled box and a set of Compose previews for the AR tracking
 * barcode item view and its placeholder. Each preview takes the item configuration from a newly
 * constructed SingleScanningMode's arOverlay, may edit it inside an also block, and passes it on
 * with sample BarcodeFormattedData and a selection flag. The previews differ only in that flag and
 * in which visibility or corner settings they change, covering selected, deselected, no-image,
 * no-subtitle and image-without-text cases.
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

// Rounded box filled with the given brush, used as a stand-in while content is missing.
@Composable
@Suppress("FunctionNaming")
private fun PlaceholderObject(
    modifier: Modifier = Modifier,
    brush: Brush,
    cornerRadius: Dp = 4.dp
) {
    // One shape instance feeds both clip and background, so the clipped outline and the painted
    // fill always share the same cornerRadius, which defaults to 4.dp.
    val shape = RoundedCornerShape(cornerRadius)
    Box(
        modifier = modifier.clip(shape).background(brush = brush, shape = shape),
    )
}

/**
 * This preview and the next are identical apart from isItemSelected, so comparing them shows only
 * the selected-versus-deselected styling.
 */
@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPreviewFullSelected() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        modelData = BarcodeFormattedData(
            uid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/app-mockup.jpg",
        ),
        isItemSelected = true,
    )
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPreviewFull() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        modelData = BarcodeFormattedData(
            uid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/app-mockup.jpg",
        ),
        isItemSelected = false,
    )
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPreviewNoImage() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.also {
            // The image is turned off through imageVisible while the model still carries an
            // imageUrl, so the preview tests the flag rather than absent data.
            it.imageVisible = false
        },
        modelData = BarcodeFormattedData(
            uid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/app-mockup.jpg",
        ),
        isItemSelected = false,
    )
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.also {
            // Both subtitle styles are hidden, the selected one as well as the deselected one,
            // even though this preview renders with isItemSelected false.
            it.subtitleSelected.visible = false
            it.subtitleDeselected.visible = false
        },
        modelData = BarcodeFormattedData(
            uid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/app-mockup.jpg",
        ),
        isItemSelected = false,
    )
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPreviewImageNoText() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.also {
            // All four text styles are hidden and the deselected background's corner radius is set
            // to 0.0, a Double, while the image stays visible.
            it.imageVisible = true
            it.backgroundDeselected.cornerRadius = 0.0
            it.titleDeselected.visible = false
            it.subtitleDeselected.visible = false
            it.titleSelected.visible = false
            it.subtitleSelected.visible = false
        },
        modelData = BarcodeFormattedData(
            uid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            imageUrl = "https://images.example/app-mockup.jpg",
        ),
        isItemSelected = false,
    )
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {
    // The placeholder previews take only the configuration and a selection flag, with no model
    // data.
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        isSelected = true,
    )
}

@Preview
@Composable
@Suppress("FunctionNaming")
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        isSelected = false,
    )
}
