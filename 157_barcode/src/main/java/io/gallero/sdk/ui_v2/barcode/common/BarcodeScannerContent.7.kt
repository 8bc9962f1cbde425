/*
 * Computes per-barcode polygon styles for the AR overlay of the barcode scanner. The default
 * variant reads the general overlay configuration and turns its dp sizes into pixels with the
 * given Density. The find-and-pick variant takes pixel sizes and colors it is given, and picks
 * partially scanned, completed or rejected values from the view model's formatted data for each
 * barcode. Both return a copy of the passed default style with twelve positional values supplied,
 * and findAndPickShouldHighlight leaves the highlight decision to the view model.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodePolygonStyle
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayFindAndPickConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration

// Polygon style of the default AR overlay, built from the configured selected and deselected
// polygon settings; corner radii and stroke widths are given in dp and converted to pixels.
private fun defaultArPolygonStyle(
    arOverlay: ArOverlayGeneralConfiguration,
    density: Density,
    strokeColor: Color,
    strokeHighlightedColor: Color,
    fillColor: Color,
    fillHighlightedColor: Color,
    defaultStyle: BarcodePolygonStyle,
    barcodeItem: BarcodeItem,
): BarcodePolygonStyle {
    // Visibility comes straight from the configuration, so turning the polygon off hides the
    // outline of every barcode styled here.
    val visible = arOverlay.polygon.visible
    // toPx multiplies by the screen density, so a 4 dp corner radius at density 2.5 becomes 10 px.
    val deselectedCornerRadius = with(density) { arOverlay.polygon.deselected.cornerRadius.dp.toPx() }
    val selectedCornerRadius = with(density) { arOverlay.polygon.selected.cornerRadius.dp.toPx() }
    val deselectedStrokeWidth = with(density) { arOverlay.polygon.deselected.strokeWidth.dp.toPx() }
    val selectedStrokeWidth = with(density) { arOverlay.polygon.selected.strokeWidth.dp.toPx() }
    return defaultStyle.copy(
        visible,
        true,
        true,
        selectedCornerRadius,
        selectedStrokeWidth,
        deselectedCornerRadius,
        deselectedStrokeWidth,
        strokeColor,
        strokeHighlightedColor,
        fillColor,
        fillHighlightedColor,
        false,
    )
}

// Highlight filter of the find-and-pick AR overlay.
private fun findAndPickShouldHighlight(
    viewModel: FindAndPickUseCaseViewModel,
    barcodeItem: BarcodeItem,
): Boolean = viewModel.shouldHighlight(barcodeItem)

// Polygon style of the find-and-pick AR overlay: the highlighted look depends on whether the
// expected count is reached yet, the plain look on whether the barcode data is still loading.
private fun findAndPickArPolygonStyle(
    viewModel: FindAndPickUseCaseViewModel,
    arOverlay: ArOverlayFindAndPickConfiguration,
    cornerRadiusPartiallyScanned: Float,
    cornerRadiusRejected: Float,
    cornerRadiusCompleted: Float,
    strokeWidthPartiallyScanned: Float,
    strokeWidthRejected: Float,
    strokeWidthCompleted: Float,
    strokePartiallyScannedColor: Color,
    strokeRejectedColor: Color,
    strokeCompletedColor: Color,
    fillPartiallyScannedColor: Color,
    fillRejectedColor: Color,
    fillCompletedColor: Color,
    defaultStyle: BarcodePolygonStyle,
    barcodeItem: BarcodeItem,
): BarcodePolygonStyle {
    // The formatted data is fetched each time the style is built, so count, expectedCount and
    // isLoading reflect the view model's current state.
    val formattedData: BarcodeFormattedData = viewModel.getFormattedData(barcodeItem)
    // A count of 2 with an expectedCount of 3 gives partially scanned, while a count of 3 or more,
    // or an expectedCount of 0, gives completed.
    val isPartiallyScanned = formattedData.count < formattedData.expectedCount
    // The loading flag and the count check choose values independently. While a barcode is
    // loading, the non-highlighted slots use the partially scanned values, and they switch to the
    // rejected values only once loading is done.
    return defaultStyle.copy(
        arOverlay.polygon.visible,
        true,
        true,
        if (isPartiallyScanned) cornerRadiusPartiallyScanned else cornerRadiusCompleted,
        if (isPartiallyScanned) strokeWidthPartiallyScanned else strokeWidthCompleted,
        if (formattedData.isLoading) cornerRadiusPartiallyScanned else cornerRadiusRejected,
        if (formattedData.isLoading) strokeWidthPartiallyScanned else strokeWidthRejected,
        if (formattedData.isLoading) strokePartiallyScannedColor else strokeRejectedColor,
        if (isPartiallyScanned) strokePartiallyScannedColor else strokeCompletedColor,
        if (formattedData.isLoading) fillPartiallyScannedColor else fillRejectedColor,
        if (isPartiallyScanned) fillPartiallyScannedColor else fillCompletedColor,
        false,
    )
}
